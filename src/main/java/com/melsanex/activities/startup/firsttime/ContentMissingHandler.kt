/*
 * Tears down the running sync and the app's shared resources. It then either finishes the activity
 * or restarts startup, depending on the launching intent. The message payload is not used.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class ContentMissingHandler(
    private val activity: FirstTimeSyncActivity,
    private val epoc: Epoc
) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.error("FirstTimeSyncActivity handle missing content error")
        // The !! throws if syncManager is already null, so this handler needs a sync manager to be
        // attached. Setting the field to null afterwards makes null-checking handlers such as
        // UpdateCompletedHandler skip the abort.
        activity.syncManager!!.abortSync()
        activity.syncManager = null
        // Clears the first-sync flag, then runs release, finalization and reinitialize in that
        // order before deciding where to go next.
        epoc.getAppPreferences().setPerformingFirstSync(false)
        epoc.releaseResources()
        System.runFinalization()
        epoc.reinitialize()

        // Only an extraInfo of RESUME, in any case, finishes the activity. Any other value, a
        // missing key or no extras at all calls tryStart with false.
        if (activity.intent.extras != null) {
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

        } else {
            EpocLogger.info("first sync complete call tryStart")
            epoc.startupHandler.tryStart(activity, false)
        }
    }
}
