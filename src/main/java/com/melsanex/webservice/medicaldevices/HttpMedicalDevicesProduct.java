/*
 * Runs a ProductSearchRequest as a blocking GET and wraps the outcome in a MedDeviceProductResult.
 * Both getSearch overloads forward to performRequest, which builds the URI, applies the request's
 * timeouts, reads the body line by line and maps the status. A 2xx response yields a result built
 * from the body and mURI, and a 401 returns early with only the code. Any other outcome, including
 * an I/O failure reported as 504, yields a result built from the code and whatever body was read.
 */
package com.melsanex.webservice.medicaldevices;

import android.net.Uri;

import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.MedDeviceProductResult;
import com.melsanex.webservice.clinical.ClinicalRequest;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import java.net.HttpURLConnection;

/**
 * _*****************************************************************************************************************
 *                                                                                               HttpMedicalDevicesProduct
 * 
 *                                     This Class gets the search results for a given product search request.
 * 
 */

public class HttpMedicalDevicesProduct {

  public static MedDeviceProductResult getSearch(ProductSearchRequest request) {
    EpocLogger.debug("HttpMedicalDevicesProduct.getSearch()");

    // An empty mURI is stored in a successful result, so that result carries no extra path.
    return (MedDeviceProductResult) performRequest(request, "");
  }// end getSearch

  /**
   * mURI is not added to the request path here. It is only stored in a successful result.
   */
  public static MedDeviceProductResult getSearch(ProductSearchRequest request, String mURI) {
    EpocLogger.debug("HttpMedicalDevicesProduct.getSearch()");

    return (MedDeviceProductResult) performRequest(request, mURI);
  }// end getSearch

  private static Object performRequest(ClinicalRequest request, String mURI) {

    // Setup return objects
    MedDeviceProductResult monoResult;
    int statusCode;
    StringBuilder jsonRead = new StringBuilder();
    HttpURLConnection conn = null;

    try {
      // Setup the necessary parts of the request
      EpocLogger.debug("getScheme    : " + request.getScheme());
      EpocLogger.debug("getHost      : " + request.getAuthority());
      EpocLogger.debug("getEndpoint  : " + request.getPath());

      // Timeouts come from the request, so ProductSearchRequest's 500 ms and 1500 ms defaults
      // apply unless a debuggable build replaced them.
      Uri url = request.buildUri();
      int connectTimeout = request.getConnectTimeout();
      int socketTimeout = request.getReadTimeout();

      // The query carries the user's token, so it stays out of the log
      EpocLogger.debug("URI    : " + url.buildUpon().clearQuery().build());
      EpocLogger.debug("connectionTimeout: " + connectTimeout);
      EpocLogger.debug("socketTimeout: " + socketTimeout);

      // Instantiate and prep connection
      conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(new URL(url.toString()).openConnection());

      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(socketTimeout);

      // Connect
      conn.setRequestMethod("GET");
      conn.connect();

      statusCode = conn.getResponseCode();

      EpocLogger.debug("statusCode : " + statusCode);

      // A 401 skips body reading and the status check below, returning a result that holds only
      // the code.
      if (statusCode == 401) {

        EpocLogger.debug("Unauthorized...status code" + statusCode);
        return new MedDeviceProductResult(statusCode);

      } else {

        // getInputStream throws for codes of 400 and above, so those responses land in the
        // IOException handler and are reported as 504 instead of their own code.
        try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
          String tempString;

          while ((tempString = streamReader.readLine()) != null) {
            jsonRead.append(tempString);
          }
        }

      }

    } catch (IOException e) {
      EpocLogger.error("performSearch", e);
      // Any connect, read or timeout failure becomes 504, which sends it to the failure branch
      // below.
      statusCode = 504;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    // Check the statusCode
    if ((statusCode >= 200) && (statusCode <= 299)) {// success
      EpocLogger.debug("Success...status code" + statusCode);

      monoResult = new MedDeviceProductResult(jsonRead.toString(), mURI);

    } else {
      EpocLogger.debug("Failure...status code" + statusCode);
      // The failure result carries the status code and the body read so far, which is empty after
      // an I/O failure.
      monoResult = new MedDeviceProductResult(statusCode, jsonRead.toString());
    }

    return monoResult;

  }// end performSearch

}
