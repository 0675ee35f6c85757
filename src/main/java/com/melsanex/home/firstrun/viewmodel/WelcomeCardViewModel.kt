/*
 * Reports carousel page views to analytics and turns off the welcome card in the app preferences
 * when the first run ends. Page titles come from welcome_headings, so a position must fall within
 * that array.
 */
package com.melsanex.home.firstrun.viewmodel

import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.BaseAccountViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps

class WelcomeCardViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val application: Epoc
) : BaseAccountViewModel(application, analyticsTrackingManager) {

    private fun getPageTitle(position: Int): String {
        val titleTexts: Array<String> =
            getApplication<Epoc>().resources.getStringArray(R.array.welcome_headings)
        return titleTexts[position]
    }

    /**
     * Position is sent one-based: page 0 sends "1", with the first heading as Page.
     */
    fun trackPageView(position: Int) {
        val attrMap = Maps.mapOf(
            "Event ID", "taxo90.0",
            "event timestamp", System.currentTimeMillis().toString(),
            "Card Name", getApplication<Epoc>().getString(R.string.welcome_card),
            "Page", getPageTitle(position),
            "Position", (position + 1).toString()
        )

        analyticsTrackingManager.sendEvent(
            "Homescreen - Card - Page - View",
            attrMap
        )
    }

    /**
     * Setting the preference to false keeps the welcome card from being enabled again.
     */
    fun completeFirstRun() {
        getApplication<Epoc>().getAppPreferences()
            .setEnableWelcomeCard(false)
    }
}
