/*
 * An EpocException subtype adding no state; its constructor forwards all five arguments, including
 * the wrapped cause, unchanged to the base class.
 */
package com.melsanex.core.exceptions;

public class EpocNoAuthFoundException extends EpocException{

	private static final long serialVersionUID = -4528518652343962956L;

	public EpocNoAuthFoundException(Throwable theRealException, String theReasonDisplayToUser, int theErrorID,
			String theClassName, String theMethodName) {
                super(theRealException, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
	}

}
