/*
 * Base for GET requests to clinical endpoints. It picks the host, sets the given path and appends
 * the signed-in user's username and token as query parameters.
 */
package com.melsanex.webservice.clinical;

import com.melsanex.Epoc;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.NetworkTypeHelper;

public class ClinicalRequest extends StringHttpRequest {

  private static String endpointName;

  private String pageToken = null;
  private int pageNumber = -1;
  private long lastUpdated = -1;
  private long updatedAt = -1;

  private int timeoutMillis = 30000;

  public ClinicalRequest(String endpointName) {
    // The name is stored in a static field, so each new request overwrites the value that every
    // instance sees.
    ClinicalRequest.endpointName = endpointName;

    if (Epoc.isDebuggable() && Epoc.getInstance().getSettings().isSearchServerOverridden()) {
      // In debuggable builds with an overridden search server, the configured URL is stripped of
      // its http or https prefix and used as the authority.
      setAuthority(Epoc.getInstance().getSettings().getSearchServer().replace("https://", "").replace("http://", ""));
    } else {
      setAuthority(NetworkTypeHelper.getContentUrl() + "/ccg");
    }
    setPath(endpointName);
    addQueryParam("username", Epoc.getAuthCredentials().getUserName());
    addQueryParam("token", Epoc.getAuthCredentials().getToken());

  }

}
