/*
 * Receives a commercial request's response and the ErrorCode that CommercialNetworkService chose
 * for it.
 */
package com.melsanex.commercial.service;

import com.melsanex.commercial.ErrorCode;
import com.melsanex.net.engine.HttpResponse2;

public interface ResponseCallback {
	public void onResult(HttpResponse2 result, ErrorCode errorCode);
}
