/*
 * Sends the analytics event for viewing the ME help page.
 */
package com.melsanex.activities.medstudentoffer

import android.app.Application
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class MedStudentMEHelpViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application
) : AppViewModel(application) {
    fun trackPageView() {
        trackEvent("taxo409.0", "Subscription Payment - ME Help Page - View")
    }

    /**
     * Each event carries only its "Event ID" attribute next to the event name.
     */
    private fun trackEvent(eventId: String, eventName: String) {
        analyticsTrackingManager.sendEvent(
            eventName,
            Maps.mapOf("Event ID", eventId)
        )
    }
}
