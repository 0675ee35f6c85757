/*
 * Sends one analytics event when a search banner tab bar button is clicked, combining the
 * campaign, brand and creative fields from the analytics data with the clicked button's title.
 */
package com.melsanex.activities.search

import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps

class SearchBannerTracker (private val analyticsTrackingManager: TrackerRegistry) {

    fun trackButtonClick(
        searchBannerAdvData: SearchBannerAdvData,
        searchBannerAnalyticsData: SearchBannerAnalyticsData,
        index: Int
    ) {
        // index must be a valid position in tab_bar_buttons, otherwise this lookup throws before
        // any event is sent.
        val tabBarButton = searchBannerAdvData.data.tab_bar_buttons[index]
        analyticsTrackingManager.sendEvent(
            "Search Banner Message - Search Banner Message - Landing Page - Button - Click", Maps.mapOf(
                "Event ID", "taxo444.0",
                "Campaign ID", searchBannerAnalyticsData.campaignID,
                "Brand ID", searchBannerAnalyticsData.accountID,
                "Creative Key", searchBannerAnalyticsData.creativeKey,
                "Button Title", tabBarButton.text
            )
        )
    }
}
