/*
 * Network failure with no wrapped cause; isNetworkError returns true for any instance.
 */
package com.melsanex.epocexception;

public class EPOCNetException extends EPOCException {

    @Deprecated
    public EPOCNetException(String inMessage, int inId, String inClassName, String inMethodName) {
        super(null, inMessage, inId, inClassName, inMethodName);
    }
}
