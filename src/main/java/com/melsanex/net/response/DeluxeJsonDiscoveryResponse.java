/*
 * Turns the stored discovery reply into a DeluxeJsonDiscoveryData for the environment name that
 * the caller passes in.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.DeluxeJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

public class DeluxeJsonDiscoveryResponse extends JsonDiscoveryResponse {

    public DeluxeJsonDiscoveryResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener, String env) {
        super(service, env, updateListener);
    }

    @Override
    public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
        EpocLogger.debug(this, "getJsonDiscoveryData");

        // Returns null when there are no bytes or when UTF-8 decoding fails; in the failure case
        // the bytes are kept.
        if (getData() != null) {

            try {
                String strData = new String(getData(), "UTF-8");

                DeluxeJsonDiscoveryData jsonDiscoveryData = new DeluxeJsonDiscoveryData(strData, env, updateListener);

                // Clearing the bytes makes this a one-time conversion: a second call finds
                // getData() null and returns null.
                data = null;

                return jsonDiscoveryData;
            } catch (UnsupportedEncodingException e) {
                EpocLogger.error("Failed UTF-8");
            }
        }

        return null;

    }

}
