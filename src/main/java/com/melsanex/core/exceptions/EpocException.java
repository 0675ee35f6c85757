package com.melsanex.core.exceptions;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import com.melsanex.Epoc;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * Base Epoc exception
 */
public class EpocException extends Exception {

	private static final long serialVersionUID = -1805663620900813693L;

	private String msgDisplayToUser;
	private String reasonDisplayToUser;
	private Throwable realException;
	private String className;
	private String methodName;
	private int errorID;

	
	/**
	 * The reason becomes the Throwable message and the real exception its cause, so getMessage()
	 * returns the reason.
	 */
	public EpocException(Throwable theRealException, String theReasonDisplayToUser, int theErrorID, String theClassName, String theMethodName) {
		super(theReasonDisplayToUser, theRealException);

		this.realException = theRealException;
		this.reasonDisplayToUser = theReasonDisplayToUser;
		this.errorID = theErrorID;
		this.className = theClassName;
		this.methodName = theMethodName;
	}
	
	
	/*
	 * Builds a multi-line description of the exception: reason, class, method, id
	 * and, if present, the message of the original exception.
	 */
	public String tracePrint() {
		// Null fields are printed as the text "null"; the original exception adds a line only when
		// present.
		String trace = " Exception: " + reasonDisplayToUser + "\ncreated in class " + className + "\nin method " + methodName + "\nid is " + errorID;
		if (realException != null) trace = trace + "\noriginal exception is: " + realException.getMessage();
		
		return trace;
	}
	
	
	/*
	 * A quick way to write the exception to the debug output log
	 */
	public void print() {
		Epoc.log.d(tracePrint());
		this.printStackTrace();
		if (this.realException != null) this.realException.printStackTrace();
	}


	/**
	 * Not set by any constructor, so this stays null until setMsgDisplayToUser is called.
	 */
	public String getMsgDisplayToUser() {
		return msgDisplayToUser;
	}

	public void setMsgDisplayToUser(String msgDisplayToUser) {
		this.msgDisplayToUser = msgDisplayToUser;
	}

	public int getErrorID() {
		return errorID;
	}

	public void setErrorID(int errorID) {
		this.errorID = errorID;
	}

	public Throwable getRealException() {
		return realException;
	}

	public void setRealException(Throwable realException) {
		this.realException = realException;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getReasonDisplayToUser() {
		return reasonDisplayToUser;
	}

	public void setReasonDisplayToUser(String reasonDisplayToUser) {
		this.reasonDisplayToUser = reasonDisplayToUser;
	}
	
	
	/*
	 * Given a Throwable, see if it is related to a net connect problem (and not a data problem)
	 */
	public static boolean isNetworkException(Throwable e) {
		// EpocNetException is tested before the general EpocException branch, so it counts as
		// network even without a real exception. Other EpocExceptions are unwrapped through their
		// real exception until a non-Epoc cause decides. Null input returns false, since
		// instanceof fails on null.
		boolean isNetwork = true;
		
		if ( (e instanceof SocketException) ||
			(e instanceof SocketTimeoutException) ||
			(e instanceof UnknownHostException) ||
			(e instanceof UnknownServiceException) ||
			(e instanceof EpocNetException) ) {
			
			isNetwork = true;
		} else if (e instanceof EpocException) {
			EpocException ee = (EpocException) e;
			if (ee.getRealException() != null) return isNetworkException(ee.getRealException());
			else isNetwork = false;
		} else isNetwork = false;

		return isNetwork;
	}  // isNetworkException()
	
	
	/*
	 * Given a Throwable, see if it is related to a storage out-of-capacity (and not a data or a net connect problem)
	 */
	public static boolean isOUtSpaceException(Throwable e) {
		boolean isOutOfSpace = true;
		
		// A plain IOException counts only when its text contains the out-of-space message; other
		// IO failures return false. EpocStorageException is tested before the unwrapping branch,
		// so it matches with no real exception.
		if ( (e instanceof IOException && e.toString().contains("No space left on device")) ||
				(e instanceof SQLiteDiskIOException) ||
				(e instanceof SQLiteFullException) ||
				(e instanceof EpocStorageException) ) {
			
			isOutOfSpace = true;
		} else if (e instanceof EpocException) {
			EpocException ee = (EpocException) e;
			if (ee.getRealException() != null) return isOUtSpaceException(ee.getRealException());
			else isOutOfSpace = false;
		} else isOutOfSpace = false;

		return isOutOfSpace;
	}  // isOUtSpaceException()
	
	
}  // class EpocException
