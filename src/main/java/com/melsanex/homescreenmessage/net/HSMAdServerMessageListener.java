/*
 * Callback that receives the response text or the failure, each with its request id.
 */
package com.melsanex.homescreenmessage.net;

public interface HSMAdServerMessageListener {
    
    void requestExecuted(int requestId, String data);
    
    void requestFailed(int requestId, Throwable error);

}
