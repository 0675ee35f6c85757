/*
 * Asks the discovery service for the "AppConfig" configuration block. The base constructor calls
 * this class's overriding init, which sets host and endpoint and adds only datatype, action
 * getConfig and a JSON data query parameter, so the base user, token and version parameters are
 * not added. getResponse later hands the stored env to the response parser.
 */
package com.melsanex.net.request;

import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.JsonDiscoveryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration discovery request
 */
public class ConfigDiscoveryRequest extends DiscoveryRequest {

  /**
   * Has no initializer, so the value init sets during the base constructor is kept afterwards.
   */
  protected String env;

  public ConfigDiscoveryRequest(String token, String env, String instanceCode, String sessionToken) {
    super(token, env, instanceCode, sessionToken);
  }

  public ConfigDiscoveryRequest(String token, String env, String instanceCode, NetworkService.UpdateListener updateListener, String sessionToken) {
    super(token, env, instanceCode, updateListener, sessionToken);
  }

  @Override
  protected void init(String token, String env, String instanceCode, String sessionToken) {
    setPostContentType("application/json");
    printRequestURI = true;
    setHost(token);
    setEndpoint(env);

    // Build the query params
    addRequestParam("datatype", "json");
    addRequestParam("action", "getConfig");

    // Build the data param
    JSONObject data = buildDeliverables();
    // Null only when JSON building failed; the request then goes out without a data parameter.
    if (data != null) {
      String deliverablesJson = data.toString();
      EPOCLogger.d("###Config deliverables: " + deliverablesJson);
      addRequestParam("data", data.toString());
    }

    this.env = env;
  }

  /**
   * Produces {"config_keys":["AppConfig"]}, or null if the JSON library throws.
   */
  private JSONObject buildDeliverables() {
    JSONObject retObj = null;

    try {
      JSONObject deliverablesObj = new JSONObject();
      JSONArray configKeys = new JSONArray();
      configKeys.put("AppConfig");
      deliverablesObj.putOpt("config_keys", configKeys);
      retObj = deliverablesObj;
    } catch (JSONException e) {
      // retObj stays null
    }

    return retObj;
  }

  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    return new JsonDiscoveryResponse(networkService, env, updateListener);
  }

}
