/*
 * User name, session id and device id are stored as strings in the context's private "Settings"
 * preferences file. Each setter commits synchronously. The protected constructor restricts
 * creation to subclasses and classes in this package.
 */
package com.melsanex.epocdevice;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage preferences for EpocDeviceManager and extending classes */
public class EPOCPreferenceManager {

	private static final String SETTINGS = "Settings";
	private static final String USERNAME = "UserName";
	private static final String SESSIONID = "SessionID";
	
	Context context;

	protected EPOCPreferenceManager(Context context) {

		this.context = context;

	}

	protected SharedPreferences getSettings() {
		return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	public String getUserName() {
		// An unset user name reads as an empty string, while session id and device id read as
		// null.
		return getSettings().getString(USERNAME, "");
	}

	public void setUserName(String value) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USERNAME, value);
		// commit() writes to disk synchronously and blocks the calling thread until the write
		// finishes.
		editor.commit();

	}
	
	public String getSessionID() {
		return getSettings().getString(SESSIONID, null);
	}
	
	void setSessionId(String sessionId) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SESSIONID,sessionId);
		editor.commit();

	}

	String getDeviceId()
	{
		// The device id key is a literal and must match the one in setDeviceId exactly.
		return this.getSettings().getString("deviceId", null);
	}
	
	void setDeviceId(String deviceId)
	{
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("deviceId", deviceId);
		editor.commit();

	}
}
