/*
 * Reads the proxy-init reply and looks for a data.platforms array holding an entry whose id is
 * "15". When found, that entry's EcommServer and SyncServer properties are stored in
 * ESamplingWebServiceManager. Decode failures, parse failures and missing objects are only printed
 * or logged, and processResponse returns EpocEssNoError in every case.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyInitResponse extends Response implements CommercialResponseInterface {

	public ProxyInitResponse(AbstractNetworkService service) {
		super(service);
	}

	public EpocCommercialErrors.EpocEssErrorCode processResponse() {

		String data = null;
		try {
			data = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Epoc.log.d("ProxyInitResponse processResponse: " + data);

		//parse data
		if (data != null) {
			JSONObject dataObj = null;
			try {
				dataObj = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (dataObj != null) {
				JSONObject jsonData = dataObj.optJSONObject("data");
				if (jsonData != null) {
					JSONArray platforms = jsonData.optJSONArray("platforms");
					if (platforms != null) {
						JSONObject properties = findPropertiesObject(platforms);
						if (properties != null) {
							//Store server strings. (Overwrite if present)
							ESamplingWebServiceManager.setEcommServer(properties.optString("EcommServer"));
							ESamplingWebServiceManager.setSyncServer(properties.optString("SyncServer"));
						}
					} else {
						Epoc.log.d("Could not find 'platforms' JSON object");
					}
				} else {
					Epoc.log.d("Could not find 'data' JSON object");
				}
			}

		}

		return EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError;
	}

	/**
	 * Returns the properties object of the first platform whose id is "15", or null when no entry
	 * matches or the match has no properties. Entries that are not objects are skipped, and a
	 * numeric id 15 also matches because optString converts it to text.
	 */
	private JSONObject findPropertiesObject(JSONArray platforms) {
		JSONObject toret = null;
		for (int i = 0; i < platforms.length(); i++) {
			JSONObject plati = platforms.optJSONObject(i);
			if (plati != null) {
				if (plati.optString("id").equals("15")) {
					toret = plati.optJSONObject("properties");
					break;
				}
			}
		}
		return toret;
	}

}
