/*
 * Derives the content host from the configured proxy URL, and reports the current connection as
 * "wifi", "cell" or "none". The contentUrl property reads the app singleton each time it is
 * accessed. The connection check first asks the app's network service whether it is online, and
 * only then queries the system ConnectivityManager.
 */
package com.melsanex.util

import android.content.Context
import android.net.ConnectivityManager
import com.melsanex.Epoc

class NetworkTypeHelper {
    companion object {
        @JvmStatic
        val contentUrl: String
            get() {
                val instance = Epoc.getInstance()
                return getContentUrl(instance)
            }

        // Maps the configured services proxy host onto the matching content host
        @JvmStatic
        fun getContentUrl(epoc: Epoc): String {
            val epocSettings = epoc.appPreferences
            val url = epocSettings.proxy
            // Order matters: longer names are replaced first, because replacing plain "services"
            // first would turn "services2" into "content2". For example, a host containing
            // "services-validation" becomes "content".
            return url
                .replace("services-preview", "content")
                .replace("services-validation", "content")
                .replace("services3", "content")
                .replace("services2", "content")
                .replace("services1", "content")
                .replace("services", "content")
        }

        fun getConnectionType(context: Context?): String {
            val connectionType: String
            val epoc = Epoc.getInstance()
            val networkService = epoc.networkService
            // A null context or an offline network service gives "none" without touching
            // ConnectivityManager.
            connectionType = if (networkService.isOnline && context != null) {
                val connectivityMgr =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityMgr.activeNetworkInfo
                // -1 matches neither type, so with no active network the result is "none"; any
                // network type other than wifi or mobile also gives "none".
                var wifi = -1
                if (networkInfo != null) {
                    wifi = networkInfo.type
                }
                if (wifi == ConnectivityManager.TYPE_WIFI) {
                    "wifi"
                } else if (wifi == ConnectivityManager.TYPE_MOBILE) {
                    "cell"
                } else {
                    "none"
                }
            } else {
                "none"
            }
            return connectionType
        }
    }
}
