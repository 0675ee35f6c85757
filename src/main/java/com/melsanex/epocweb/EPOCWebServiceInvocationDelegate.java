/*
 * Callback contract for EPOCWebServiceInvocation, which reports each outcome as Completed, Failed
 * or Canceled; only Failed is sent with an error.
 */
package com.melsanex.epocweb;

public interface EPOCWebServiceInvocationDelegate {
    enum  EPOCWebServiceInvocationEventType {
        EPOCWebServiceInvocationEventTypeCompleted,
        EPOCWebServiceInvocationEventTypeFailed,
        EPOCWebServiceInvocationEventTypeCanceled
    }

    void invocationDidFinish(EPOCWebServiceInvocation invocation, EPOCWebServiceInvocationEventType eventType, Throwable error);

}
