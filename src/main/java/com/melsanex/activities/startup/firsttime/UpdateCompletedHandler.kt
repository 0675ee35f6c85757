/*
 * On sync completion, logs the elapsed time and fills the progress bar. It then tears down the
 * sync manager and app resources, and finishes the activity or restarts startup the same way
 * ContentMissingHandler does.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class UpdateCompletedHandler(
    private val activity: FirstTimeSyncActivity,
    private val epoc: Epoc
) : ActionHandler() {
    override fun handle(message: String?) {
        // If syncSession is null, no elapsed time is logged.
        activity.syncSession?.logElapsed()
        activity.progressBar.progress = 100
        // Unlike ContentMissingHandler, this handler tolerates a missing sync manager and skips
        // the abort.
        if (activity.syncManager != null) {
            activity.syncManager?.abortSync()
            activity.syncManager = null
        }

        epoc.getAppPreferences().setPerformingFirstSync(false)
        epoc.releaseResources()
        System.runFinalization()
        epoc.reinitialize()
        // No extras or a null extraInfo (the welcome page's start) compares unequal, so it goes
        // to tryStart like any non-RESUME value.
        if (activity.intent.extras
                ?.getString("extraInfo")
                .equals("RESUME", ignoreCase = true)
        ) {
            EpocLogger.info("first sync complete just finish")
            activity.finish()
        } else {
            EpocLogger.info("first sync complete call tryStart")
            epoc.startupHandler.tryStart(activity, false)
        }

    }
}
