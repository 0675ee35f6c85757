/*
 * When the sync service reports that it was created, logs a debug line and starts the sync on the
 * activity. The message payload is ignored.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class ServiceCreatedHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.debug("FIRST TIME, BACKGROUND SYNC CREATED , should notify background service to resume forcely stopped sync")
        activity.startSync()
    }
}
