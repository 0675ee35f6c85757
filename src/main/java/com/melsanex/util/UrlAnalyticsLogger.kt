package com.melsanex.util

import android.os.Bundle
import com.melsanex.Epoc
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.HashMap

object UrlAnalyticsLogger {
    fun logUrlError(className: String, url: String?) {
        if (url != null) {
            try {
                if (url.startsWith("http://")) {
                    throw RuntimeException("$className $url")
                }
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().log("E/TAG: Url starts with http:// - $url")
                FirebaseCrashlytics.getInstance().recordException(e)
                val `val` = HashMap<String, String>()
                `val`["url"] = url
                `val`["className"] = "$className $url"
                val environment = EnvironmentHosts.getServerHost()
                `val`["environment"] = environment
                logEvent("HttpCallUrls", `val`)
            }
        }
    }

    /**
     * Logs a link that a user's action stands for (the saved formularies screen's list and choice).
     */
    fun logUri(uri: String) {
        logEvent("Uri", hashMapOf("uri" to uri))
    }

    /**
     * Each map entry becomes a string parameter in the bundle, and the event is logged through the
     * application context.
     */
    fun logEvent(eventName: String, params: HashMap<String, String>) {
        val bundle = Bundle()
        for (key in params.keys) {
            bundle.putString(key, params[key])
        }
        FirebaseAnalytics.getInstance(Epoc.getAppContext()).logEvent(eventName, bundle)
    }
}
