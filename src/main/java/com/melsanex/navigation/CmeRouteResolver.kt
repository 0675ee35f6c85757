/*
 * Tracks a contextual universal link click if there is one, then routes CME links by the rebrand
 * gate. When the gate is enabled they go to the rebrand home screen, and when it is disabled they
 * go to the CME screen.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.activities.cme.CmeActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.home.rebrand.EpocHomeActivity

class CmeRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        val contextualDestination = navItem.uri?.let {
            UniversalLinkUtil.getContextualSegment(it)
        }

        // Tracking runs before the gate check, so the click is logged whichever screen opens.
        if (contextualDestination != null) {
            UniversalLinkUtil.trackUniversalLinkClick(
                navItem.url,
                contextualDestination
            )
        }

        return if (FeatureGates.isRebrandUxEnabled(configManager)) {
            EpocHomeActivity::class.java
        } else {
            CmeActivity::class.java
        }
    }
}
