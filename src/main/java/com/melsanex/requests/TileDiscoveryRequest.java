/*
 * Discovery request that replaces the base query parameters with a "tilediscovery" set. It adds a
 * data parameter listing tile deliverables parsed from the discoveryTiles setting. The path, not
 * the version argument, is kept in version and used to key the JsonDiscoveryResponse.
 */
package com.melsanex.requests;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileDiscoveryRequest extends DiscoveryRequest {

	/**
	 * version is assigned in initRequest while the base constructor runs. Because the field has no
	 * initializer, that value survives, whereas adding one would overwrite it after super returns.
	 */
	protected String version;
	
	public TileDiscoveryRequest(String authority, String path, String version, NetworkService.Listener listener, String transData) {
		super(authority, path, version, listener, transData);
	}
	
	/**
	 * This builds the list of deliverables from the configured tile list.
	 * 
	 * @return the deliverables json object (could be null if error).
	 */
	private JSONObject buildDeliverablesJson() {

		String tileList = Epoc.getInstance().getSettings().getDiscoveryTiles();
		JSONObject deliverables = null;
		
		// A null or empty setting yields null, so no data parameter is sent.
		if ((tileList != null) && (tileList.length() > 0))
		{
			String[] tOut = tileList.split(";");
			if ((tOut != null) && (tOut.length > 0))
			{
				try 
				{
					deliverables = new JSONObject();
					JSONArray tiles = new JSONArray();
					String[] tTile;
					JSONObject o;
					
					for (int i=0; i < tOut.length; i++)
					{
						// Entries are split on ";" and fields on "#". The first field is the tile
						// name and the third the version; the second is ignored, and entries with
						// fewer than three fields are skipped. For "news#x#4;bad" the result is
						// {"deliverables":[{"tileName":"news","version":"4"}]}. If every entry is
						// skipped the array is empty but still sent.
						tTile = tOut[i].split("#");
						if (tTile.length < 3)
						{
							continue;
						}
						o = new JSONObject();
						o.putOpt("tileName", tTile[0]);
						o.putOpt("version", tTile[2]);
						tiles.put(o);
					}
					
					deliverables.putOpt("deliverables", tiles);
				} catch (JSONException e) {
					EpocLogger.error(e);
					deliverables = null;
				}
			}
		}
		
		return deliverables;
	}
	
	
	@Override
	protected void initRequest(String authority, String path, String version, String transData) {

		setContentType("application/json");
		setAuthority(authority);
		setPath(path);
		addQueryParam("datatype", "json");
		addQueryParam("action", "tilediscovery");
		addQueryParam("user", getUserName());
		addQueryParam("token", Epoc.getAuthCredentials().getToken());
		addQueryParam("platform", getPlatformId());
		addQueryParam("platformtype", getPlatformType());
		addQueryParam("type", getType());
		addQueryParam("transdata", transData);
		addQueryParam("runtime", getRuntime());
		addQueryParam("appid", getAppId());
		addQueryParam("os", getOsCode());
		// Unlike the base request, appVersion here is the numeric version code rather than the
		// version name.
		addQueryParam("appVersion", Integer.toString(AppVersion.INSTANCE.getVersionCode()));

		// send version
		addVersion(path, version);
		
		JSONObject deliverables = buildDeliverablesJson();
		// Add any deliverables
		if (deliverables != null)
		{
			EpocLogger.debug("###TileApp deliverables: " + deliverables.toString());
			addQueryParam("data", deliverables.toString());
		}

		this.version = path;
	}

	@Override
	public JsonDiscoveryResponse createResponse(NetworkService networkService) {
		JsonDiscoveryResponse response = new JsonDiscoveryResponse(networkService, version, listener);
		return response;
	}
}
