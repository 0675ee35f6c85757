/*
 * Extends Exception directly, not EPOCException, so isNetworkError and isStorageError return false
 * for it.
 */
package com.melsanex.epocexception;

public class EPOCUnsupportedResponseCodeException extends Exception {

    private int responseCode;

    public EPOCUnsupportedResponseCodeException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}
