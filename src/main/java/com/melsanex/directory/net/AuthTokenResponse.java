package com.melsanex.directory.net;

import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.net.engine.AbstractNetworkService;

import org.json.JSONObject;

/**
 * Response to the auth token request sent through the directory's network service (id 12): the
 * token is read from the "auth_data" object of the data payload, and stays empty when the
 * payload has an error or no token.
 */
public class AuthTokenResponse extends DirectoryResponse {

	public String token = "";

	public AuthTokenResponse(AbstractNetworkService service) {
		super(service, 12);
	}

	@Override
	public EpocEssErrorCode processResponse() {
		EpocEssErrorCode error = super.processResponse();
		JSONObject data = getResponseObj();
		if (error == EpocEssErrorCode.EpocEssNoError && data != null) {
			JSONObject authData = data.optJSONObject("auth_data");
			if (authData != null) {
				token = authData.optString("token");
			}
		}
		return error;
	}
}
