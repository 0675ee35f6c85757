/*
 * Reads and writes the logging session state (session ID, sequence number and last active time) in
 * the private preferences file named by Constants.Settings.SETTINGS. Each accessor fetches the
 * preferences again from the stored context, and each setter commits before returning.
 */
package com.melsanex.cl;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	private Context cxt = null;

	/**
	 * The context must be non-null, because otherwise cxt stays null and the getSettings call
	 * below throws.
	 */
	public Settings(Context context) {
		if (context != null) {
			cxt = context;
		}

		getSettings();
	}

	public SharedPreferences getSettings() {
		return cxt.getSharedPreferences(Constants.Settings.SETTINGS, Context.MODE_PRIVATE);
	}

	public String getCLSessionID() {
		SharedPreferences settings = getSettings();
		return settings.getString(Constants.Settings.CL_SESSION_ID, "-1");
	}

	public void setCLSessionID(String value) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Constants.Settings.CL_SESSION_ID, value);
		editor.commit();
	}

	/**
	 * Returns -1 when nothing is stored; CLTrackManager.track sends an app launch only when it
	 * reads 0.
	 */
	public int getCLSeqNum() {
		SharedPreferences settings = getSettings();
		return settings.getInt(Constants.Settings.CL_SEQ_NUM, -1);
	}

	public void setCLSeqNum(int value) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(Constants.Settings.CL_SEQ_NUM, value);
		editor.commit();
	}

	public void setCLLastActiveTime(long value) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(Constants.Settings.CL_LAST_ACTIVE_TIME, value);
		editor.commit();
	}

	public long getCLLastActiveTime() {
		SharedPreferences settings = getSettings();
		return settings.getLong(Constants.Settings.CL_LAST_ACTIVE_TIME, 0);
	}
}
