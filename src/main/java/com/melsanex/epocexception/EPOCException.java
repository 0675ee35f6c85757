/*
 * Defines the base checked exception for app errors, holding a message, numeric id, origin class
 * and method, and the wrapped cause, plus a user-facing flag and ErrorMessage type that only
 * setErrorType fills in. The static checks classify any Throwable as a network or storage failure
 * by walking nested EPOCException causes. logException and getDetailString turn the stored fields
 * into log text.
 */
package com.melsanex.epocexception;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import com.melsanex.logging.EpocLogger;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class EPOCException extends Exception {

    protected int errorId;
    protected String className;
    protected String methodName;
    protected String excMessage;
    protected Throwable originalCause;

    protected boolean userFacing = false;
    protected ErrorMessage errorType = null;

    private void ensureErrorType() {
        if(errorType == null) setErrorType(ErrorMessage.GENERIC);
    }

    /**
     * Returns false for null, since instanceof fails on it. Recursion follows only causes held by
     * EPOCException wrappers, so a SocketException nested inside a plain IOException is not found.
     */
    public static boolean isNetworkError(Throwable e) {
        if(    e instanceof SocketException
            || e instanceof SocketTimeoutException
            || e instanceof UnknownHostException
            || e instanceof UnknownServiceException)
            return true;

        if(e instanceof EPOCNetException) {
            return true;
        }

        if(e instanceof EPOCException) {
            EPOCException ee = (EPOCException)e;

            if(ee.getOriginalCause() != null) return isNetworkError(ee.getOriginalCause());
        }

        return false;
    }

    public static boolean isStorageError(Throwable e) {
        // toString gives the class name plus the message, so the text match depends on the
        // message; an IOException with a null message gives false here.
        if(e instanceof IOException && e.toString().contains("No space left on device")) return true;

        if(e instanceof SQLiteDiskIOException) return true;
        if(e instanceof SQLiteFullException) return true;

        if(e instanceof EPOCStorageException) return true;

        if(e instanceof EPOCException) {
            EPOCException ee = (EPOCException)e;
            if(ee.getOriginalCause() != null) return isStorageError(ee.getOriginalCause());
        }

        return false;
    }

    public static boolean isUnknownHostError(Throwable e) {
        // Unlike the two checks above, this looks only at e itself, so an UnknownHostException
        // wrapped in an EPOCException gives false.
        return (e instanceof UnknownHostException) ? true : false;
    }

    public Throwable getOriginalCause() {
        return originalCause;
    }

    /**
     * Both message constructors leave errorType null; the stored excMessage is returned as given,
     * and the GENERIC text is used only when no message is stored.
     */
    public String getExcMessage() {
        if(excMessage == null) ensureErrorType();
        return excMessage;
    }

    public void logException() {
        EpocLogger.debug(getDetailString());
        printStackTrace();
        if(originalCause != null) originalCause.printStackTrace();
    }

    /**
     * Overwrites excMessage and userFacing from the given constant; the message passed to
     * Throwable at construction, which getMessage returns, is left unchanged.
     */
    public void setErrorType(ErrorMessage errorType) {
        this.errorType = errorType;
        this.excMessage = errorType.getExcMessage();
        this.userFacing = errorType.isUserFacing();
    }

    public String getDetailString() {
        String s = " Exception: " + excMessage + "\ncreated in class " + className + "\nin method " + methodName + "\nid is " + errorId;
        if (originalCause != null) s = s + "\noriginal exception is: " + originalCause.getMessage();
        return s;
    }

    public EPOCException(Throwable originalCause, String inMessage, int inId, String inClassName, String inMethodName) {
        super(inMessage, originalCause);
        this.originalCause = originalCause;
        this.excMessage = inMessage;
        this.errorId = inId;
        this.className = inClassName;
        this.methodName = inMethodName;
    }

    /**
     * The constant's user-facing flag is not copied, so userFacing stays false even for a DIALOG_
     * constant.
     */
    public EPOCException(Throwable originalCause, ErrorMessage inMessage, int inId, String inClassName, String inMethodName) {
        super(inMessage.getExcMessage(), originalCause);
        this.originalCause = originalCause;
        this.excMessage = inMessage.getExcMessage();
        this.errorId = inId;
        this.className = inClassName;
        this.methodName = inMethodName;
    }

    /**
     * getMessage returns null here because super() gets no message; only excMessage holds the
     * GENERIC text.
     */
    public EPOCException() {
        super();
        setErrorType(ErrorMessage.GENERIC);
    }
}
