/*
 * Reads this package's version code and name from the package manager and turns the name into a
 * dotted version for the query string of a version link; lookup failures are logged and give -1 or
 * "-1".
 */
package com.melsanex.appversion

import android.content.pm.PackageManager
import com.melsanex.Epoc
import com.melsanex.logging.EpocLogger
import java.util.regex.Pattern

object AppVersion {

    private var versionUrl: String = "epoc://appvers"

    fun buildVersionUrl(): String {
        return versionUrl + "?buildvers=" + getVersionName() + "&pubvers=" + getVersionName()
    }

    fun getVersionCode(): Int {
        var version = -1
        try {
            val pInfo = Epoc.getAppContext().packageManager.getPackageInfo("com.melsanex", 0)
            version = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            EpocLogger.error(e)
        }
        return version
    }

    fun getVersionName(): String = try {
        val pInfo = Epoc.getAppContext().packageManager.getPackageInfo("com.melsanex", 0)
        val version = pInfo.versionName.orEmpty()
        // Example: "4.2-debug" loses its suffix to become "4.2", which normalizeVersion then turns
        // into "4.2.0".
        when {
            (version.contains("-debug") || version.contains("-dev")) ->
                normalizeVersion(version.replace("-debug", "").replace("-dev", ""))

            else ->
                normalizeVersion(version)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        EpocLogger.error(e)
        "-1"
    }

    fun isValidVersion(appVersion: String): Boolean {
        // find() matches anywhere in the string, so "1.2.3-rc" or "v10.0.1" both count as valid.
        val matcher = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+").matcher(appVersion)
        return matcher.find()
    }

    /**
     * Appends a single ".0" segment, so "4.2" becomes "4.2.0" but "4" becomes "4.0".
     */
    fun normalizeVersion(versionName: String): String =
        if (isValidVersion(versionName)) versionName else "$versionName.0"
}
