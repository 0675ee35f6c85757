/*
 * Load callback: onLoad gets the result; onError gets the error, a status code and a message.
 */
package com.melsanex.callback2;

public interface LoadListener {
    void onLoad(Object result);
    
    void onError(Throwable error, int statusCode, String message);
}
