/*
 * Logs a connection error tagged with the activity and then shows dialog 50. The message payload
 * is ignored, so every such error takes the same path.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class NetworkErrorHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.error(
            activity,
            "onMessageReceived(" +
                    "BaseConstants.Actions.ACTION_NETWORK_CONNECTION_ERROR" +
                    ')'
        )
        activity.showDialogSafely( 50)
    }
}
