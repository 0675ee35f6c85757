/*
 * Sends logging data to the content service: the endpoint name picks the path section, "logging"
 * by default, and buildUrl turns each map entry into a query parameter.
 */
package com.melsanex.analytics;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.UrlBuilder;
import com.melsanex.logging.EpocLogger;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingRequest extends CtsRequest {

    private String endpoint = "logging";
    private Map<String, Object> params = null;

    public LoggingRequest(Map<String, Object> params, String endpoint) {
        this();
        this.params = params;
        // A null or empty endpoint keeps the default "logging".
        if (endpoint != null && endpoint.length() > 0) {
            this.endpoint = endpoint;
        }
    }

    public LoggingRequest() {
        params = new HashMap<String, Object>();
    }

    @Override
    public Object parseResponse(String response) {
        try {
            // The body is parsed only to log invalid JSON; the raw string is returned either way.
            JSONObject resultSet = new JSONObject(response);
        } catch (JSONException e) {
            EpocLogger.error(LoggingRequest.class.getName() + ": error parsing response JSON");
        }
        return response;
    }

    @Override
    public URL buildUrl() throws JSONException {
        URL url = null;
        UrlBuilder urlBuilder;
        try {
            urlBuilder = buildRequest(endpoint);
        } catch (EPOCException e) {
            EpocLogger.error(LoggingRequest.class.getName() + ": Cannot build url");
            // Returns null when the base request cannot be built.
            return null;
        }
        if (params != null) {
            // Iteration holds the map's own lock, so code that changes the same map while
            // synchronized on it cannot interfere with the walk.
            synchronized (params) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    Object o = entry.getValue();
                    // Entries with a null key or value are skipped with a debug log and never
                    // reach the URL.
                    if (key != null && o != null) {
                        urlBuilder.addParam(o, key);
                    } else {
                        if(key == null){
                            EpocLogger.debug("key is null!");
                        }
                        else{
                            EpocLogger.debug("value is null! for key: " + key);
                        }
                    }
                }
            }
        }
        url = urlBuilder.toUrl();
        return url;
    }
}
