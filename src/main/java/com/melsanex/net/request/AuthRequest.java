/*
 * Builds a GET request to the "auth" endpoint on the proxy host read from app preferences, sending
 * the user name and token as query parameters; all setup happens in the constructor.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Request;

public class AuthRequest extends Request
{

  public final String username;

  private final String token;

  public AuthRequest(final String username,  final String token, final boolean useCompression)
  {
    this.username = username;
    this.token = token;
    init(useCompression);
  }

  /**
   * Runs once from the constructor after both fields are assigned, because the last two parameters
   * read them.
   */
  private void init(final boolean useCompression)
  {
    String host = Epoc.getInstance().getAppPreferences().getProxy();
    EPOCLogger.d("AUTH HOST: " + host);
    setHost(host);
    setMethod("GET");
    // the token itself is not written to the log
    EPOCLogger.i(this, "AuthToken: ***");
    setEndpoint("auth");
    addRequestParam("platform", "15");
    addRequestParam("datatype", "json");
    addRequestParam("action", "auth");
    addRequestParam("user", username);
    addRequestParam("token", token);
  }


}
