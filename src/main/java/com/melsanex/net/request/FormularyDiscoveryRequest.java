/*
 * Builds a POST discovery request for formularies. Each constructor hands its connection settings
 * to DiscoveryRequest and then calls init, which adds the common client parameters and a JSON
 * "data" parameter. That JSON lists the formulary ids the DAO reports as available under
 * "deliverables", and the ids the settings hold as added or deleted under "optin" and "optout". A
 * failure while composing is logged and stored with setInitError rather than thrown. getResponse
 * supplies the formulary-specific parser for the reply.
 */
package com.melsanex.net.request;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.FormularyJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormularyDiscoveryRequest extends DiscoveryRequest {

	// discovery
	public FormularyDiscoveryRequest(String host, String path, String version, DAO dao, String accessToken) {
		super(host, path, version, accessToken);
		init(version, dao);
	}
	
	// update
	public FormularyDiscoveryRequest(String host, String path, String version, NetworkService.UpdateListener updateListener, DAO dao, String accessToken) {
		super(host, path, version, updateListener, accessToken);
		init(version, dao);
	}
	
	private void init(String version, DAO dao) {

		try {
			setMethod("POST");
			setPostRDP("true");
			JSONObject json_data = new JSONObject();
			addPOSTRequestParam("user", getUser());
			addPOSTRequestParam("platform", getPlatform());
			addPOSTRequestParam("platformtype", getPlatformType());
			addPOSTRequestParam("type", getType());
			addPOSTRequestParam("runtime", getRuntime());
			addPOSTRequestParam("os", getOS());
			// A null or empty version is sent as "0".
			addPOSTRequestParam("version", TextUtils.isEmpty(version) ? "0" : version);
			JSONArray d = new JSONArray();
			ArrayList<String> myForms = dao.getAvailableFormulariesIds(true);
			// With no available ids the "deliverables" key is left out of the JSON entirely rather
			// than sent as an empty array.
			if (myForms.size()>0) {
				for (String f : myForms) {
					d.put(f);
				}	
				json_data.put("deliverables",d);
			}

			String values = Epoc.getInstance().getSettings().getAddedFormularies();
			JSONArray ao = new JSONArray();
			
			// The setting is a ";"-separated id list, e.g. "12;34" becomes ["12","34"]; a null or
			// empty value leaves out "optin".
			if (!TextUtils.isEmpty(values)) {
				List<String> aformularies = Arrays.asList(values.split(";"));
				
				for (String id : aformularies) {
					ao.put(id);
				}
				
				json_data.put("optin",ao);
			}			

			
			// Deleted ids are read the same way and reported under "optout".
			values = Epoc.getInstance().getSettings().getDeletedFormularies();
			JSONArray dfo = new JSONArray();
			
			if (!TextUtils.isEmpty(values)) {
				List<String> dformularies = Arrays.asList(values.split(";"));
				
				for (String id : dformularies) {
					dfo.put(id);
				}
				
				json_data.put("optout",dfo);
			}			
			addPOSTRequestParam("data", json_data.toString());
		} catch (Exception e) {
            EPOCLogger.e(this,"ERROR composing formulary request");
			// A null dao also ends up here, since the NullPointerException is caught along with
			// everything else.
			setInitError(e);
		}
	}
		
	@Override
	public JsonDiscoveryResponse getResponse(NetworkService networkService) {
		return new FormularyJsonDiscoveryResponse(networkService, updateListener);
	}
}
