package com.melsanex.analytics

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import com.melsanex.Epoc
import com.melsanex.util.NetworkTypeHelper

/**
 * Adds network, OS and app version details to a non-empty event map and hands it,
 * together with the target URL, to a [LoggingRequest] on a background task.
 */
class AnalyticsSender {

    companion object Dispatcher {

        @JvmStatic
        fun send(context: Context, map: MutableMap<String, Any>?, urlToHit: String?) {
            // A null or empty map sends nothing.
            if (map != null && !map.isEmpty()) {
                // Writes into the caller's map, replacing any existing values under these four
                // keys.
                map.put("network", NetworkTypeHelper.getConnectionType(context))
                map.put("os", "Android")
                map.put("osVersion", Build.VERSION.RELEASE)
                map.put("appVersion", Epoc.getVersionName())
                // The request runs inside an AsyncTask, not on the calling thread.
                PostEventTask(map, urlToHit).execute();
            }
        }
    }

    class PostEventTask(private val map: MutableMap<String, Any>, private val urlToHit: String?) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            LoggingRequest(map, urlToHit).sendRequest()
            return null
        }
    }
}
