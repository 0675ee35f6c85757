/*
 * Discovery request that keeps the path as its environment name, hands it to
 * DeluxeJsonDiscoveryResponse, and changes how the version is sent. addVersion runs from the base
 * constructor before env is assigned, so it must not rely on env.
 */
package com.melsanex.requests;

import android.text.TextUtils;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.DeluxeJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

public class DeluxeDiscoveryRequest extends DiscoveryRequest
{

	private String env;

	public DeluxeDiscoveryRequest(String authority, String path, String version, NetworkService.Listener listener, String transData)
	{
		super(authority, path, version, listener, transData);
		env = path;
		EpocLogger.debug(this, "DeluxeDiscoveryRequest, env: " + path);
	}

	@Override
	protected void addVersion(String path, String version)
	{
		if (path.equals("dictionary"))
		{
			super.addVersion(path, version);
			addQueryParam("version", TextUtils.isEmpty(version) ? "0" : version);
		}
		else if (TextUtils.isEmpty(version))
			super.addVersion(path, version);
		else
		{
			// A three-part comma version such as "3,1,42" becomes major=3, minor=1, timestamp=42.
			// Any other count of parts falls back to the single base version parameter. Path must
			// be non-null here, since equals is called on it.
			String[] versions = version.split(",");
			if (versions.length == 3)
			{
				addQueryParam("major", versions[0]);
				addQueryParam("minor", versions[1]);
				addQueryParam("timestamp", versions[2]);
			}
			else
				super.addVersion(path, version);
		}
	}

	@Override
	public JsonDiscoveryResponse createResponse(NetworkService networkService)
	{
		EpocLogger.debug(this, " getResponse ");
		JsonDiscoveryResponse response = new DeluxeJsonDiscoveryResponse(networkService, listener, env);
		return response;
	}

}
