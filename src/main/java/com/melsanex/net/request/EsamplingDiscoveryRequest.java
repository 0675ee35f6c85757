/*
 * Builds a POST discovery request to the esampling service over https. The superclass constructor
 * fills the shared parameter list. init then adds a JSON "data" POST parameter. The constructor
 * strips the inherited name/value pairs and adds an action of getItemGroupList with a hand-built
 * "data" string. getResponse pairs the request with the esampling response parser.
 */
package com.melsanex.net.request;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.EsamplingJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EsamplingDiscoveryRequest extends DiscoveryRequest {

	public EsamplingDiscoveryRequest(String host, String env, String version,
			NetworkService.UpdateListener updateListener, DAO dao, String sessionToken) {
		super(host, "esampling", version, updateListener, sessionToken);
		init(dao);
		setScheme("https");
		// BasicNameValuePair equality compares both name and value. A pair is therefore removed
		// only when these getters return the same value that is in the list.
		params.remove(new BasicNameValuePair("user", getUser()));
		params.remove(new BasicNameValuePair("password", getPassword()));

		// remove old parameters!
		params.remove(new BasicNameValuePair("action", "discovery"));
		params.remove(new BasicNameValuePair("datatype", "json"));

		// remove old parameters!
		params.remove(new BasicNameValuePair("action", "discovery"));
		params.remove(new BasicNameValuePair("user", getUser()));
		params.remove(new BasicNameValuePair("password", getPassword()));
		params.remove(new BasicNameValuePair("platform", getPlatform()));
		params.remove(new BasicNameValuePair("platformtype", getPlatformType()));
		params.remove(new BasicNameValuePair("type", getType()));
		params.remove(new BasicNameValuePair("transdata", sessionToken));
		params.remove(new BasicNameValuePair("runtime", getRuntime()));
		params.remove(new BasicNameValuePair("appid", getApplicationID()));
		params.remove(new BasicNameValuePair("os", getOS()));
		// A null or empty version is looked up as "0".
		params.remove(new BasicNameValuePair("version", TextUtils.isEmpty(version) ? "0" : version));

		// create new parameters.
		params.add(new BasicNameValuePair("action", "getItemGroupList"));
		// The user and the computed password are escaped so they stay inside their single-quoted
		// values. The platform is fixed at 15. The item group list text is appended as is, so it
		// has to begin with a comma or be empty for the object to stay well formed.
		params.add(new BasicNameValuePair("data", "{'user':'" + escapeQuoted(getUser()) + "','password':'"
				+ escapeQuoted(this.auth.getComputedPassword()) + "','platform':'15'"
				+ ESamplingItemGroupDataModel.getItemGroupList(false) + "}"));

	}

	// Escapes backslashes and single quotes, so a value stays inside its single-quoted string.
	public static String escapeQuoted(String value) {
		// Backslashes are doubled first so the ones added before quotes are not doubled again. For
		// example, it's becomes it\'s. String.valueOf turns a null into "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * On a JSON error it records the error with setInitError and returns without adding the data
	 * parameter.
	 */
	private void init(DAO dao) {
		setMethod("POST");
		setPostRDP("true");
		JSONObject json = new JSONObject();
		try {
			json.putOpt("user", getUser());
			json.putOpt("platform", getPlatform());
			json.putOpt("platformtype", getPlatformType());
			json.putOpt("type", getType());
			json.putOpt("runtime", getRuntime());
			json.putOpt("os", getOS());
			json.putOpt("password", auth.getPassword());
		} catch (JSONException e) {
			Epoc.log.d(this, "Error building DocAlerts discovery request json post body", e);
			setInitError(e);
			return;
		}
		addPOSTRequestParam("data", json.toString());
	}

	@Override
	public JsonDiscoveryResponse getResponse(NetworkService networkService) {
		// Each call returns a new esampling response sharing this request's update listener.
		return new EsamplingJsonDiscoveryResponse(networkService, updateListener);
	}

}
