/*
 * Tracks a universal link click when the nav item's URI is a contextual link. It then opens the
 * bugs and drugs landing screen if that feature gate is on, and the home tile screen otherwise.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity
import com.melsanex.core.NavigationItem
import com.melsanex.home.HomeTileViewActivity

class BugsAndDrugsRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // For a URI path like /contextuallink/bugs, the second segment "bugs" becomes the tracked
        // destination.
        val contextualDestination = navItem.uri?.let {
            UniversalLinkUtil.getContextualSegment(it)
        }

        if (contextualDestination != null) {
            UniversalLinkUtil.trackUniversalLinkClick(
                navItem.url,
                contextualDestination
            )
        }

        return if (FeatureGates.isBugsAndDrugsEnabled(configManager)) {
            BugsAndDrugsLandingActivity::class.java
        } else {
            HomeTileViewActivity::class.java
        }
    }
}
