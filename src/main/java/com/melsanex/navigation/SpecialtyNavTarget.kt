/*
 * Picks the specialty alerts screen for an item from its navigation key, defaulting to the alerts
 * list. For the contextual specialty link it also records a universal-link click, and it opens the
 * contents view only for article URLs when the specialty feature gate is on.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.FeatureGates
import com.melsanex.activities.notification.NewsMessageEmailActivity
import com.melsanex.activities.notification.NewsMessagesDetailActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity

class SpecialtyNavTarget
    (private val configManager: AppConfigManager):BaseRouteResolver(){

    override fun resolveActivity(navItem: NavigationItem): Class<*> {

        // This default stays the result for a null key and for any key not matched below.
        var destinationCls: Class<*> = SpecialtyDocAlertsListViewActivity::class.java
        val key = getNavKey(navItem)
        if (key != null) {
            when (key) {

                "list" -> destinationCls = SpecialtyDocAlertsListViewActivity::class.java
                "detail" -> destinationCls = NewsMessagesDetailActivity::class.java
                "email" -> destinationCls = NewsMessageEmailActivity::class.java

                "contextuallink/specialty" -> {
                    // The click is tracked only when the item has a URI and a contextual segment
                    // is found in it.
                    val segment = navItem.uri?.let { UniversalLinkUtil.getContextualSegment(it) }
                    if (segment != null) {
                        UniversalLinkUtil.trackUniversalLinkClick(navItem.url, segment)
                    }
                    // Example: a URL containing "article" with the gate off still lands on the
                    // alerts list, the same as a URL without "article".
                    destinationCls = if (navItem.url.contains("article")) {
                        if (FeatureGates.isSpecialtyFeatureEnabled(
                                configManager,
                                Epoc.getInstance()
                            )
                        )
                            SpecialtyContentsViewActivity::class.java
                        else
                            SpecialtyDocAlertsListViewActivity::class.java
                    } else {
                        SpecialtyDocAlertsListViewActivity::class.java
                    }
                }
            }
        }
        return destinationCls
    }
}
