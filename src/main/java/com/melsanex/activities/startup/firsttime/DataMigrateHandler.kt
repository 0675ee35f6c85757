/*
 * Stops the current sync if a manager is attached and then sets the activity's progress to 1,
 * ignoring the message.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class DataMigrateHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        if (activity.syncManager != null) {
            activity.syncManager?.stopSync()
        }
        activity.updateProgress(1)
    }
}
