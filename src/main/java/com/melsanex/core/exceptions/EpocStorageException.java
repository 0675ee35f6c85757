/*
 * A storage failure with no wrapped cause; EpocException.isOUtSpaceException treats every instance
 * as out-of-space without looking at its null real exception.
 */
package com.melsanex.core.exceptions;

/**
 * Epoc storage exceptions
 */
public class EpocStorageException extends EpocException {

	private static final long serialVersionUID = -8601190278098737349L;

	public EpocStorageException(String theReasonDisplayToUser, int theErrorID, String theClassName, String theMethodName) {
		super(null, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
	}
	
}
