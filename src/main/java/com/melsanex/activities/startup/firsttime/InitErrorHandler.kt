/*
 * After an init failure, shows dialog 22 when the network service reports offline, and otherwise
 * starts the sync anyway.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class InitErrorHandler(
    private val activity: FirstTimeSyncActivity,
    private val epoc: Epoc
) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.warn(this, "init call failed, go on anyway!")
        // Dialog 22 is also the one UpdatePausedHandler shows when the connection is lost.
        if (!epoc.networkService.isOnline) {
            activity.showDialogSafely( 22)
        } else {
            activity.startSync()
        }
    }
}
