/*
 * Turns the stored discovery reply into a DirectoryJsonDiscoveryData, always under the fixed
 * environment name "profilelookup".
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.DirectoryJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

public class DirectoryJsonDiscoveryResponse extends JsonDiscoveryResponse {

    public DirectoryJsonDiscoveryResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
        // The environment name is fixed here, and getJsonDiscoveryData is overridden, so the
        // parent's choice of type by environment is never used.
        super(service, "profilelookup", updateListener);
    }

    @Override
    public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
        if (getData() != null) {
            DirectoryJsonDiscoveryData jsonDiscoveryData = null;
            try {
                jsonDiscoveryData = new DirectoryJsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                // Cleared only after a successful build; a later call then returns null. On an
                // encoding failure the bytes stay and null is returned.
                data = null;
            } catch (UnsupportedEncodingException e) {
                EpocLogger.error("Failed UTF-8");
            }
            return jsonDiscoveryData;
        } else {
            return null;
        }
    }

}
