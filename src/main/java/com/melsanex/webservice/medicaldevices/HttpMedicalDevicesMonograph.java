package com.melsanex.webservice.medicaldevices;

import android.net.Uri;

import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.MedicalDevicesMonographResult;
import com.melsanex.webservice.clinical.ClinicalRequest;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import java.net.HttpURLConnection;

/**
 * Blocking GET for a ClinicalSearchRequest, mapped into a MedicalDevicesMonographResult.
 */
public class HttpMedicalDevicesMonograph {
  /**
   * Perform a search based on the ClinicalSearchRequest
   *
   * @param request
   * @return a MedicalDevicesMonographResult object that will return either the
   *         monograph or the status code
   */
  public static MedicalDevicesMonographResult getSearch(ClinicalSearchRequest request) {
    EpocLogger.debug("HttpMedicalDevicesMonograph.getSearch()");
    // No mURI is given, so the result carries "".
    return (MedicalDevicesMonographResult) performRequest(request, "");
  }// end getSearch

  public static MedicalDevicesMonographResult getSearch(ClinicalSearchRequest request, String mURI) {
    EpocLogger.debug("HttpMedicalDevicesMonograph.getSearch()");
    return (MedicalDevicesMonographResult) performRequest(request, mURI);
  }// end getSearch

  private static Object performRequest(ClinicalRequest request, String mURI) {

    // Setup return objects
    MedicalDevicesMonographResult monoResult;
    int statusCode;
    StringBuilder jsonRead = new StringBuilder();
    HttpURLConnection conn = null;

    EpocLogger.debug("mURI = " + mURI);
    try {
      // Setup the necessary parts of the request
      EpocLogger.debug("getScheme    : " + request.getScheme());
      EpocLogger.debug("getHost      : " + request.getAuthority());
      EpocLogger.debug("getEndpoint  : " + request.getPath());

      // The product's web service path, which the monograph screen maps its epoc:// link to, follows the endpoint.
      if (mURI != null && mURI.length() > 0) {
        request.setPath(request.getPath() + mURI);
      }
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

      // A 401 returns at once with the status and mURI, skipping the body read.
      if (statusCode == 401) {

        EpocLogger.debug("Unauthorized...status code" + statusCode);
        return new MedicalDevicesMonographResult(statusCode, mURI);

      } else {

        // For statuses of 400 and above, getInputStream throws, so those land in the catch and are
        // reported as 504.
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String tempString;

        while ((tempString = streamReader.readLine()) != null) {
          // Lines are joined without separators.
          jsonRead.append(tempString);
        }
        streamReader.close();

      }

    } catch (IOException e) {
      EpocLogger.error("performSearch", e);
      // Any IOException, including one from an error status, becomes 504.
      statusCode = 504;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    // Check the statusCode
    if ((statusCode >= 200) && (statusCode <= 299)) {// success
      EpocLogger.debug("Success...status code" + statusCode);
      monoResult = new MedicalDevicesMonographResult(jsonRead.toString(), mURI);
    } else {
      EpocLogger.debug("Failure...status code" + statusCode);
      // Failures keep mURI, not the body.
      monoResult = new MedicalDevicesMonographResult(statusCode, mURI);
    }

    return monoResult;

  }// end performSearch

}
