/*
 * Checks whether an item in the "rx" category is marked as a favorite, and sends two favorites
 * analytics events through the TrackerRegistry the caller passes in. The favorite check reads an
 * id status from the app preferences, keyed by the item's subcategory. The tracking methods keep
 * no state; they only build the event properties.
 */
package com.melsanex.util

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.NavigationItem

class FavoritesTracker {
    fun isRxFavorite(epoc: Epoc, navItem: NavigationItem): Boolean {
        val category = navItem.category
        // Only items whose category is exactly "rx" are checked; a null or any other category
        // gives false.
        if (category != null && "rx" == category) {
            val rxcui = navItem.subcategory
            if (rxcui != null && rxcui.length > 0) {
                val rxFavStatus = epoc.getAppPreferences().getIdStatus(rxcui)
                // The subcategory is the preferences key, and only the status "A" counts as a
                // favorite, so a missing or different status gives false.
                return "A" == rxFavStatus
            }
        }
        return false
    }

    fun trackAssetSelect(
        analyticsTrackingManager: TrackerRegistry,
        navigationItem: NavigationItem
    ) {
        // Category and extra may be null; they go into the property map as null values.
        analyticsTrackingManager.sendEvent(
            "Favorites - Asset Name - Select", Maps.mapOf<String, String?>(
                "Event ID", "taxo267.0",
                "Asset Type", navigationItem.category,
                "Asset Name", navigationItem.extra
            )
        )
    }

    fun trackFavoritesView(
        analyticsTrackingManager: TrackerRegistry,
        favouriteListSize: String
    ) {
        analyticsTrackingManager.sendEvent(
            "Favorites - Favorites List - View",
            Maps.mapOf<String, String?>("Event ID", "taxo266.0", "Number of Assets", favouriteListSize)
        )
    }
}
