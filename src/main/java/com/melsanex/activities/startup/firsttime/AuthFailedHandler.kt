/*
 * Ignores the message and asks the activity to show dialog 44 through showDialogSafely.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class AuthFailedHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        activity.showDialogSafely(44)
    }
}
