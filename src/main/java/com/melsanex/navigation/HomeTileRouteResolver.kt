/*
 * Opens a home screen after tracking a click for contextual universal links. It uses the rebrand
 * home when the rebrand gate is on and the tile home otherwise.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.home.HomeTileViewActivity
import com.melsanex.home.rebrand.EpocHomeActivity

class HomeTileRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // For a URI path /contextuallink/home, the segments are [contextuallink, home], so home is
        // tracked; a one-segment path gives null.
        val contextualDestination = navItem.uri?.let {
            UniversalLinkUtil.getContextualSegment(it)
        }

        if (contextualDestination != null) {
            UniversalLinkUtil.trackUniversalLinkClick(
                navItem.url,
                contextualDestination
            )
        }

        return if (FeatureGates.isRebrandUxEnabled(configManager)) {
            EpocHomeActivity::class.java
        } else {
            HomeTileViewActivity::class.java
        }
    }
}
