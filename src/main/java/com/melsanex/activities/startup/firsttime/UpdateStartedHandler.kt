/*
 * Sets the activity's progress to 1 when the update starts, ignoring the message payload.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class UpdateStartedHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        activity.updateProgress(1)
    }
}
