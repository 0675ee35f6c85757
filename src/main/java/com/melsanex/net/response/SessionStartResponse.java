/*
 * Reads the start-session reply's "data.trackperiodid" as the session id, returning "-1" when it
 * cannot be read.
 */
package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.NetworkService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStartResponse extends Response {
    protected String env;
    protected NetworkService.UpdateListener updateListener;

    public SessionStartResponse(AbstractNetworkService service, NetworkService.UpdateListener updateListener) {
        super(service, 7);
        this.updateListener = updateListener;
    }

    public String getSessionId() {
        // The body is parsed again on each call. getData() must be non-null, since only encoding
        // and JSON errors are caught.
        try {
            JSONObject resp = new JSONObject(new String(getData(), "UTF-8"));
            JSONObject data = resp.getJSONObject("data");
            // "-1" is returned both when the key is missing and, through the final return, when
            // decoding or parsing fails.
            String result = data.optString("trackperiodid", "-1");
            return result;
        } catch (UnsupportedEncodingException e) {
            EpocLogger.error("Failed UTF-8");
        } catch (JSONException e) {
            EpocLogger.error(e);
        }
        return "-1";
    }

    public NetworkService.UpdateListener getUpdateListener() {
        return updateListener;
    }

}
