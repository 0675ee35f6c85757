/*
 * Builds an HTTP request to the auth path on the proxy host from app preferences, asking for
 * product data with prices as JSON for the given user.
 */
package com.melsanex.product.ecomi;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.net.engine.StringHttpRequest;

public class EcomiProductRequest extends StringHttpRequest {

	public EcomiProductRequest(String username) {

		this.setAuthority(Epoc.getInstance().getAppPreferences()
				.getProxy());
		this.setPath("auth");
		addQueryParam("action", "ecomiapproduct");
		addQueryParam("platform", "15");
		addQueryParam("appVersion", AppVersion.INSTANCE.getVersionName());
		addQueryParam("datatype", "json");
		addQueryParam("username", username);
		// The token is read from the stored credentials when the request is constructed.
		addQueryParam("token", Epoc.getAuthCredentials().getToken());
		addQueryParam("getprice", "1");

	}

}
