package com.melsanex.net.response;

/**
 * The account service's answer to a single sign-on reference id, as the older sign-in screen reads it:
 * errcode 0 with the account in verifyRefId, else the service's error code (such as ASE030107, an expired
 * session, or ASE030108, a deactivated practice account).
 */
public class VerifyRefIdWrapper {

	private int errcode;

	private String errorCode = null;

	private VerifyRefIdResponse verifyRefId = null;

	public int getErrcode() {
		return errcode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public VerifyRefIdResponse getVerifyRefId() {
		return verifyRefId;
	}
}
