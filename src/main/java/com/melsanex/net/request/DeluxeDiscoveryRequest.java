/*
 * Discovery request whose response goes to a Deluxe parser together with the env, and which
 * changes how the version reaches the query string. The version override runs inside the base
 * constructor, before this class stores env, so it receives env as a parameter.
 */
package com.melsanex.net.request;

import android.text.TextUtils;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.DeluxeJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

/**
 * Deluxe discovery request
 */
public class DeluxeDiscoveryRequest extends DiscoveryRequest {

  private String env;

  public String getEnv() {
    return env;
  }

  /**
   * Only changes what getResponse passes on; the query parameters were already built in the
   * constructor.
   */
  public void setEnv(String env) {
    this.env = env;
  }

  public DeluxeDiscoveryRequest(String scheme, String env, String version, String sessionToken) {
    super(scheme, env, version, sessionToken);
    this.env = env;
  }

  public DeluxeDiscoveryRequest(String scheme, String env, String version, NetworkService.UpdateListener listener, String sessionToken) {
    super(scheme, env, version, listener, sessionToken);
    this.env = env;
    EPOCLogger.d(this, "DeluxeDiscoveryRequest, env: " + env);
  }


  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    EPOCLogger.d(this, " getResponse ");
    return new DeluxeJsonDiscoveryResponse(networkService, updateListener, env);
  }

  /**
   * A version made of three comma-separated parts is sent as major, minor and
   * timestamp; anything else is sent as a single version defaulting to "0".
   *
   * @param version
   */
  @Override
  protected void addVersionToRequest(String env, String version) {
    // env must not be null here. For "dictionary" the comma split is never tried, so "1,2,3" is
    // sent unchanged as a version value.
    if (env.equals("dictionary")) {
      super.addVersionToRequest(env, version);
      addRequestParam("version", TextUtils.isEmpty(version) ? "0" : version);
    } else {
      if (TextUtils.isEmpty(version)) {
        super.addVersionToRequest(env, version);
      } else {
        String[] vs = version.split(",");
        // For example "4,2,1700" gives major 4, minor 2 and timestamp 1700, while "4,2" falls back
        // to a single version of "4,2".
        if (vs.length == 3) {
          addRequestParam("major", vs[0]);
          addRequestParam("minor", vs[1]);
          addRequestParam("timestamp", vs[2]);
        } else {
          super.addVersionToRequest(env, version);
        }

      }
    }
  }
}
