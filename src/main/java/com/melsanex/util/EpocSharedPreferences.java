package com.melsanex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsanex.Epoc;

/**
 * Static class to get access to SharedPreferences
 */
public class EpocSharedPreferences {
	
	static String SHARED_PREFERENCES_APP = "com.melsanex.app";
	/**
	 * Values are saved under this exact key; changing it makes earlier saved version codes
	 * unreadable.
	 */
	static String PREF_KEY_APP_VERSION_CODE = "appVercodeCode";
	
	/**
	 * 
	 * @return Returns Shared Preference object associated with Android application
	 */
	public static SharedPreferences getAppSharedPreferences(){
		// MODE_PRIVATE, so only this app reads the file.
		return Epoc.getInstance().getSharedPreferences(SHARED_PREFERENCES_APP, Context.MODE_PRIVATE);
	}
	
	/**
	 * 
	 * @return The Epoc android app installed code in the device
	 */
	public static int getInstalledAppVersionCode(){
		SharedPreferences prefs = EpocSharedPreferences.getAppSharedPreferences();		
		// Returns -1 when no version code has been saved yet, as on first launch.
		return prefs.getInt(PREF_KEY_APP_VERSION_CODE, -1);
	}
	
	/** 
	 * Saves the current version code in the settings
	 * @param versionCode
	 */
	public static void saveInstalledAppVersionCode(int versionCode){
		SharedPreferences prefs = EpocSharedPreferences.getAppSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_KEY_APP_VERSION_CODE, versionCode);
		editor.commit();
	}
	
	/**
	 * Method overload to save version code as a String type 
	 * 
	 * @param versionCode
	 */
	public static void saveInstalledAppVersionCode(String versionCode){
		// A null or non-numeric string throws NumberFormatException and nothing is saved.
		saveInstalledAppVersionCode(Integer.valueOf(versionCode).intValue());
	}

}
