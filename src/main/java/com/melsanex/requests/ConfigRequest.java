package com.melsanex.requests;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to request the config for this app
 * from the discovery call. It sends the list of config keys
 * to be retrieved.
 */
public class ConfigRequest extends DiscoveryRequest {

	/**
	 * Assigned inside initRequest, which runs from the superclass constructor; adding an
	 * initializer here would overwrite that value afterwards.
	 */
	protected String version;
	
	public ConfigRequest(String authority, String path, String version, NetworkService.Listener listener, String transData) {
		super(authority, path, version, listener, transData);
	}
	
	/**
	 * This builds the list of config keys to be retrieved.
	 * 
	 * @return the config key json object (could be null if error).
	 */
	private JSONObject buildConfigKeys() {

		// Produces {"config_keys":["AppConfig"]}; returns null only if a JSONException occurs.
		JSONObject configKeys = null;
		try {
			configKeys = new JSONObject();
            JSONArray configDeliverables = new JSONArray();
    		configDeliverables.put("AppConfig");
			configKeys.putOpt("config_keys", configDeliverables);
		} catch (JSONException e) {
			EpocLogger.error(e);
			configKeys = null;
		}
		
		return configKeys;
	}
	
	
	/**
	 * Replaces the base setup entirely: no user, token or version parameters are sent, and the
	 * version argument is ignored.
	 */
	@Override
	protected void initRequest(String authority, String path, String version, String transData) {

		setContentType("application/json");
		setAuthority(authority);
		setPath(path);
		addQueryParam("datatype", "json");
		addQueryParam("action", "getConfig"); // key specific action
		
		JSONObject deliverables = buildConfigKeys();
		// Add any config keys
		if (deliverables != null)
		{
			EpocLogger.debug("###Config deliverables: " + deliverables.toString());
			addQueryParam("data", deliverables.toString());
		}

		// Holds the path, which createResponse passes to the response.
		this.version = path;
	}

	@Override
	public JsonDiscoveryResponse createResponse(NetworkService networkService) {
		JsonDiscoveryResponse response = new JsonDiscoveryResponse(networkService, version, listener);
		return response;
	}
}
