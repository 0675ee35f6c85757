/*
 * Callback interface for WebServiceCall: content length and progress updates, plus completion,
 * failure or cancellation events that carry the call and any exception.
 */
package com.melsanex.epocweb;

public interface WebServiceListener {

	enum EventType {
		EPOCWebServiceInvocationEventTypeCompleted,
		EPOCWebServiceInvocationEventTypeFailed,
		EPOCWebServiceInvocationEventTypeCanceled,
	}
	
	void onContentLength(int length);
	
	void onProgress(float percentage);
	
	void onEvent(WebServiceCall serviceCall, EventType eventType, Throwable exception);
}
