/*
 * Discovery request that, after the base class has set its query parameters, switches to a
 * keep-alive POST and repeats the user, platform, type, runtime, OS and version values as headers.
 * Any exception while doing so is stored through setException rather than thrown. The response is
 * handled by DirectoryJsonDiscoveryResponse.
 */
package com.melsanex.requests;

import android.text.TextUtils;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.DirectoryJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectoryDiscoveryRequest extends DiscoveryRequest
{

	private JSONArray deliverables = new JSONArray();
	private JSONArray responses = new JSONArray();

	public DirectoryDiscoveryRequest(String authority, String path, String version, NetworkService.Listener listener, String transData)
	{
		super(authority, path, version, listener, transData);	
		buildPostBody(version);
	}

	/**
	 * Build post body.
	 */
	private void buildPostBody(String version)
	{
		try
		{
			setMethod("POST");
			setKeepAlive("true");
			addHeader("user", getUserName());
			addHeader("platform", getPlatformId());
			addHeader("platformtype", getPlatformType());
			addHeader("type", getType());
			addHeader("runtime", getRuntime());
			addHeader("os", getOsCode());

			// An empty or null version is sent as "0", matching the base version query parameter.
			if (TextUtils.isEmpty(version))
				version = "0";
			addHeader("version", version);

			// The data header carries the text of an empty JSON object, "{}", since nothing is put
			// into post.
			JSONObject post = new JSONObject();

			EpocLogger.debug("POST " + post.toString());

			addHeader("data", post.toString());
		}
		catch (Exception jsone)
		{
			setException(jsone);
		}
	}

	@Override
	public JsonDiscoveryResponse createResponse(NetworkService networkService)
	{
		JsonDiscoveryResponse response = new DirectoryJsonDiscoveryResponse(networkService, listener);
		return response;
	}

}
