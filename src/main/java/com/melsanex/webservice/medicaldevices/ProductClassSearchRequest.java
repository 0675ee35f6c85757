/*
 * Request for the "clinical/epoc/clinical/rx/ProductClass" endpoint with default timeouts of 500
 * ms to connect and 1500 ms to read. In debuggable builds these are taken from the app
 * preferences. It adds the query and "qp" parameters after the superclass has set the host and
 * credentials.
 */
package com.melsanex.webservice.medicaldevices;

import com.melsanex.Epoc;
import com.melsanex.webservice.clinical.ClinicalRequest;

public class ProductClassSearchRequest extends ClinicalRequest {

  private static String endpointPath = "clinical/epoc/clinical/rx/ProductClass";
  /**
   * The query is never assigned in this class, so addQueryParam receives null for it.
   */
  private String query;
  private int pageNumber = -1;
  private int pageSize = -1;
  private String pageToken = null;
  private int retries = -1;
  private long lastUpdated = -1;
  private long updatedAt = -1;
  private int connectTimeout = 500;
  private int socketTimeout = 1500;

  public ProductClassSearchRequest() {

    super(endpointPath);

    configureRequest();
  }

  private void configureRequest() {

    if (Epoc.isDebuggable()) {
      // Preference values are narrowed to int before replacing the defaults.
      connectTimeout = (int) Epoc.getInstance().getAppPreferences().getSearchConnectionTimeout();
      socketTimeout = (int) Epoc.getInstance().getAppPreferences().getSearchResultTimeout();
    }

    setScheme("https");
    setConnectTimeout(connectTimeout);
    setReadTimeout(socketTimeout);

    addQueryParam("query", query);
    // Appended after the username and token parameters that the superclass constructor added.
    addQueryParam("qp", "1");

  }
}
