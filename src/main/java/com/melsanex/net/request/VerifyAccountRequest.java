/*
 * Builds an HTTPS GET to the e-commerce proxy's account verification endpoint, sending the user
 * name and a password value.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.epocutil.epoccrypto.CryptoUtils;
import com.melsanex.net.engine.Request;

public class VerifyAccountRequest extends Request {

	public final String username;
	private final String password;
	private final boolean isMd5;
	
	public VerifyAccountRequest(String username,String pwd,boolean md5) {
		this.username=username;
		this.password=pwd;
		this.isMd5=md5;
		printRequestURI = true;
		// init reads the fields, so they must be assigned first.
		init();
	}


	private void init() {
		this.setScheme("https");
		this.setHost(Epoc.getInstance().getSettings().getEcomProxy());
		this.setMethod("GET");
		this.setEndpoint("mobileVerifyAccount.do");
		this.addRequestParam("platform", "android");
		this.addRequestParam("icid", "androidWelcome");
		this.addRequestParam("clientOSVer", Epoc.getVersionName());
		this.addRequestParam("crd", username);
		this.setDefaultWebViewUserAgent(true);
		// When isMd5 is true the password is sent as given; otherwise it is passed through
		// CryptoUtils.digest as bytes in the platform default charset.
		this.addRequestParam("encepl", isMd5?password:CryptoUtils.digest(new byte[][]{password.getBytes()}));
	}

}
