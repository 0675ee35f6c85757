/*
 * Extends BaseHttpTask so that callers can get its DefaultHttpClient, initialized first by
 * initHttpClient(), and adjust it, for example its cookie store, before the task is queued.
 */
package com.melsanex.homescreenmessage.net;

import com.melsanex.net.engine.BaseHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import org.apache.http.impl.client.DefaultHttpClient;

public class HSMAdServerMessageHttpTask extends BaseHttpTask {

    public HSMAdServerMessageHttpTask(Request request, Response response) {
        super(request, response);
    }

    public DefaultHttpClient getHttpClient() {
        initHttpClient();
        return httpClient;
    }
}
