/*
 * Sends analytics events for the monograph load error screen: each public method pairs a fixed
 * event ID with an event name and passes both to trackEvent, which forwards them to the
 * TrackerRegistry.
 */
package com.melsanex.activities.monograph.error

import androidx.lifecycle.ViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps

class MonographLoadErrorViewModel(private val analyticsTrackingManager: TrackerRegistry) : ViewModel() {
    fun trackErrorViewed() {
        trackEvent("taxo75.0", "Monograph Error - View")
    }

    fun trackEmailSupportClick() {
        trackEvent("taxo78.0", "Monograph Error - Email Support - Click")
    }

    fun trackSyncClick() {
        trackEvent("taxo76.0", "Monograph Error - Sync - Click")
    }

    fun trackCancelClick() {
        trackEvent("taxo77.0", "Monograph Error - Cancel - Click")
    }

    private fun trackEvent(eventId: String, eventName: String) {
        // Only the ID goes into the parameters under the "Event ID" key; the name is sent as the
        // event itself.
        val eventParams = Maps.mapOf("Event ID", eventId)
        analyticsTrackingManager.sendEvent(eventName, eventParams)
    }
}
