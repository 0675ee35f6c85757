/*
 * Logs an error and opens ErrorSyncActivity for a result, ignoring the message.
 */
package com.melsanex.activities.startup.firsttime

import android.content.Intent
import androidx.core.app.ActivityCompat
import com.melsanex.activities.startup.ErrorSyncActivity
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.logging.EpocLogger

class Dav2CloseHandler(private val activity: FirstTimeSyncActivity) : ActionHandler() {
    override fun handle(message: String?) {
        EpocLogger.error(this, "DOC Alert Service Error")

        val i = Intent(activity, ErrorSyncActivity::class.java)
        // Request code 3 is the code the activity receives back when ErrorSyncActivity returns its
        // result.
        ActivityCompat.startActivityForResult(activity, i, 3, null)
    }
}
