/*
 * Marks database failures as an EPOCException subtype, passing all five arguments straight to the
 * parent.
 */
package com.melsanex.epocexception;

public class EPOCDBException extends EPOCException {
    @Deprecated
    public EPOCDBException(Throwable originalCause, String inMessage, int inId, String inClassName, String inMethodName) {
        super(originalCause, inMessage, inId, inClassName, inMethodName);
    }
}
