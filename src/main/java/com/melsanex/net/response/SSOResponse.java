package com.melsanex.net.response;

/**
 * Class to hold the SSO response. 
 * 
 */
public class SSOResponse {

	private int errcode;
	
	private String errmsg = null;
	/**
	 * Stays null unless assigned; getUrl then returns null.
	 */
	private String anetSSOURL = null;
	
	public int getErrcode() {
		return errcode;
	}
	
	/**
	 * Returns null when no URL was assigned.
	 */
	public String getUrl() {
		return anetSSOURL;
	}
	
	
	
	
	
}
