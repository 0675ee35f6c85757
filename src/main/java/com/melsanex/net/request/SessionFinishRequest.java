package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.Request;

import org.json.JSONArray;

public class SessionFinishRequest extends Request {
	protected NetworkService.UpdateListener updateListener = null;

	// provides server with session info
	public SessionFinishRequest(String host, JSONArray recordsToSend, String sessionToken) {
		init(host, recordsToSend, sessionToken);
	}	

	// provides server with session info
	public SessionFinishRequest(String host, JSONArray recordsToSend, String sessionToken, NetworkService.UpdateListener updateListener) {
		this.updateListener = updateListener;
		init(host, recordsToSend, sessionToken);
	}	
	
	private void init(String host, JSONArray recordsToSend, String sessionToken) {
		this.setPostContentType("application/json");
		printRequestURI = true;
		this.setHost(host);
		this.setEndpoint("ess");
		
		this.addRequestParam("action", "sessionfinish");	
		this.addRequestParam("user", Epoc.getAuthCredentials().getUserName());
		this.addRequestParam("transdata", sessionToken);
		this.addRequestParam("reportcard", recordsToSend.toString());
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
