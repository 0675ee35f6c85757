/*
 * Routes account links to an account screen, first tracking a universal link click when the item's
 * URI is a contextual link. The rebrand gate picks between the newer account screen and the
 * preferences screen.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.PreferencesActivity
import com.melsanex.activities.account.views.AccountActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem

class AccountRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // A null URI skips the lookup, so there is no destination and nothing is tracked.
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
            AccountActivity::class.java
        } else {
            PreferencesActivity::class.java
        }
    }
}
