/*
 * A base view model for the feature's screens that adds navigation analytics. Both methods send
 * the same event name and Event ID and differ only in the Icon value, and each attaches the
 * caller's source string. Subclasses inherit these methods along with the AppViewModel base.
 */
package com.melsanex.bugsanddrugs.viewmodel

import android.app.Application
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

open class BugsAndDrugsNavigationTracker(
    epoc: Application,
    private val analyticsTrackingManager: TrackerRegistry
) : AppViewModel(epoc) {

    private val backArrowLabel = "Back Arrow"
    private val homeLabel = "Home"

    fun trackBackArrowClick(source: String) {
        analyticsTrackingManager.sendEvent(
            "Bugs and Drugs - Navigation - Click",
            Maps.mapOf("Event ID", "taxo910.0", "Icon", backArrowLabel, "Source", source)
        )
    }

    fun trackHomeClick(source: String) {
        analyticsTrackingManager.sendEvent(
            "Bugs and Drugs - Navigation - Click",
            Maps.mapOf("Event ID", "taxo910.0", "Icon", homeLabel, "Source", source)
        )
    }

}
