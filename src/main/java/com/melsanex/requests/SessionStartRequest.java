/*
 * Builds a keep-alive POST to the "ess" path that starts a session. Query parameters identify the
 * user, token, platform, OS release, device and build. A data header carries JSON with the user
 * name, computed password, platform and an itinerary of discovery names. Everything is set up by
 * the constructor.
 */
package com.melsanex.requests;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.device.DeviceInfo;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.network.NetworkService;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStartRequest extends StringHttpRequest {

    /**
     * The listener for the response to this request.
     */
    protected NetworkService.Listener listener = null;

    /**
     * Sole constructor.
     *
     * @param authority   The host of this request
     * @param discoveries The names of the discoveries of this session
     */
    public SessionStartRequest(String authority, Vector<String> discoveries) {
        buildStartParams(authority, discoveries);
    }

    /**
     * Initializes the start request with the given parameters.
     */
    private void buildStartParams(String authority, Vector<String> discoveries) {

        setContentType("application/json");

        setAuthority(authority);
        setPath("ess");
        addQueryParam("action", "sessionstart"); // key specific action
        addQueryParam("transdata", "1234");

        addQueryParam("user", Epoc.getAuthCredentials().getUserName());
        addQueryParam("token", Epoc.getAuthCredentials().getToken());
        addQueryParam("platform", getPlatformId());
        addQueryParam("osversion", DeviceInfo.getOsRelease());
        addQueryParam("duid", DeviceInfo.getDeviceId());
		addQueryParam("buildvers", AppVersion.INSTANCE.getVersionName());        
        
        setMethod("POST");
        setKeepAlive("true");

        JSONObject json = new JSONObject();

        try {
        	json.putOpt("user", Epoc.getAuthCredentials().getUserName());
        	json.putOpt("password", Epoc.getAuthCredentials().getComputedPassword());
        	json.putOpt("platform", getPlatformId());
        	
        	// Each discovery name becomes one entry under the "itenary" key, so ["a", "b"] gives
        	// [{"name":"a","action":"discovery"},{"name":"b","action":"discovery"}]. A null vector
        	// throws, since only JSONException is caught.
        	JSONArray iterannyArray = new JSONArray();
        	for (String discoveryItem : discoveries) {
        		JSONObject o = new JSONObject();
        		o.put("name", discoveryItem);
        		o.put("action", "discovery");
        		iterannyArray.put(o);
        	}
        	
        	json.put("itenary", iterannyArray);
        } 
        catch (JSONException e1) {
            // A JSON failure is only logged, and the data header still gets whatever fields were
            // put before it.
            EpocLogger.debug(this, "Error building session id", e1);
        }
       
        addHeader("data", json.toString());
	}
    
    /**
     * getPlatformId feeds both the query parameter and the JSON body, so overriding it changes
     * both.
     */
    protected String getPlatformId() {
        return "15";
    }
}
