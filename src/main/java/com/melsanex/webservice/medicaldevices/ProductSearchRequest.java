/*
 * Request for the "clinical/epoc/clinical/rx/Product" endpoint with default timeouts of 500 ms to
 * connect and 1500 ms to read. In debuggable builds these are replaced by app preference values,
 * and the query and "qp" parameters are added after the superclass setup.
 */
package com.melsanex.webservice.medicaldevices;

import com.melsanex.Epoc;
import com.melsanex.webservice.clinical.ClinicalRequest;

public class ProductSearchRequest extends ClinicalRequest {

  private static String endpointPath = "clinical/epoc/clinical/rx/Product";

  private String query = "";

  private int connectTimeout = 500;
  private int socketTimeout = 1500;

  public ProductSearchRequest() {

    super(endpointPath);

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

    // The query is always empty at this point, because it is set only by its initializer.
    addQueryParam("query", query);
    addQueryParam("qp", "1");

  }

}
