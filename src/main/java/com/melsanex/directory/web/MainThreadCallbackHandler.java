/*
 * Extends the commercial network service in two ways: read and connect timeouts are reported as
 * EpocTimeoutError, and results can be delivered on the Android main thread. With the one-argument
 * constructor, or postCallback true, notifyCallback wraps the callback in a Runnable posted to a
 * Handler on the application context's main looper. With false it defers to the superclass's
 * delivery.
 */
package com.melsanex.directory.web;

import android.content.Context;
import android.os.Handler;

import com.melsanex.Epoc;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.CommercialNetworkService;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.net.engine.HttpResponse2;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class MainThreadCallbackHandler extends CommercialNetworkService {
    // When true, callbacks are posted to the main thread.
    private final boolean postToMainThread;

    /**
     * Compares exact classes: a read timeout (SocketTimeoutException) or a connect timeout
     * (ConnectTimeoutException).
     */
    private boolean isTimeoutError(Throwable exception) {

        Class<? extends Throwable> classVar = exception.getClass();

        // Exact class comparison means subclasses of these exceptions are not treated as timeouts.
        return (classVar == SocketTimeoutException.class || classVar == ConnectTimeoutException.class);
    }

    public MainThreadCallbackHandler(ResponseCallback callback) {
        this(callback, true);
    }

    public MainThreadCallbackHandler(ResponseCallback callback, boolean postCallback) {
        super(callback);
        this.postToMainThread = postCallback;
    }

    private void postToMain(Runnable runnable) {
        Context appContext = Epoc.getAppContext();
        // With no application context the Runnable is never posted, so the callback is not invoked
        // at all.
        if (appContext != null) {
            Handler handler = new Handler(appContext.getMainLooper());
            handler.post(runnable);
        }
    }

    @Override
    protected ErrorCode toErrorCode(Throwable throwable) {
        // Only timeouts are reclassified. Every other code from the superclass passes through
        // unchanged.
        ErrorCode code = super.toErrorCode(throwable);
        // Report read and connect timeouts as timeout errors.
        if (isTimeoutError(throwable)) {
            return ErrorCode.EpocTimeoutError;
        }
        return code;
    }

    @Override
    protected void notifyCallback(final ResponseCallback callback, final HttpResponse2 response, final ErrorCode code) {
        if (postToMainThread) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(response, code);
                }
            });
        } else {
            super.notifyCallback(callback, response, code);
        }
    }
}
