/*
 * Records a universal-link click when the item's URI yields a contextual segment, then returns
 * either the rebranded home screen or the favorites list, depending on the rebrand UX gate.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.activities.FavoriteMonographsActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.home.rebrand.EpocHomeActivity

class FavoritesNavTarget(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        // The click is tracked before the gate is checked, so it is recorded whichever screen is
        // chosen.
        val segment = navItem.uri?.let { UniversalLinkUtil.getContextualSegment(it) }
        if (segment != null) {
            UniversalLinkUtil.trackUniversalLinkClick(navItem.url, segment)
        }
        return if (FeatureGates.isRebrandUxEnabled(configManager)) {
            EpocHomeActivity::class.java
        } else {
            FavoriteMonographsActivity::class.java
        }
    }
}
