/*
 * Keeps two strings in two private SharedPreferences files: the scheme in the settings file and
 * the baton in the tome file. SecureTokenStore saves its wrapped key as the scheme and its
 * encrypted token as the baton.
 */
package com.melsanex.security

import android.content.Context
import android.content.SharedPreferences

/**
 * Interface to the Android shared preferences manager.
 */
class PreferenceStorage(context: Context) {

    private val settingsPrefs: SharedPreferences = context.getSharedPreferences(PreferenceStorage.settingsPrefsName, Context.MODE_PRIVATE)
    private val tomePrefs: SharedPreferences = context.getSharedPreferences(PreferenceStorage.tomePrefsName, Context.MODE_PRIVATE)

    fun getBaton(): String {
        // Returns an empty string when nothing is stored under the key.
        return tomePrefs.getString(PreferenceStorage.batonKey, "") ?: ""
    }

    fun getScheme(): String {
        return settingsPrefs.getString(PreferenceStorage.schemeKey, "") ?: ""
    }

    fun setBaton(data: String) {
        // apply updates memory immediately and writes to disk in the background.
        tomePrefs.edit().putString(PreferenceStorage.batonKey, data).apply()
    }

    fun setScheme(key: String) {
        settingsPrefs.edit().putString(PreferenceStorage.schemeKey, key).apply()
    }

    companion object {
        private var settingsPrefsName = "com.melsanex.settings.preference"
        private var tomePrefsName = "com.melsanex.tome.preference"
        private var schemeKey = "scheme"
        private const val tildeKey = "tilde"
        private var batonKey = "baton"
    }
}
