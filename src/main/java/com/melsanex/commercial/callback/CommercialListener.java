package com.melsanex.commercial.callback;

import com.melsanex.commercial.model.AppProperties;
import com.melsanex.net.engine.NetworkRequest;

/**
 * Hears how a commercial request ended: its app properties, or the status and error of its failure.
 */
public interface CommercialListener {
    void onRequestFailed(int statusCode, Throwable error);

    void onRequestCompleted(NetworkRequest<?> request, AppProperties appProperties);
}
