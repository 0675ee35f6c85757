/*
 * Aborts the first sync and sends the user to the sign-in screen. Before that, it can clear the
 * credentials and the stored database location, controlled by a flag in the message.
 */
package com.melsanex.activities.startup.firsttime

import com.melsanex.Epoc
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.epocexception.EPOCException
import com.melsanex.logging.EpocLogger
import java.io.IOException

class UpdateCanceledHandler(
    private val activity: FirstTimeSyncActivity,
    private val epoc: Epoc
) : ActionHandler() {
    override fun handle(message: String?) {
        // Only the exact string "true" requests deletion. A null payload, "TRUE" or any other text
        // keeps the database.
        val deleteDatabase = message == "true"
        EpocLogger.debug("FIRST SYNC CANCELED , db deleted:$deleteDatabase")
        // The !! throws if no sync manager is attached.
        activity.syncManager!!.abortSync()
        activity.syncManager = null
        if (deleteDatabase) {
            Epoc.getAuthCredentials().clearCredentials()
            // If an IOException occurs, the first-sync flag below is still cleared. The
            // not-enough-space dialog appears only for storage errors.
            try {
                epoc.getAppPreferences().setCurrentDatabaseLocation("")
            } catch (e: IOException) {
                EpocLogger.error(
                    "FirstTimeSyncActivity",
                    e
                )
                if (EPOCException.isStorageError(e)) {
                    activity.showNotEnoughSpace(0, 0)
                }
            }
            epoc.getAppPreferences().setPerformingFirstSync(false)
        }
        // Signed-in is cleared in both cases, even when the credentials are kept.
        Epoc.getAuthCredentials().setSignedIn(false)

        activity.openUri2("epoc://screen/signin")
        EpocLogger.debug("The Reset dialog is closed here")
        activity.dismissDialogSafely(443212)
        activity.finish()
    }
}
