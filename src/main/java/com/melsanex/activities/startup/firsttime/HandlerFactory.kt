/*
 * Maps an intent action string to a newly built handler bound to the given activity, and for some
 * actions also to the Epoc object. Each call creates a fresh instance. The handlers hold only
 * these references, so any state that lasts across messages lives on the activity.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity

class HandlerFactory {

    /**
     * Returns null for any action not listed, so callers must null-check before calling handle.
     * Matching is exact and case-sensitive. For example, UPDATE_COMPLETED yields an
     * UpdateCompletedHandler, while INIT_DONE yields a handler whose handle does nothing.
     */
    fun createHandler(activity: FirstTimeSyncActivity, epoc: Epoc, action: String): ActionHandler? {
        // UPDATE_STARTED and UPDATE_DATAMIGRATE both end by setting progress to 1, but only the
        // DATAMIGRATE handler stops the sync first.
        return when (action) {
            "com.melsanex.intent.action.database.UPDATE_COMPLETED" -> UpdateCompletedHandler(activity, epoc)
            "com.melsanex.intent.action.database.UPDATE_STARTED" -> UpdateStartedHandler(activity)
            "com.melsanex.intent.action.database.UPDATE_CANCELED" -> UpdateCanceledHandler(activity, epoc)
            "com.melsanex.intent.action.sdcard.SDCARD_OK" -> SdcardOkHandler(activity)
            "com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED" -> AuthDeactivatedHandler(activity)
            "com.melsanex.intent.action.database.UPDATE_PAUSED" -> UpdatePausedHandler(activity)
            "com.melsanex.intent.action.network.CONTENTMISSING_ERROR" -> ContentMissingHandler(activity, epoc)
            "com.melsanex.intent.action.database.UPDATE_AUTH_FAILED" -> AuthFailedHandler(activity)
            "com.melsanex.intent.action.database.UPDATE_DATAMIGRATE" -> DataMigrateHandler(activity)
            "com.melsanex.intent.action.database.SYNCTOBACKGROUND" -> SyncToBackgroundHandler(activity)
            "com.melsanex.intent.action.network.NETWORK_CONNECTION_ERROR" -> NetworkErrorHandler(activity)
            "com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW" -> Dav2CloseHandler(activity)
            "com.melsanex.intent.action.syncservice.SERVICE_CREATED" -> ServiceCreatedHandler(activity)
            "com.melsanex.intent.action.login.INIT_ERROR" -> InitErrorHandler(activity, epoc)
            "com.melsanex.intent.action.login.INIT_DONE" -> InitDoneHandler()
            else -> null
        }
    }
}
