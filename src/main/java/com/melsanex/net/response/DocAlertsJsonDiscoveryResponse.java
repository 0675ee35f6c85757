/*
 * Turns the stored discovery reply into a DocAlertsJsonDiscoveryData, passing along the last
 * response id that was given to the constructor.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.response.data.DocAlertsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

public class DocAlertsJsonDiscoveryResponse extends JsonDiscoveryResponse {

    /**
     * Set once in the constructor and passed unchanged to each data object this response builds.
     */
    private int lastResponseId;

    public DocAlertsJsonDiscoveryResponse(AbstractNetworkService service, int lastResponseId, NetworkService.UpdateListener updateListener, String env) {
        super(service, env, updateListener);
        this.lastResponseId = lastResponseId;
    }


    @Override
    public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
        // Returns null when there are no bytes. After a successful build, the bytes are cleared,
        // so a repeat call also returns null.
        if (getData() != null) {
            DocAlertsJsonDiscoveryData jsonDiscoveryData = null;
            try {
                jsonDiscoveryData = new DocAlertsJsonDiscoveryData(new String(getData(), "UTF-8"), env, lastResponseId, updateListener);
                // Not reached on an encoding failure; the bytes are then kept and null is returned
                // after the error is logged.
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
