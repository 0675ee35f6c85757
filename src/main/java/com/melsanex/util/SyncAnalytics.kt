/*
 * Reports the start of a content sync to the analytics tracker. It builds an attribute map from
 * the caller's arguments, a fixed event id and the current time, adds connection quality and type
 * labels, and then sends the event under a fixed name.
 */
package com.melsanex.util

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util2.DateFormatUtils

object SyncAnalytics {
    /**
     * Maps the integer from the e.h.a chain to a label: 0, 1 and 2 give WIFI, MOBILE and NONE, and
     * any other value gives UNDEFINED.
     */
    private fun describeNetworkType(): String {
        val networkType = e.h.a.a_2.d().f().a()
        return if (networkType == 0) "WIFI" else if (networkType == 1) "MOBILE" else if (networkType == 2) "NONE" else "UNDEFINED"
    }

    /**
     * Uses the same pattern, with 0 to 2 giving POOR, GOOD and EXCELLENT.
     */
    private fun describeSignalStrength(): String {
        val level = e.h.a.a_2.d().g().a()
        return if (level == 0) "POOR" else if (level == 1) "GOOD" else if (level == 2) "EXCELLENT" else "UNDEFINED"
    }

    /**
     * paidUser and foreground become the labels Paid/Free and Foreground/Background, while type
     * and triggerType pass through unchanged.
     */
    @JvmStatic
    fun reportSyncStartedByTrigger(
        triggerType: String,
        moduleOrFull: String,
        foreground: Boolean,
        type: String,
        paidUser: Boolean,
        version: String
    ) {
        val map: MutableMap<String, String> = Maps.mapOf(
            "Event ID",
            "taxo506.0",
            "Sync Content",
            if (paidUser) "Paid" else "Free",
            "Sync Module",
            moduleOrFull,
            "Sync State",
            if (foreground) "Foreground" else "Background",
            "Sync Type",
            type,
            "Sync Trigger",
            triggerType,
            "Sync End",
            DateFormatUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
            "Sync Version",
            version
        )
        // These entries are added after the map is built, so the map must be mutable.
        map["Internet Quality"] = SyncAnalytics.describeSignalStrength()
        map["Internet Type"] = SyncAnalytics.describeNetworkType()
        TrackerRegistry.trackEvent("Content Sync - Sync Start", map)
    }
}
