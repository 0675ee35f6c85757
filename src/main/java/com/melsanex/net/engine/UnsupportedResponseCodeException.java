/*
 * Signals a rejected HTTP status; the code survives only in the message.
 */
package com.melsanex.net.engine;

public class UnsupportedResponseCodeException extends
        Exception {

    public UnsupportedResponseCodeException(int responseCode, String message) {
        super(message);
    }
}
