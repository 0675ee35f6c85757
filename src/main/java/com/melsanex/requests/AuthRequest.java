/*
 * Builds an HTTPS POST to the "auth" path on the configured proxy host that sends the login
 * details entirely as headers. These are fixed platform, data type, action and campaign values,
 * then the app id, app version code, device id, user name and password. Both constructors store
 * the fields and then call configure(), so every header is set as soon as the object exists.
 * Subclasses can override getAppId to change the appId header.
 */
package com.melsanex.requests;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.device.DeviceInfo;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.StringUtils2;

public class AuthRequest extends StringHttpRequest {

	public final String userName;
	private final String plainPassword;
	private final String password;

	public AuthRequest(String userName, String password) {
		this.userName = userName;
		this.plainPassword = null;
		this.password = password;
		configure();
	}

	public AuthRequest(String userName, String plainPassword, String password) {
		this.userName = userName;
		this.plainPassword = plainPassword;
		this.password = password;
		configure();
	}

	private void configure() {

		String authHost = Epoc.getInstance().getAppPreferences().getProxy();

		EpocLogger.debug("AUTH HOST: " + authHost);

		setAuthority(authHost);
		setScheme("https");
		setMethod("POST");

		// the password itself is kept out of the log
		EpocLogger.info(this, "Computed " + String.format("PASS[%s]", "***"));

		setPath("auth");
		addHeader("platform", "15");
		addHeader("datatype", "json");
		addHeader("action", "ecomauthenticate");
		addHeader("campaignId", "androidSignInAuth");

		addHeader("appId", getAppId());
		addHeader("appVersion", Integer.toString(AppVersion.INSTANCE.getVersionCode()));
		addHeader("deviceId", DeviceInfo.getDeviceId());
		addHeader("username", userName);
		addHeader("password", this.password);

		// The plainPassword header is only added when a non-blank plain password was given, so the
		// two-argument constructor, which stores null, never sends it.
		if (!StringUtils2.isBlank(plainPassword)) {
			addHeader("plainPassword", this.plainPassword);
		}
	}

	protected String getAppId() {
		return "1";
	}

	@Override
	public int getReadTimeout() {
		return 10000;
	}

	@Override
	public int getConnectTimeout() {
		return 10000;
	}

}
