/*
 * Base for discovery requests. The constructor calls init, which sets host, endpoint and JSON
 * content type, adds the shared query parameters, and then calls addVersionToRequest. Subclasses
 * change the request by overriding init, the value getters or the version hook, and choose a
 * parser through getResponse. These overrides run inside the base constructor, before subclass
 * fields are initialized. Build failures are kept in error rather than thrown.
 */
package com.melsanex.net.request;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.Request;
import com.melsanex.net.response.JsonDiscoveryResponse;

/**
 * Base class for discovery requests
 */
public class DiscoveryRequest extends Request {

  protected NetworkService.UpdateListener updateListener;
  /**
   * Static and shared by every instance; it must be set before a request is built unless getUser
   * is overridden, because the base init calls getUser during construction.
   */
  public static AuthCredentials auth;
  protected Exception error = null;

  public DiscoveryRequest(String token, String env, String instanceCode, NetworkService.UpdateListener updateListener, String sessionToken) {
    this.updateListener = updateListener;
    init(token, env, instanceCode, sessionToken);
  }

  public DiscoveryRequest(String token, String env, String instanceCode, String sessionToken) {
    this.updateListener = null;
    init(token, env, instanceCode, sessionToken);
  }

  public Exception getInitError() {
    return this.error;
  }

  protected void setInitError(Exception e) {
    this.error = e;
  }

  protected void init(String token, String env, String instanceCode, String sessionToken) {
    setPostContentType("application/json");
    printRequestURI = true;
    setHost(token);
    setEndpoint(env);

    // Build the query params
    addRequestParam("datatype", "json");
    addRequestParam("action", "discovery");
    addRequestParam("user", this.getUser());
    // The token comes from Epoc's credentials, not from the static auth field that supplies the
    // user name.
    addRequestParam("token", Epoc.getAuthCredentials().getToken());
    addRequestParam("platform", getPlatform());
    addRequestParam("platformtype", getPlatformType());
    addRequestParam("type", getType());
    addRequestParam("transdata", sessionToken);
    addRequestParam("runtime", getRuntime());
    addRequestParam("appid", getApplicationID());
    addRequestParam("os", getOS());
    addVersionToRequest(env, instanceCode);
  }

  /**
   * Abstraction of adding instanceCode to the request
   *
   * @param instanceCode
   */
  protected void addVersionToRequest(String env, String instanceCode) {
    // For example, an instanceCode of null or "" is sent as version=0.
    addRequestParam("version", TextUtils.isEmpty(instanceCode) ? "0" : instanceCode);
  }

  /**
   * Values used to build the request params; subclasses may override them.
   * @return
   */
  protected String getUser() {
    return auth.getUserName();
  }

  protected String getPassword() {
    return auth.getComputedPassword();
  }

  protected String getPlatformType() {
    return "1";
  }

  protected String getPlatform() { return "15"; }

  protected String getType() {
    return "1";
  }

  protected String getRuntime() {
    return "1";
  }

  protected String getApplicationID() {
    return "1";
  }

  protected String getOS() {
    return "12";
  }

  /**
   * Parses using the endpoint, which init set to env.
   */
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    return new JsonDiscoveryResponse(networkService, this.getEndpoint(), updateListener);
  }

}
