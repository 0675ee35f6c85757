/*
 * Extends EpocException with a severity level and an optional attached object for sync failures.
 * Both public constructors delegate to the protected one and then set errorLevel; the
 * four-argument form also fixes the error id at 0 and the cause at null. Level and object stay
 * changeable through their setters.
 */
package com.melsanex.core.exceptions;

/**
 * Epoc Sync Process Exceptions
 */
public class EpocSyncException extends EpocException {
	
	private static final long serialVersionUID = 7219366329013478702L;

    public static final int LEVEL_IGNORE = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_RETRY_IGNORE = 3;
	public static final int LEVEL_RETRY_FATAL = 4;
	public static final int LEVEL_FATAL = 5;
	public static final int LEVEL_IGNORE_OR_FATAL = 10;
	
	/**
	 * Stays 0, which matches none of the LEVEL constants, when only the protected constructor
	 * runs.
	 */
	private int errorLevel;
	/**
	 * No constructor sets this; it stays null until setErrorObj is called.
	 */
	private Object errorObj;
	
	protected EpocSyncException(Throwable theRealException, String theReasonDisplayToUser, int theErrorID,
			String theClassName, String theMethodName) {
		super(theRealException, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
	}
	

    public EpocSyncException(int errorLevel, Throwable theRealException, String theReasonDisplayToUser, int theErrorID, String theClassName, String theMethodName) {
        this(theRealException, theReasonDisplayToUser, theErrorID, theClassName, theMethodName);
        this.errorLevel = errorLevel;
    }
    
    
    public EpocSyncException(int errorLevel, String theReasonDisplayToUser, String theClassName, String theMethodName) {
        this(null, theReasonDisplayToUser, 0, theClassName, theMethodName);
        this.errorLevel = errorLevel;
    }

	
	public int getErrorLevel() {
		return errorLevel;
	}


	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
	}


	public Object getErrorObj() {
		return errorObj;
	}


	public void setErrorObj(Object errorObj) {
		this.errorObj = errorObj;
	}
	
}
