/*
 * Routes specialty alert links, tracking a universal link click when the URI is a contextual link.
 * When the rebrand gate is on, it opens the rebrand home screen instead of the alerts list.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity

class SpecialtyAlertsRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        val contextualDestination = navItem.uri?.let {
            UniversalLinkUtil.getContextualSegment(it)
        }

        if (contextualDestination != null) {
            UniversalLinkUtil.trackUniversalLinkClick(
                navItem.url,
                contextualDestination
            )
        }

        // The gate is checked on every call, not once at construction.
        return if (FeatureGates.isRebrandUxEnabled(configManager)) {
            EpocHomeActivity::class.java
        } else {
            SpecialtyDocAlertsListViewActivity::class.java
        }
    }
}
