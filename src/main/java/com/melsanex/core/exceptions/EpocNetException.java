/*
 * A network failure with no wrapped cause; EpocException.isNetworkException returns true for any
 * instance without looking at its null real exception.
 */
package com.melsanex.core.exceptions;

/**
 * Epoc network exceptions
 */
public class EpocNetException extends EpocException {

	private static final long serialVersionUID = -4698275804998222836L;
	
		
	public EpocNetException(String theReasonDisplayToUser, int theErrorID, String theClassName, String theMethodName) {
		super(null, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
	}
	
}
