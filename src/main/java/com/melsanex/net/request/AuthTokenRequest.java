/*
 * Builds an HTTPS POST to the "auth" endpoint on the proxy host that exchanges a user name and
 * password hash for authentication. Action, app id, build version and device id go in the query
 * string, while the credentials go in the POST body.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Request;
import com.melsanex.util.Strings;

/**
 * Authentication request object
 */
public class AuthTokenRequest extends Request
{

  public final String username;

  // Only sent when present; never logged.
  private final String clearPassword;

  private final String passwordHash;

  public AuthTokenRequest(String username, String clearPassword, String passwordHash)
  {
    this.username = username;
    this.clearPassword = clearPassword;
    this.passwordHash = passwordHash;
    init();
  }

  /**
   * Same as the three-argument form with no clear password, so no plainPassword field is sent.
   */
  public AuthTokenRequest(String username, String passwordHash)
  {
    this.username = username;
    this.clearPassword = null;
    this.passwordHash = passwordHash;
    init();
  }

  private void init()
  {
    String host = Epoc.getInstance().getAppPreferences().getProxy();
    EPOCLogger.d("AUTH HOST: " + host);
    setScheme("https");
    setHost(host);
    setMethod("POST");
    // the password hash itself is not written to the log
    String log = "PASS[***]";
    EPOCLogger.i(this, "Computed " + log);

    setEndpoint("auth");
    addRequestParam("platform", "15");
    addRequestParam("datatype", "json");
    addRequestParam("action", "ecomauthenticate");

    addRequestParam("campaignId", "androidSignInAuth");
    addRequestParam("appId", getApplicationID());
    addRequestParam("appVersion", Integer.toString(Constants.AppVersion.buildVersion));
    addRequestParam("deviceId", Constants.getDeviceId());

    addPOSTRequestParam("username", username);
    addPOSTRequestParam("password", passwordHash);
    // Blank values are skipped as well as null, so "  " sends only username and password.
    if (!Strings.isNullOrBlank(clearPassword)) {
      addPOSTRequestParam("plainPassword", clearPassword);
    }

  }

  /**
   * Overridable but read during construction, so an override must not depend on subclass fields.
   */
  protected String getApplicationID()
  {
    return "1";
  }

  /**
   * Both the socket and the connection timeout are fixed at 10000 for this request.
   */
  @Override
  public int getSocketTimeout()
  {
    return 10000;
  }


  @Override
  public int getHttpConnectionTimeout()
  {
    return 10000;
  }
}
