/*
 * Builds a tile discovery request. The DiscoveryRequest constructor calls the overridden init,
 * which sets host and endpoint, adds the common client and credential query parameters and the
 * version, and attaches a JSON list of locally known tiles as "data". The endpoint path is also
 * kept in env, and getResponse passes it to the JsonDiscoveryResponse that parses the reply.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.JsonDiscoveryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileDiscoveryRequest extends DiscoveryRequest {
	
	// set by init(), which runs from the superclass constructor, so no initializer here
	protected String env;
	
	public TileDiscoveryRequest(String host, String path, String version, String accessToken) {
		super(host, path, version, accessToken);
	}
	
	public TileDiscoveryRequest(String host, String path, String version, NetworkService.UpdateListener updateListener, String accessToken) {
		super(host, path, version, updateListener, accessToken);
	}
	
	@Override
	protected void init(String host, String path, String version, String accessToken) {
		this.setPostContentType("application/json");
		printRequestURI = true;
		this.setHost(host);
		this.setEndpoint(path);
		this.addRequestParam("datatype", "json");
		this.addRequestParam("action", "tilediscovery");
		this.addRequestParam("user", getUser());
		this.addRequestParam("token", Epoc.getAuthCredentials().getToken());
		this.addRequestParam("platform", getPlatform());
		this.addRequestParam("platformtype", getPlatformType());
		this.addRequestParam("type", getType());
		this.addRequestParam("transdata", accessToken);
		this.addRequestParam("runtime", getRuntime());
		this.addRequestParam("appid", getApplicationID());
		this.addRequestParam("os", getOS());
		this.addRequestParam("appVersion", Integer.toString(Constants.AppVersion.buildVersion));
		this.addVersionToRequest(path, version);
		// Null when no tiles are stored or the JSON build fails; then no "data" parameter is sent
		// at all.
		JSONObject data = buildDeliverables();
		if (data != null) {
			String s = data.toString();
			EPOCLogger.d("###TileApp deliverables: "+s);
			this.addRequestParam("data", data.toString());
		}
		
		this.env = path;

	}
	/**
	 * Builds request string for deliverables:
	 * @example
	 * {
	 * "deliverables":[
	 * 	{"tileName":"test",
	 * 	"version":"42"
	 * 	}
	 *  ]
	 *  }
	 * 
	 * @return the deliverables object, or null if there are no discovery tiles
	 */
	private JSONObject buildDeliverables() {

		// Stored as ";"-separated entries of "#"-separated fields, e.g. "test#x#42" yields
		// {"tileName":"test","version":"42"}; the middle field is not sent.
		String tiles = Epoc.getInstance().getSettings().getDiscoveryTiles();
		if (tiles != null && tiles.length() > 0) {
			String[] items = tiles.split(";");
			// A value made only of separators, such as ";", splits to zero items and gives null.
			if (items != null && items.length > 0) {				
				try {
					JSONObject object = new JSONObject();
					JSONArray a = new JSONArray();
	        		for (int i = 0; i<items.length; i++) {
	        			String[] fields = items[i].split("#");
	        			// Entries with fewer than three fields are skipped; if every entry is
	        			// skipped, an object with an empty array is returned, not null.
	        			if (fields.length < 3) {
	        				continue;
	        			}
						JSONObject t = new JSONObject();
						t.putOpt("tileName", fields[0]);
						t.putOpt("version", fields[2]);
						
						a.put(t);
	        		}
	        		object.putOpt("deliverables", a);
	        		return object;
				} catch (JSONException e) {
				}				
			}
		}
		return null;
	}
	
	@Override
	public JsonDiscoveryResponse getResponse(NetworkService networkService) {
		return new JsonDiscoveryResponse(networkService, env, this.updateListener);
	}
}
