package com.melsanex.directory.net;

import com.melsanex.Epoc;
import com.melsanex.analytics.SearchRequestBase;
import com.melsanex.directory.data.DirectoryConstants.DirectoryRequestSettings;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Request;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common parent class for Directory network requests.
 * 
 */
public class DirectoryRequest extends Request {
	
	/*
	 * In the callback to the invocationDidFinish call, we need to populate the
	 * requestObject with the parameters that the caller specified. So this Map
	 * will be the mechanism for that
	 */
	private Map<String, Object> mParamsMap = new HashMap<String, Object>();

	/**
	 * Constructor for Directory requests whose data parameter is given as a
	 * JSONObject.
	 * 
	 * @param schema
	 *            Scheme (protocol) for the URL.
	 * @param host
	 *            Host for the URL.
	 * @param endpoint
	 *            Endpoint for the URL.
	 */
	public DirectoryRequest(String schema, String host, String endpoint,
			String action, String subaction, JSONObject params) {
		// A host:port setting (a server on this machine) is reached over http, as the host interceptor does.
		setScheme(host != null && SearchRequestBase.withScheme(host).startsWith("http://") ? "http" : schema);
		setHost(host);
		setEndpoint(endpoint);
		setDefaultWebViewUserAgent(true);

		if (Strings.isNullOrEmpty(action) == false) {
			addRequestParam("action", action);
			if (Strings.isNullOrEmpty(subaction) == false) {
				addRequestParam("subaction", subaction);
			}
		}

		if (params != null) {
			addRequestParam("data", params.toString());
			// also stuff this JSON object in the map that will be
			// passed back in the callback
			mParamsMap.put("data", params);
		}
	}

	/**
	 * Constructor for Directory requests sent over http to the configured
	 * proxy host. The params of the constructor are sent as a Map structure
	 * and converted to the JSON data parameter.
	 * 
	 * @param endpoint
	 * @param action
	 * @param subaction
	 * @param params
	 */
	public DirectoryRequest(String endpoint, String action, String subaction,
			Map<String, Object> params) {
		setScheme("http");
		setHost(Epoc.getInstance().getAppPreferences().getProxy());

		setEndpoint(endpoint);
		setDefaultWebViewUserAgent(true);

		if (Strings.isNullOrEmpty(action) == false) {
			addRequestParam("action", action);
			if (Strings.isNullOrEmpty(subaction) == false) {
				addRequestParam("subaction", subaction);
			}
		}

		/*
		 * Since we know the format of the params, making it generic here should
		 * not be that bad.
		 */
		if (params != null) {
			JSONObject jsonObj = new JSONObject(params);
			EPOCLogger.e("payload::" + jsonObj.toString());
			addRequestParam("data", jsonObj.toString());
			mParamsMap.put("data", jsonObj);
		}
	}

	/**
	 * Create a new Directory request to be executed in a batch through the broker service.
	 *
	 * @param userId User ID requesting the data.
	 * @param batchedRequests List of Directory requests to be executed during the batch request.    
	 * 
	 */    
	public static DirectoryRequest newBrokerRequest(String userId, List<DirectoryRequest> batchedRequests) {
		DirectoryRequest brokerRequest = new DirectoryRequest("broker", "", null, null);
		   
		/*
		 * Add our common CDSS service params.
		 */        
		brokerRequest.addRequestParam("user", userId);    
		brokerRequest.addRequestParam("platform", "15");
		brokerRequest.addRequestParam("datatype", "json");
		
		//Map these through the requests sent 
		List<JSONObject> batchedJSONRequests = new ArrayList<JSONObject>();
		for (DirectoryRequest request: batchedRequests) {
			Map<String, Object> requestMap = request.getRequestMap();
			requestMap.put("service", request.getEndpoint());
			batchedJSONRequests.add(new JSONObject(requestMap));
		}
		
		//Create a new JSON array of all the batch requests
		JSONArray batchedRequestsJSON = new JSONArray(batchedJSONRequests);

		//Add the JSON array to the request's data parameter.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("requests", batchedRequestsJSON);

		brokerRequest.addRequestParam("data", new JSONObject(dataMap).toString());
                
		return brokerRequest;
	}
    
	/**
	 * This function adds the name-value param for use the in HTTP POST
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void addRequestParam(String key, String value) {
		super.addRequestParam(key, value);
		// Keep track of all the parameters.
		if (key.equals("data") == false) {
			mParamsMap.put(key, value);
		}
	}

	/**
	 * Returns the internal structure of the request as a Map. 
	 * @return
	 */
	public Map<String, Object> getRequestMap() {
		return mParamsMap;
	}

	/**
	 * Sets our socket timeout to 10 seconds.
	 * 
	 * @return 10000
	 */
	@Override
	public int getSocketTimeout() {
		return DirectoryRequestSettings.TIMEOUT;
	}

	/**
	 * Sets our HTTP connection timeout to 10 seconds.
	 * 
	 * @return 10000
	 */
	@Override
	public int getHttpConnectionTimeout() {
		return DirectoryRequestSettings.TIMEOUT;
	}

}
