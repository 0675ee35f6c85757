/*
 * Sends a POST discovery request whose form body repeats the user, platform, type, runtime, os and
 * version values, alongside the query parameters the base constructor already added. The data
 * parameter is an empty JSON object. A failure is stored through setInitError instead of being
 * thrown, so getInitError reports it.
 */
package com.melsanex.net.request;

import android.text.TextUtils;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.DirectoryJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Directory discovery request
 */
public class DirectoryDiscoveryRequest extends DiscoveryRequest {

  private JSONArray deliverables = new JSONArray();
  private JSONArray epCompletionTrackingEvents = new JSONArray();

  public DirectoryDiscoveryRequest(String token, String env, String instanceCode, NetworkService.UpdateListener updateListener, String sessionToken) {
    super(token, env, instanceCode, updateListener, sessionToken);
    init(instanceCode);
  }

  public DirectoryDiscoveryRequest(String token, String env, String instanceCode, String sessionToken) {
    super(token, env, instanceCode, sessionToken);
    init(instanceCode);
  }

  /**
   * Private and called after the base constructor, so it does not replace the base init; an empty
   * or null instanceCode is sent as version 0.
   */
  private void init(String instanceCode) {
    try {
      setMethod("POST");
      setPostRDP("true");

      // POST params
      addPOSTRequestParam("user", getUser());
      addPOSTRequestParam("platform", getPlatform());
      addPOSTRequestParam("platformtype", getPlatformType());
      addPOSTRequestParam("type", getType());
      addPOSTRequestParam("runtime", getRuntime());
      addPOSTRequestParam("os", getOS());
      addPOSTRequestParam("version", TextUtils.isEmpty(instanceCode) ? "0" : instanceCode);

      // POST data as JSON
      JSONObject data = new JSONObject();

      EPOCLogger.d("POST " + data.toString());
      // Always "{}", because nothing is put into data.
      addPOSTRequestParam("data", data.toString());
    } catch (Exception e) {
      this.setInitError(e);
    }
  }

  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    return new DirectoryJsonDiscoveryResponse(networkService, updateListener);
  }

}
