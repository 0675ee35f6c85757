/*
 * Base discovery request. The constructor stores the listener and calls initRequest, which fills
 * the JSON query parameters from the overridable getters and then calls addVersion. Subclasses
 * override initRequest, addVersion, the getters and createResponse to change what is sent and
 * which response object parses the reply. Because these run inside the base constructor, subclass
 * fields are not yet assigned when they execute.
 */
package com.melsanex.requests;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

public class DiscoveryRequest extends StringHttpRequest {

	protected Exception exception = null;
	protected NetworkService.Listener listener;
	
	public DiscoveryRequest(String authority, String path, String version, NetworkService.Listener listener, String transData) {
		this.listener = listener;
		initRequest(authority, path, version, transData);
	}

	protected void initRequest(String authority, String path, String version, String transData) {

		setContentType("application/json");
		setAuthority(authority);
		setPath(path);
		addQueryParam("datatype", "json");
		addQueryParam("action", "discovery");
		addQueryParam("user", getUserName());
		addQueryParam("appVersion", AppVersion.INSTANCE.getVersionName());
		addQueryParam("token", Epoc.getAuthCredentials().getToken());
		addQueryParam("platform", getPlatformId());
		addQueryParam("platformtype", getPlatformType());
		addQueryParam("type", getType());
		addQueryParam("transdata", transData);  
		addQueryParam("runtime", getRuntime());
		addQueryParam("appid", getAppId());
		addQueryParam("os", getOsCode());
		addQueryParam("isSecure", "true");

		addVersion(path, version);
	}

	/**
	 * A null or empty version is sent as version=0.
	 */
	protected void addVersion(String path, String version) {
		if(TextUtils.isEmpty(version))
			version = "0";
		addQueryParam("version", version);
	}

	/**
	 * exception stays null unless a subclass records a failure while building its request; callers
	 * read it with getException.
	 */
	protected void setException(Exception e) {
		exception = e;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * The response is keyed by the request path and reports to the listener given at construction.
	 */
	public JsonDiscoveryResponse createResponse(NetworkService networkService) {
		JsonDiscoveryResponse response = new JsonDiscoveryResponse(networkService, getPath(), listener);
		return response;
	}
	
	protected String getUserName() {
		return Epoc.getAuthCredentials().getUserName();
	}

	protected String getPlatformId() {
		return "15";
	}

	protected String getType() {
		return "1";
	}

	protected String getPlatformType() {
		return "1";
	}

	protected String getRuntime() {
		return "1";
	}

	protected String getAppId() {
		return "1";
	}

	protected String getOsCode() {
		return "12";
	}

}
