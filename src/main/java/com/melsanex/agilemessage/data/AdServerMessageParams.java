/*
 * Holds ad server request settings as strings. Most setters normalize null: text fields become
 * empty, the URL falls back to the default host, and the cookie falls back to the no-cookie
 * sentinel. The internal user text is stored exactly as given, so it can be null.
 */
package com.melsanex.agilemessage.data;

public class AdServerMessageParams {

	private String _internalUserText = "";
	private String _occupationText = "";
	private String _specialtyText = "";
	private String _adServerURL = "";
	private String _extUserId = "";
	private String _adServerCookie = AdServerMessageConstants.NO_COOKIE;
	

	
	public boolean isInternalUser() {
		// Any non-null value other than "0" counts as internal, so the default empty text gives
		// true, while null gives false.
		return _internalUserText != null && !_internalUserText.equals("0");
	}
	
	public String getInternalUserText() {
		return _internalUserText;
	}
	
	public void setInternalUserText(String value) {
		_internalUserText = value;
	}
	
	public String getOccupationText() {
		return _occupationText;
	}
	
	public void setOccupationText(String value) {
		_occupationText = value == null ? "" : value;
	}

	public String getSpecialtyText() {
		return _specialtyText;
	}
	
	public void setSpecialtyText(String value) {
		_specialtyText = value == null ? "" : value;
	}
	
	public String getAdServerURL() {
		return _adServerURL;
	}
	
	public void setAdServerURL(String value) {
		// A null value falls back to the constant host, so the getter returns the default server
		// rather than null.
		if (value == null)
			_adServerURL =  AdServerMessageConstants.AD_SERVER_HOST;
		else
			_adServerURL = value;
	}
	
	public String getExtUserId() {
		return _extUserId;
	}
	
	public void setExtUserId(String value) {
		_extUserId = value == null ? "" : value;
	}
	
	public String getAdServerCookie() {
		return _adServerCookie;
	}
	
	public void setAdServerCookie(String value) {
		_adServerCookie = value == null ? AdServerMessageConstants.NO_COOKIE : value;
	}
	
}
