/*
 * Enumerates the result codes of the commercial services, each pairing a numeric code with a
 * message that may be null, as for codes 121 and 131. The two static helpers test a value against
 * the no-error and user-cancel constants by numeric code and treat null as neither. The message
 * field can be changed: the network service writes an exception's text into it before passing the
 * constant on. Each constant is one shared instance, so that text stays visible to every later
 * reader of msg().
 */
package com.melsanex.commercial;

public enum ErrorCode {

    EpocEssNoError(0, "No error has occured"), 
    EpocAuthFailedError(3, "User authentication failed "),
    
    EpocEssUserCanceled(10, "User canceled operation"), 
    
    EpocEssTrackingReportNoData(100, "CDS server didn't receive a valid response to a 'report' (tracking) invocation."), 
   
    EpocEssAskMfrDiscoveryServer(120, "ASkMfr web service did not receive a valid response to 'discovery' invocation."), 
    EpocEssAskMfrDiscoveryNoData(121, null),
    
    EpocEssMDetailDiscoveryNoData(130, "Mobile Detail web service did not receive a valid response to 'discovery' invocation."),
    EpocEssMDeatilDiscoveryServer(131, null),
    
    EpocEssPasswordTokenIsNil(150, "Essentials Password Token returned nil for 'token' field."),
    EpocEssPasswordTokenNotAccepted(151, "Essentials Password Token is not accepted."),

    EpocEssNetworkError(160, "An Clinref network error has occurred. If the error persists, please email Clinref support for assistance at support@clinref.example"),
    EpocGeneralError(161, "An Clinref error has occurred. If the error persists, please email Clinref support for assistance at support@clinref.example"),
    EpocEssOutOfSpaceError(162, "An Clinref out of storage space error has occurred. Please free some space on the device. If the error persists, please email Clinref support for assistance at support@clinref.example."),
    EpocEssDatabaseError(163, "An Clinref database error has occurred."),
	
	EpocDataPayloadError(172, "An Clinref error has occurred. If the error persists, please email Clinref support for assistance at support@clinref.example"),
    EpocTimeoutError(173, "An Clinref network error has occurred. If the error persists, please email Clinref support for assistance at support@clinref.example"),

    EpocTheftError(174, "User profile Theft error"),
    EpocStolenError(175, "User profile Stolen error");
    
    /**
     * Numeric code compared by the helpers below; held as a long although every constant passes an
     * int literal.
     */
    private final long errorCode;
    /**
     * Not final so setMsg can replace it; starts as the constructor's text, which may be null.
     */
    private String errorMsg;
    
    private ErrorCode(long errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Returns true only for a non-null value whose code equals 10, the user-cancel code; null
     * gives false.
     */
    public static boolean isEpocErrorCancelation(ErrorCode errorCode) {
        boolean result = false;
        if (errorCode != null) {
            long code = errorCode.code();
            if (EpocEssUserCanceled.code() == code)
                result = true;
            else
                result = false;

        }
        return result;
    }

    /**
     * Returns true only for a non-null value whose code is 0; null gives false rather than
     * counting as no error.
     */
    public static boolean isEpocErrorNone(ErrorCode errorCode) {
        boolean result = false;
        if (errorCode != null && errorCode.code() == EpocEssNoError.code())
            result = true;
        else
            result = false;
        return result;
    }
    
    public long code()
    {
        return this.errorCode;
    }

    public String msg()
    {
        return this.errorMsg;
    }
    
    /**
     * Changes the message on the shared constant itself, so the text persists until the next call
     * replaces it.
     */
    public void setMsg(String msg)
    {
    	errorMsg = msg;
    }

}
