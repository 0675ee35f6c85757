/*
 * Holds the raw bytes of a discovery reply with its environment name and listener, and turns them
 * into a JsonDiscoveryData on request. Subclasses override getJsonDiscoveryData and pass their own
 * environment name to this constructor. After a successful build, the returned object takes the
 * place of the bytes: data is cleared, so a second call returns null.
 */
package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.response.data.JsonConfigDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.response.data.JsonTileDiscoveryData;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

/**
 * Response to a discovery request; the parsed data type depends on the environment.
 */
public class JsonDiscoveryResponse extends Response {

    protected String env;


    protected NetworkService.UpdateListener updateListener;

    public JsonDiscoveryResponse(AbstractNetworkService service, String env, NetworkService.UpdateListener updateListener) {
        super(service, 1);
        this.env = env;
        this.updateListener = updateListener;
    }

    public String getEnv() {
        return env;
    }

    /**
     * env must be non-null when bytes are present, since env.equals is called on it.
     */
    public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
        if (getData() != null) {
            JsonDiscoveryData jsonDiscoveryData = null;
            try {

                // "tileapp" and "config" each get their own data type; any other environment name
                // gets the base JsonDiscoveryData.
                if (env.equals("tileapp")){
                    jsonDiscoveryData = new JsonTileDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }else if (env.equals("config")){
                    jsonDiscoveryData = new JsonConfigDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }else{
                    jsonDiscoveryData = new JsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }
                // Cleared only on success; after an encoding failure the bytes stay, the error is
                // logged and null is returned.
                data = null;
            } catch (UnsupportedEncodingException e) {
                EpocLogger.error("Failed UTF-8");
            }
            return jsonDiscoveryData;
        } else {
            return null;
        }
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }


}
