package com.melsanex.util

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util2.DateFormatUtils
import com.melsanex.core.sync.SyncSession
import com.melsanex.discovery.DiscoveryManager

object SyncAnalytics {
    /**
     * Only codes 0, 1 and 2 get a name. Anything else reports UNDEFINED rather than failing.
     */
    private fun describeNetworkType(): String {
        val networkType = e.h.a.a_2.d().f().a()
        return if (networkType == 0) "WIFI" else if (networkType == 1) "MOBILE" else if (networkType == 2) "NONE" else "UNDEFINED"
    }

    /**
     * Only levels 0, 1 and 2 get a name. Anything else reports UNDEFINED.
     */
    private fun describeSignalStrength(): String {
        val level = e.h.a.a_2.d().g().a()
        return if (level == 0) "POOR" else if (level == 1) "GOOD" else if (level == 2) "EXCELLENT" else "UNDEFINED"
    }

    /**
     * updateType 0 always reports Initial, even when the user started it. Manual versus Daily only
     * applies to later updates.
     */
    private fun describeTrigger(syncUpdateDescriptor: SyncSession): String {
        return if (syncUpdateDescriptor.updateType == 0) "Initial" else if (syncUpdateDescriptor.isUserInvoked) "Manual" else "Daily"
    }

    /**
     * This uses the same updateType 0 test as the trigger, so an Initial sync is always reported
     * as Full.
     */
    private fun describeSyncType(syncUpdateDescriptor: SyncSession): String {
        return if (syncUpdateDescriptor.updateType == 0) "Full" else "Delta"
    }

    private fun describeSyncState(syncUpdateDescriptor: SyncSession): String {
        return if (syncUpdateDescriptor.inForeground) "Foreground" else "Background"
    }

    private fun describeContentType(): String {
        return if (Epoc.getAuthCredentials().isPaidUser) "Paid" else "Free"
    }

    /**
     * Short form for failures with no HTTP exchange. The URL is the discovery cache's string form,
     * and the status code and response are fixed as "-1" and "NA".
     */
    @JvmStatic
    fun reportSyncFailure(
        syncUpdateDescriptor: SyncSession,
        moduleOrFull: String,
        version: String,
        syncError: String
    ) {
        reportSyncFailureDetailed(
            syncUpdateDescriptor,
            moduleOrFull,
            version,
            syncError,
            DiscoveryManager.getInstance().cache.toString(),
            "-1",
            "NA"
        )
    }

    /**
     * Every value is a string, and the keys are the labels the tracker receives. Renaming a key
     * changes the reported field.
     */
    @JvmStatic
    fun reportSyncFailureDetailed(
        syncUpdateDescriptor: SyncSession,
        moduleOrFull: String,
        version: String,
        syncError: String,
        errorUrl: String,
        statusCode: String,
        response: String
    ) {
        val contentType = SyncAnalytics.describeContentType()
        val syncState = SyncAnalytics.describeSyncState(syncUpdateDescriptor)
        val description =
            SyncAnalytics.describeSyncType(syncUpdateDescriptor)
        val trigger = SyncAnalytics.describeTrigger(syncUpdateDescriptor)
        // mapOf8 takes exactly eight key/value pairs. Fields beyond those are put in afterwards,
        // which is why the map must be mutable.
        val map: MutableMap<String, String> = Maps.mapOf(
            "Event ID",
            "taxo478.0",
            "Sync Content",
            contentType,
            "Sync Module",
            moduleOrFull,
            "Sync State",
            syncState,
            "Sync Type",
            description,
            "Sync Trigger",
            trigger,
            "Sync Last Success Time",
            DateFormatUtils.formatDate(
                Epoc
                    .getInstance()
                    .appPreferences
                    .lastUpdateDate
            ),
            "Sync Version",
            version
        )
        map["Sync Error"] = syncError
        map["Sync Url"] = errorUrl
        // The time is taken when this report is built.
        map["Sync End"] =
            DateFormatUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss")
        map["Sync Response Code"] = statusCode
        map["Sync Error Response"] = response
        map["Internet Quality"] = SyncAnalytics.describeSignalStrength()
        map["Internet Type"] = SyncAnalytics.describeNetworkType()
        TrackerRegistry.trackEvent("Content Sync - Sync - Fail", map)
    }

    /**
     * Reads its values from the session. reportSyncStartedByTrigger sends the same event name and
     * ID from values the caller supplies.
     */
    @JvmStatic
    fun reportSyncStarted(
        syncUpdateDescriptor: SyncSession,
        moduleOrFull: String,
        version: String
    ) {
        // The start event also carries the current time under "Sync End", matching the success
        // event's layout.
        val map: MutableMap<String, String> = Maps.mapOf(
            "Event ID",
            "taxo506.0",
            "Sync Content",
            SyncAnalytics.describeContentType(),
            "Sync Module",
            moduleOrFull,
            "Sync State",
            SyncAnalytics.describeSyncState(syncUpdateDescriptor),
            "Sync Type",
            SyncAnalytics.describeSyncType(syncUpdateDescriptor),
            "Sync Trigger",
            SyncAnalytics.describeTrigger(syncUpdateDescriptor),
            "Sync End",
            DateFormatUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
            "Sync Version",
            version
        )
        map["Internet Quality"] = SyncAnalytics.describeSignalStrength()
        map["Internet Type"] = SyncAnalytics.describeNetworkType()
        TrackerRegistry.trackEvent("Content Sync - Sync Start", map)
    }

    /**
     * For callers without a SyncSession. paidUser and foreground become the same labels the
     * session-based helpers produce, while type and triggerType pass through unchanged.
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
        map["Internet Quality"] = SyncAnalytics.describeSignalStrength()
        map["Internet Type"] = SyncAnalytics.describeNetworkType()
        TrackerRegistry.trackEvent("Content Sync - Sync Start", map)
    }

    /**
     * Same fields as the start event, under its own event name and ID. It has no error, URL or
     * response fields.
     */
    @JvmStatic
    fun reportSyncSucceeded(
        syncUpdateDescriptor: SyncSession,
        moduleOrFull: String,
        version: String
    ) {
        val map: MutableMap<String, String> = Maps.mapOf(
            "Event ID",
            "taxo477.0",
            "Sync Content",
            SyncAnalytics.describeContentType(),
            "Sync Module",
            moduleOrFull,
            "Sync State",
            SyncAnalytics.describeSyncState(syncUpdateDescriptor),
            "Sync Type",
            SyncAnalytics.describeSyncType(syncUpdateDescriptor),
            "Sync Trigger",
            SyncAnalytics.describeTrigger(syncUpdateDescriptor),
            "Sync End",
            DateFormatUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
            "Sync Version",
            version
        )
        map["Internet Quality"] = SyncAnalytics.describeSignalStrength()
        map["Internet Type"] = SyncAnalytics.describeNetworkType()
        TrackerRegistry.trackEvent("Content Sync - Sync - Success", map)
    }
}
