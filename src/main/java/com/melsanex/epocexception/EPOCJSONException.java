/*
 * Reports unparseable JSON data with the fixed ERROR_BAD_JSON_DATA text, optionally carrying a
 * detail string that getDetailString appends.
 */
package com.melsanex.epocexception;

public class EPOCJSONException extends EPOCException {
    private String errorDetail;

    public EPOCJSONException(Throwable originalCause, int inId, String inClassName, String inMethodName){
        super(originalCause, ErrorMessage.ERROR_BAD_JSON_DATA, inId, inClassName, inMethodName);
    }
    /**
     * Unlike the four-argument form, this one logs itself at once, so the detail reaches the debug
     * log even if the exception is never thrown.
     */
    public EPOCJSONException(Throwable originalCause, int inId, String inClassName, String inMethodName, String errorDetail){
        super(originalCause, ErrorMessage.ERROR_BAD_JSON_DATA, inId, inClassName, inMethodName);
        this.errorDetail = errorDetail;
        logException();
    }
    @Override
    public String getDetailString() {
        String s = " Exception: " + excMessage + "\ncreated in class " + className + "\nin method " + methodName + "\nid is " + errorId +"\nerror String is "+errorDetail;
        if (originalCause != null) s = s + "\noriginal exception is: " + originalCause.getMessage();
        return s;

    }
}
