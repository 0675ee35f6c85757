/*
 * Builds the POST that opens a session on the "ess" endpoint. Query parameters carry the user
 * name, token, platform, OS version, device id and build version. A JSON "data" POST parameter
 * carries the user name, computed password, platform and one discovery entry per environment name
 * passed in. Both constructors run the same init; the second also keeps an update listener.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.Request;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStartRequest extends Request {
	protected NetworkService.UpdateListener updateListener = null;

	// provides server with session info
	public SessionStartRequest(String host, Vector<String> envs) {
		init(host, envs);
	}

	// provides server with session info
	public SessionStartRequest(String host, Vector<String> envs, NetworkService.UpdateListener updateListener) {
		this.updateListener = updateListener;
		init(host, envs);
	}


	private void init(String host, Vector<String> envs) {
		this.setPostContentType("application/json");
		printRequestURI = true;
		this.setHost(host);
		this.setEndpoint("ess");
		
		this.addRequestParam("action", "sessionstart");	
		this.addRequestParam("transdata", "1234");	
		this.addRequestParam("user", Epoc.getAuthCredentials().getUserName());
		this.addRequestParam("token", Epoc.getAuthCredentials().getToken());
		this.addRequestParam("platform", getPlatform());
		this.addRequestParam("osversion", Constants.getSDKVersion());
		
		this.addRequestParam("duid", Constants.getDeviceId());		
		this.addRequestParam("buildvers", Constants.AppVersion.getPublicVersion());
		
		this.setMethod("POST");
		this.setPostRDP("true");
		JSONObject data = new JSONObject();
		JSONArray itemnary = null;
		try {
			// putOpt skips a null value, so a missing user name or password leaves its key out
			// rather than failing.
			data.putOpt("user", Epoc.getAuthCredentials().getUserName());
			data.putOpt("password", Epoc.getAuthCredentials().getComputedPassword());
			data.putOpt("platform", getPlatform());
			itemnary = new JSONArray();
			// envs must be non-null, since only JSONException is caught here; for envs ["a","b"]
			// the array is [{"name":"a","action":"discovery"},{"name":"b","action":"discovery"}].
			for (String env : envs) {
				JSONObject obj = new JSONObject();
				obj.put("name", env);
				obj.put("action", "discovery");
				itemnary.put(obj);
			}
			data.put("itenary", itemnary);
		} catch (JSONException e) {
			EPOCLogger.d(this, "Error building session id", e);
		}
	
		this.addPOSTRequestParam("data", data.toString());
	}
	
	/*-------------------------------------------
	 * The following methods fill in common request values.
	 */
	
	protected String getPlatformType() {
		return "1";
	}
	


	/**
	 * Gets the platform.
	 * 
	 * @return the platform value, "15"
	 */
	protected String getPlatform() {
		// Used both as a query parameter and inside the JSON body.
		return "15";
	}
	
	/**
	 * @return defaults to "1"
	 */
	protected String getType() {
		return "1";
	}

	/**
	 * @return defaults to "1"
	 */
	protected String getRuntime() {
		return "1";
	}
	
	/**
	 * Gets the Application ID.
	 * 
	 * @return The Application ID.
	 */
	protected String getApplicationID() {
		return "1";
	}
	
	protected String getOS() {
		return "12";
	}
}
