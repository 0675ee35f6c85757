/*
 * Hands off entirely to the activity's resetAndGoHome, and the message payload plays no part.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class SyncToBackgroundHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        activity.resetAndGoHome()
    }
}
