/*
 * Runs HTTP requests described by work intents on a background worker and returns the response
 * text through a local broadcast. onHandleWork reads the URL extra and sends a POST when post data
 * is present, otherwise a GET. It then broadcasts the result with the intent's tag under the
 * webServiceResponse action. A stop action seen in onStartCommand sets the shared stopRequested
 * flag, which onHandleWork checks before starting work and again before broadcasting.
 */
package com.melsanex.io.net.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melsanex.Epoc;
import com.melsanex.epocweb.WebServiceCall;
import com.melsanex.logging.EpocLogger;

import java.net.URL;

public class WebInvocationService extends JobIntentService {
    /**
     * Keys for work-intent extras and for the response broadcast. EXTRA_STOP is the value of the
     * action extra that asks for a stop, not a key.
     */
    public static String EXTRA_POST_DATA = "postData";
    public static String EXTRA_RESPONSE = "response";
    public static String EXTRA_STOP = "stop";
    public static String EXTRA_TAG = "tag";
    public static String EXTRA_URL = "url";
    public static String EXTRA_ACTION = "action";

    /**
     * volatile because onStartCommand writes it on the main thread while onHandleWork reads it on
     * the worker thread.
     */
    private volatile boolean stopRequested = false;

    public static void enqueueWork(Context context, Intent work) {
        // All work for this service is queued under this one fixed job ID.
        enqueueWork(context, WebInvocationService.class, 77032, work);
    }

    /**
     * Returns the response body only when executeSync reports success. A failed call, an encoding
     * error or any other exception gives null after logging.
     */
    private String postRequest(URL endpoint, String postData) {
        String response = null;
        WebServiceCall call = null;

        try {
            byte[] content = postData.getBytes("UTF-8");
            call = WebServiceCall.create(endpoint, "POST", content);

            try {
                boolean responseCode = call.executeSync();

                if (responseCode) {
                    response = call.getResponseText();
                }
            } catch (Exception err) {
                EpocLogger.error(err);
            }
        } catch (Exception err) {
            EpocLogger.error(err);
        }

        return response;
    }

    /**
     * Unlike postRequest, the call is created outside the try, so an exception there propagates to
     * the catch in onHandleWork.
     */
    private String fetchResponse(URL endpoint) {
        WebServiceCall call = WebServiceCall.get(endpoint);

        String response = null;

        try {
            boolean responseCode = call.executeSync();

            if (responseCode) {
                response = call.getResponseText();
            }
        } catch (Exception e) {
            EpocLogger.error(e);
        }

        return response;
    }

    private void broadcastResponse(String response, String tag) {

        Intent responseIntent = new Intent("webServiceResponse");
        responseIntent.putExtra(EXTRA_RESPONSE, response);
        responseIntent.putExtra(EXTRA_TAG, tag);

        // Without a live application instance there is no context to broadcast with, so the
        // response is dropped.
        if (Epoc.getInstance() != null) {
            LocalBroadcastManager.getInstance(Epoc.getAppContext()).sendBroadcast(responseIntent);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            //stop our services if we've received a stop signal via action keyword.
            if (intent.hasExtra(EXTRA_ACTION) && intent.getStringExtra(EXTRA_ACTION).equals(EXTRA_STOP) || stopRequested) {
                stopSelf();
                return;
            }

            if (intent.hasExtra(EXTRA_URL)) {
                URL endpoint = null;
                String response = null;
                try {
                    // A malformed URL throws here; the catch below logs it and broadcasts a null
                    // response to a tagged requester.
                    endpoint = new URL(intent.getStringExtra(EXTRA_URL));
                    String postString = intent.getStringExtra(EXTRA_POST_DATA);

                    if (postString != null) {
                        response = postRequest(endpoint, postString);
                    } else {
                        response = fetchResponse(endpoint);
                    }

                    // Requests without a tag still run, but their response is never broadcast.
                    if (intent.hasExtra(EXTRA_TAG)) {
                        String tag = intent.getStringExtra(EXTRA_TAG);

                        if (!stopRequested) {
                            broadcastResponse(response, tag);
                        } else {
                            stopSelf();
                        }
                    }
                } catch (Exception e) {
                    EpocLogger.error(e);
                    if (intent.hasExtra(EXTRA_TAG) && !stopRequested) {
                        broadcastResponse(null, intent.getStringExtra(EXTRA_TAG));
                    }
                }
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(EXTRA_ACTION)) {
            String actionString = intent.getStringExtra(EXTRA_ACTION);
            // Any action extra overwrites the flag, so a later intent whose action is not stop
            // clears an earlier stop request.
            stopRequested = actionString.equals(EXTRA_STOP);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
