/*
 * Buffered HTTP task exposing its Apache client: getHttpClient runs initHttpClient and returns the
 * field, letting AdRequestService add cookies before submitting.
 */
package com.melsanex.ad.request;

import com.melsanex.net.engine.BufferedHttpTask;
import com.melsanex.net.engine.HttpRequest2;
import com.melsanex.net.engine.HttpResponse2;

import org.apache.http.impl.client.DefaultHttpClient;

public class AdRequestTask extends BufferedHttpTask{

    public AdRequestTask(HttpRequest2 request, HttpResponse2 response) {
        super(request, response);
    }
    
    public DefaultHttpClient getHttpClient() {
        initHttpClient();
        return httpClient;
    }
}
