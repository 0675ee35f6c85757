/*
 * Builds an HTTPS GET to the e-commerce proxy's trial offer endpoint that accepts the trial
 * ("choice" set to "yes") for the signed-in user, sending the stored user name and password as
 * "crd" and "encepl", with the default WebView user agent.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.net.engine.Request;

public class SubscribeTrialRequest extends Request {

	public SubscribeTrialRequest() {
		printRequestURI = true;
		init();
	}

	private void init() {
		this.setScheme("https");
		this.setHost(Epoc.getInstance().getSettings().getEcomProxy());
		this.setMethod("GET");
		this.setEndpoint("mobileTrialOffer.do");
		this.addRequestParam("platform", "android");
		this.addRequestParam("icid", "AndroidTrialOffer");
		this.addRequestParam("clientOSVer", Epoc.getVersionName());
		this.addRequestParam("crd", Epoc.getAuthCredentials().getUserName());
		this.setDefaultWebViewUserAgent(true);
		this.addRequestParam("encepl", Epoc.getAuthCredentials().getPassword());
		this.addRequestParam("choice", "yes");
	}

}
