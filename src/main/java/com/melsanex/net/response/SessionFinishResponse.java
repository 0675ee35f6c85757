package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.network.NetworkService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFinishResponse extends HttpResponse2 {

    protected String env;
    protected NetworkService.Listener updateListener;

    public SessionFinishResponse(TaskExecutor taskExecutor, NetworkService.Listener updateListener) {
        super(taskExecutor, 8);
        this.updateListener = updateListener;
    }

    /**
     * Parses the body on every call. Returns true only when data.errcode is 0. A missing errcode
     * defaults to -1 and gives false, as does any parse failure.
     */
    public boolean getResponseStatus() {
        try {
            JSONObject resp = new JSONObject(new String(getData(), "UTF-8"));
            JSONObject data = resp.getJSONObject("data");
            int result = data.optInt("errcode", -1);
            return result == 0;
        } catch (UnsupportedEncodingException e) {
            EpocLogger.error("Failed UTF-8");
        } catch (JSONException e) {
            EpocLogger.error(e);
        }
        return false;
    }

    public NetworkService.Listener getUpdateListener() {
        return updateListener;
    }

}
