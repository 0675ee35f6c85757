/*
 * Wraps a database failure as an EpocException, passing cause, user-facing reason, error id and
 * originating class and method unchanged to the base.
 */
package com.melsanex.core.exceptions;

/**
 * Epoc Database exceptions
 */
public class EpocDBException extends EpocException {

    private static final long serialVersionUID = -5535622047769211149L;

    public EpocDBException(Throwable theRealException, String theReasonDisplayToUser, int theErrorID, String theClassName, String theMethodName) {
        super(theRealException, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
    }
}
