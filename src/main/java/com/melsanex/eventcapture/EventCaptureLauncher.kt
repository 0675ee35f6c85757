/*
 * Opens the analytics event capture list screen from any context.
 */
package com.melsanex.eventcapture

import android.content.Context
import com.ng.event_capture.model.AnalyticsEventManager

object EventCaptureLauncher {

    fun startEventCapture(context: Context) {
        // getInstance can return null, hence the safe call when building the intent.
        val analyticsManager = AnalyticsEventManager.getInstance()
        context.startActivity(analyticsManager?.createListIntent(context))
    }
}
