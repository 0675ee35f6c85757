/*
 * Runs a ProductClassSearchRequest as a blocking GET and wraps the outcome in a
 * MedicalDevicesProductClassResult. The performRequest method builds the URI, applies the
 * request's timeouts and reads the body line by line. A 2xx response yields a result from the body
 * alone, and a 401 returns early with the code and an empty string. Any other status or I/O
 * failure, the latter reported as 504, yields a result from the code and the body read so far.
 */
package com.melsanex.webservice.medicaldevices;

import android.net.Uri;

import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.MedicalDevicesProductClassResult;
import com.melsanex.webservice.clinical.ClinicalRequest;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import java.net.HttpURLConnection;

/**
 * _****************************************************************************************************************
 *                                                                                               HttpMedicalDevicesProductClass
 * 
 *                                     This Class gets the search results for a given product class search request.
 * 
 */

public class HttpMedicalDevicesProductClass {

  public static MedicalDevicesProductClassResult getSearch(ProductClassSearchRequest request) {
    EpocLogger.debug("HttpMedicalDevicesProductClass.getSearch()");

    // Every path through performRequest returns a MedicalDevicesProductClassResult, so this cast
    // holds.
    return (MedicalDevicesProductClassResult) performRequest(request);

  }// end getSearch

  private static Object performRequest(ClinicalRequest request) {

    // Setup return objects
    MedicalDevicesProductClassResult monoResult;
    int statusCode;
    StringBuilder jsonRead = new StringBuilder();
    HttpURLConnection conn = null;

    try {
      // Setup the necessary parts of the request
      EpocLogger.debug("getScheme    : " + request.getScheme());
      EpocLogger.debug("getHost      : " + request.getAuthority());
      EpocLogger.debug("getEndpoint  : " + request.getPath());

      // The URI uses the path and query parameters fixed when the request was constructed.
      Uri url = request.buildUri();
      // These are the request's 500 ms and 1500 ms defaults, or the preference values in
      // debuggable builds.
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

      // A 401 returns at once with an empty body and skips the status mapping below.
      if (statusCode == 401) {

        EpocLogger.debug("Unauthorized...status code" + statusCode);
        return new MedicalDevicesProductClassResult(statusCode, "");

      } else {

        // For codes of 400 and above, getInputStream throws, so those responses reach the handler
        // below as 504.
        try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
          String tempString;

          while ((tempString = streamReader.readLine()) != null) {
            jsonRead.append(tempString);
          }
        }

      }

    } catch (IOException e) {
      EpocLogger.error("performSearch", e);
      // Any I/O failure, including a timeout, becomes 504 so that it takes the failure branch.
      statusCode = 504;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    // Check the statusCode
    if ((statusCode >= 200) && (statusCode <= 299)) {// success
      EpocLogger.debug("Success...status code" + statusCode);

      monoResult = new MedicalDevicesProductClassResult(jsonRead.toString());

    } else {
      EpocLogger.debug("Failure...status code" + statusCode);
      // On the failure branch after an I/O failure, the body is empty, so the result holds just
      // the code.
      monoResult = new MedicalDevicesProductClassResult(statusCode, jsonRead.toString());
    }

    return monoResult;

  }// end performSearch

}
