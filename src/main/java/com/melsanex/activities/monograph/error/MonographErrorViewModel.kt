/*
 * Reports actions on the monograph error screen as events through TrackerRegistry. Each public
 * method calls trackEvent with a fixed event id and name. trackEvent puts the id in a one-entry
 * map under "Event ID" and sends that map with the name.
 */
package com.melsanex.activities.monograph.error

import androidx.lifecycle.ViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps

class MonographErrorViewModel(
    private val analyticsManager: TrackerRegistry
) : ViewModel() {

    private fun trackEvent(eventId: String, eventName: String) {
        val trackEventData = Maps.mapOf("Event ID", eventId)
        analyticsManager.sendEvent(eventName, trackEventData)
    }

    fun trackErrorView() {
        trackEvent("taxo75.0", "Monograph Error - View")
    }

    fun trackCancelClick() {
        trackEvent("taxo77.0", "Monograph Error - Cancel - Click")
    }

    fun trackEmailSupportClick() {
        trackEvent("taxo78.0", "Monograph Error - Email Support - Click")
    }

    fun trackSyncClick() {
        trackEvent("taxo76.0", "Monograph Error - Sync - Click")
    }
}
