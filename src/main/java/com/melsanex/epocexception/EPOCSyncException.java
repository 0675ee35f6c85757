/*
 * Sync failure carrying a numeric sync code alongside the usual EPOCException fields.
 */
package com.melsanex.epocexception;

public class EPOCSyncException extends EPOCException {

    private int syncCode;

    protected EPOCSyncException(Throwable originalCause, String inMessage, int inId, String inClassName, String inMethodName) {
        super(originalCause, inMessage, inId, inClassName, inMethodName);
    }

    /**
     * Passes no cause and an id of 0, then stores syncCode, which getSyncCode returns.
     */
    public EPOCSyncException(int syncCode, String inMessage, String inClassName, String inMethodName){
        this(null, inMessage, 0, inClassName, inMethodName);
        this.syncCode = syncCode;
    }

    public int getSyncCode() {
        return syncCode;
    }
}
