/*
 * Receives decoded ad HTML from AdRequestService, or the failed response and cause.
 */
package com.melsanex.ad.request;

import com.melsanex.net.engine.HttpResponse2;

public interface AdResponseListener {
    
    public void onResponse (HttpResponse2 response, String html);
    public void onFailure (HttpResponse2 response, Throwable exception);
}
