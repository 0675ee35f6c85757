/*
 * Reads the finish-session reply's "data.errcode" and reports success only when it is 0.
 */
package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFinishResponse extends Response {

    protected String env;
    protected NetworkService.UpdateListener updateListener;

    public SessionFinishResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
        super(service, 8);
        this.updateListener = updateListener;
    }

    public boolean getResponseStatus() {
        // The body is parsed again on each call. getData() must be non-null, since only encoding
        // and JSON errors are caught.
        try {
            JSONObject resp = new JSONObject(new String(getData(), "UTF-8"));
            JSONObject data = resp.getJSONObject("data");
            // A missing errcode defaults to -1, and malformed JSON falls through to false, so only
            // an explicit 0 gives true.
            int result = data.optInt("errcode", -1);
            return result == 0;
        } catch (UnsupportedEncodingException e) {
            EpocLogger.error("Failed UTF-8");
        } catch (JSONException e) {
            EpocLogger.error(e);
        }
        return false;
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }

}
