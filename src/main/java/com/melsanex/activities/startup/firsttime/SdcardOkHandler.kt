/*
 * Starts the sync on the activity as soon as this message arrives, ignoring the payload.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity

class SdcardOkHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        activity.startSync()
    }
}
