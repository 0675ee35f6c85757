/*
 * Reads device facts on demand: the OS release comes from Build, and whether the device has
 * telephony and whether Wi-Fi is on come through the application context from Epoc. The Wi-Fi and
 * version checks turn any exception into false, but the telephony check catches nothing.
 */
package com.melsanex.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import com.melsanex.Epoc

object DeviceInfo {
    @JvmStatic
    var cachedValue = -1L
        private set

    @JvmStatic
    var cachedString = ""
        private set

    @JvmStatic
    val osRelease: String
        get() = Build.VERSION.RELEASE

    @JvmStatic
    val deviceId: String
        get() = "000000000000000"

    /**
     * Asks the package manager through the context from Epoc.getAppContext().
     */
    fun hasTelephony(): Boolean {
        val ctx = Epoc.getAppContext()
        return ctx.packageManager.hasSystemFeature(
            PackageManager.FEATURE_TELEPHONY
        )
    }

    /**
     * Takes the text before the first dot as the major number: "4.4" gives 4 and true, "1.6" gives
     * 1 and false, and a non-numeric release fails in toInt and returns false.
     */
    fun isMajorVersionAtLeastTwo(): Boolean {
        return try {
            val osRelease = osRelease
            // releases such as "11" carry no minor part
            val dotIndex = osRelease.indexOf(".")
            val major = if (dotIndex >= 0) osRelease.substring(0, dotIndex) else osRelease
            major.toInt() >= 2
        } catch (ex: Exception) {
            false
        }
    }

    fun isWifiEnabled(): Boolean {
        return try {
            val ctx = Epoc.getAppContext()
            (
                ctx
                    .applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                ).isWifiEnabled
        } catch (ex: Exception) {
            false
        }
    }
}
