/*
 * Request for the "clinical" endpoint with default timeouts of 500 ms to connect and 1500 ms to
 * read. In debuggable builds these defaults are replaced by values from the app preferences.
 */
package com.melsanex.webservice.medicaldevices;

import com.melsanex.Epoc;
import com.melsanex.webservice.clinical.ClinicalRequest;

public class ClinicalSearchRequest extends ClinicalRequest {

  private static String endpointPath = "clinical";

  private String query = "";

  private int connectTimeout = 500;
  private int socketTimeout = 1500;

  public ClinicalSearchRequest() {

    super(endpointPath);

    // Runs after the superclass constructor, so the host, path and credentials are already set.
    configureRequest();

  }

  private void configureRequest() {

    if (Epoc.isDebuggable()) {
      connectTimeout = (int) Epoc.getInstance().getAppPreferences().getSearchConnectionTimeout();
      socketTimeout = (int) Epoc.getInstance().getAppPreferences().getSearchResultTimeout();
    }

    setScheme("https");
    setConnectTimeout(connectTimeout);
    setReadTimeout(socketTimeout);

    // The query is always the empty string here, since nothing assigns it before this call.
    addQueryParam("query", query);
    addQueryParam("qp", "1");

  }

}
