/*
 * Logs every pause, but acts only when the payload is exactly "connectionLost", showing dialog 22.
 * Other pauses, including a null payload, do nothing more.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class UpdatePausedHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.debug("FirstTimeSync MSG update paused")
        if (message == "connectionLost") {
            EpocLogger.debug("connectionLost CONNECTION_ERROR_TRY_AGAIN")
            activity.showDialogSafely( 22)
        }
    }
}
