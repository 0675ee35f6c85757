/*
 * Builds a NetworkEngine request for the given kind and URL and stores the doc alert record in the
 * inherited docAlertRecord field.
 */
package com.melsanex.monograph3;

import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.net.engine.NetworkEngine;

public final class ContentRequest extends NetworkEngine.BaseRequest {

    public ContentRequest(final int kind, final String url,
            final DocAlertRecord alerts) {
        super(kind, url);
        docAlertRecord = alerts;
    }

}
