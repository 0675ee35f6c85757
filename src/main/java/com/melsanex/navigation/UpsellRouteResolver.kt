/*
 * Routes upsell links after tracking a contextual universal link click. Paid users go to the tile
 * home screen. Otherwise, a non-empty subcategory with medical student gifts supported opens the
 * upgrade receipt, and anything else opens the upsell screen.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.activities.upsell.UpgradeReceiptActivity
import com.melsanex.activities.upsell.UpsellActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.home.HomeTileViewActivity

class UpsellRouteResolver(
    private val configManager: AppConfigManager,
    private val epoc: Epoc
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

        // Paid status is checked first, so a paid user with a gift subcategory still lands on
        // home, while a null or empty subcategory falls to upsell.
        return when {
            Epoc.getAuthCredentials().isPaidUser -> {
                HomeTileViewActivity::class.java
            }

            navItem.subcategory != null &&
                    navItem.subcategory != "" &&
                    configManager.isMedicalStudentGiftSupported -> {
                UpgradeReceiptActivity::class.java
            }

            else -> {
                UpsellActivity::class.java
            }
        }
    }
}
