package com.melsanex.net.response;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.data.JsonConfigDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.net.response.data.JsonTileDiscoveryData;
import com.melsanex.network.NetworkService;

import java.io.UnsupportedEncodingException;

/**
 * Response to a discovery request; the parsed data type depends on the environment.
 */
public class JsonDiscoveryResponse extends HttpResponse2 {

    protected String env;


    protected NetworkService.Listener updateListener;

    public JsonDiscoveryResponse(TaskExecutor taskExecutor, String env, NetworkService.Listener updateListener) {
        // Subclasses pass through this constructor and share its event code.
        super(taskExecutor, 1);
        this.env = env;
        this.updateListener = updateListener;
    }

    public String getEnv() {
        return env;
    }

    public JsonDiscoveryData getJsonDiscoveryData() throws EPOCException {
        if (getData() != null) {
            JsonDiscoveryData jsonDiscoveryData = null;
            try {

                // env must be non-null. "tileapp" and "config" get their own parsers, and any
                // other env gets plain JsonDiscoveryData. Subclasses override this method with
                // their own type.
                if (env.equals("tileapp")){
                    jsonDiscoveryData = new JsonTileDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }else if (env.equals("config")){
                    jsonDiscoveryData = new JsonConfigDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }else{
                    jsonDiscoveryData = new JsonDiscoveryData(new String(getData(), "UTF-8"), env, updateListener);
                }
                // The body is released only after a successful parse.
                data = null;
            } catch (UnsupportedEncodingException e) {
                // On a decoding failure the body is kept and null is returned.
                EpocLogger.error("Failed UTF-8");
            }
            return jsonDiscoveryData;
        } else {
            return null;
        }
    }

    public NetworkService.Listener getUpdateListener() {
        return updateListener;
    }


}
