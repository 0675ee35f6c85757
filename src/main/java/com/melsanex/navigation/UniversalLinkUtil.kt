package com.melsanex.navigation

import android.net.Uri
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.logging.EpocLogger

object UniversalLinkUtil {

    /**
     * Returns the second path segment if the path contains "contextuallink",
     * otherwise null.
     */
    @JvmStatic
    fun getContextualSegment(uri: Uri): String? {
        val segments = uri.pathSegments
        val path = uri.path

        // "contextuallink" may appear anywhere in the path. Example: "/contextuallink/drugs/123"
        // yields "drugs", the second segment.
        return if (!path.isNullOrEmpty() &&
            path.contains("contextuallink") &&
            segments.size > 1
        ) {
            segments[1]
        } else {
            null
        }
    }

    /**
     * Tracks a universal link click with its destination and URL, adding the
     * utm source and campaign when the URL carries them.
     */
    @JvmStatic
    fun trackUniversalLinkClick(
        fullUrl: String,
        destination: String
    ) {
        val data = hashMapOf(
            "Destination" to destination,
            "URL" to fullUrl,
            "Event ID" to "taxo507.0"
        )

        // Parse failures are logged and swallowed, so the event is still sent with destination and
        // URL only.
        try {
            val uri = Uri.parse(fullUrl)

            // Query values only add keys; absent parameters leave the map unchanged.
            uri.getQueryParameter("utm_source")?.let {
                data["Source"] = it
            }

            uri.getQueryParameter("utm_campaign")?.let {
                data["Campaign Name"] = it
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        TrackerRegistry.trackEvent("Universal Links - Click Through", data)
    }
}
