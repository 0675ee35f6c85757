/*
 * Ignores the message and asks the activity to show dialog 449 through showDialogSafely.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class AuthDeactivatedHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        activity.showDialogSafely(449)
    }
}
