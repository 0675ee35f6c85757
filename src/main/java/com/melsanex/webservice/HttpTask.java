/*
 * Runs a DdxRequest synchronously as an HTTPS GET on the calling thread and passes the body to
 * subclass hooks. The execute method builds the URI, records it as the last requested URL, opens
 * an instrumented connection and lets configureConnection apply timeouts. It then routes a 200
 * body to handleResponse and a 400 error body to handleBadRequest. Other status codes and I/O
 * failures call neither hook, and onComplete runs once after every attempt.
 */
package com.melsanex.webservice;

import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpTask {

    protected DdxRequest request = null;

    protected int statusCode = -1;

    public HttpTask(DdxRequest request) {
        this.request = request;
    }

    protected abstract void handleResponse(String response);

    /**
     * The default only logs a warning. Subclasses override it to use the body of a 400 response.
     */
    public void handleBadRequest(String response) {
        EpocLogger.warn(this, "handleBadRequest not implemented");
    }

    protected void onComplete() {}

    public HttpTask execute() {

        EpocLogger.debug(this, "doInBackground()");

        Uri uri = request.buildUri();
        Epoc.getInstance().setLastRequestedUrl(uri.toString());
        EpocLogger.debug(this, "URI: " + uri);

        HttpsURLConnection connection = null;
        try {

            // The request must build an https URI, because the connection is cast to
            // HttpsURLConnection. The DdxRequest constructor sets the scheme to https for this
            // reason.
            connection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(new URL(uri.toString()).openConnection());
            // Timeouts are applied before connect so that they govern the connection. Subclasses
            // can override configureConnection to change them.
            configureConnection(connection);
            connection.setRequestMethod("GET");
            connection.connect();

            // statusCode stays -1 if an IOException occurs before a response code is read.
            statusCode = connection.getResponseCode();
            EpocLogger.debug("statusCode: " + statusCode);

            StringBuilder stringBuilder = new StringBuilder();

            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    {
                        // Lines are joined without separators, so line breaks in the body are
                        // dropped. Try-with-resources closes the reader before the hook runs.
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                        }
                        handleResponse(stringBuilder.toString());
                        break;
                    }
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    {
                        // For a 400 response the body is read from the error stream, because
                        // getInputStream throws for this status.
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()))) {
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                        }
                        handleBadRequest(stringBuilder.toString());
                        break;
                    }
            }
        } catch (IOException e) {
            // Failures are only logged and execution continues to onComplete. Callers must check
            // statusCode or their own state to tell success from failure.
            EpocLogger.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Runs after the disconnect in every case: success, a logged failure, or an unhandled
        // status.
        onComplete();

        return this;
    }

    protected void configureConnection(HttpsURLConnection connection) {

        // Limits are 5000 ms to connect and 4000 ms to read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(4000);
    }
}
