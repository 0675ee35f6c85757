package com.melsanex.callback2;

/**
 * Receives either the loaded object or the failure, with a code and a message.
 */
public interface LoadListener {
    void onLoad(Object paramObject);
    
    void onError(Throwable paramThrowable, int paramInt, String paramString);
}
