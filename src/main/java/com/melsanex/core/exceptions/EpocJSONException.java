/*
 * Reports parsing failures; the user-facing reason is always fixed to "Data parsing error", so
 * callers supply only the cause, error id and origin.
 */
package com.melsanex.core.exceptions;

/**
 * Epoc JSON Processing Exception
 */
public class EpocJSONException extends EpocException {

	private static final long serialVersionUID = -6022862427988110780L;

	public EpocJSONException(Throwable theRealException, int theErrorID, String theClassName, String theMethodName) {
		super(theRealException, "Data parsing error", theErrorID, theClassName, theMethodName);
	}
	
}
