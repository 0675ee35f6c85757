package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.network.NetworkService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStartResponse extends HttpResponse2 {
    protected String env;
    protected NetworkService.Listener updateListener;

    public SessionStartResponse(TaskExecutor taskExecutor, NetworkService.Listener updateListener) {
        super(taskExecutor, 7);
        this.updateListener = updateListener;
    }

    /**
     * Parses the body on every call and returns trackperiodid as a string. Returns "-1" when that
     * key is missing or the body cannot be parsed.
     */
    public String getSessionId() {
        try {
            JSONObject resp = new JSONObject(new String(getData(), "UTF-8"));
            JSONObject data = resp.getJSONObject("data");
            String result = data.optString("trackperiodid", "-1");
            return result;
        } catch (UnsupportedEncodingException e) {
            EpocLogger.error("Failed UTF-8");
        } catch (JSONException e) {
            EpocLogger.error(e);
        }
        return "-1";
    }

    public NetworkService.Listener getUpdateListener() {
        return updateListener;
    }

}
