/*
 * Routes content nav items by path key: the diseases contextual link, monograph keys and list
 * keys. Disease links are tracked and gated on paid status. Monograph and list keys pick a dx
 * variant by category suffix, and other keys return null.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.activities.NavigationListActivity
import com.melsanex.activities.list.dx.view.DxListActivity
import com.melsanex.activities.monograph.MonographActivity
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity
import com.melsanex.activities.upsell.UpsellActivity
import com.melsanex.core.NavigationItem

class ContentRouteResolver(
    private val epoc: Epoc
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // A missing or empty path returns null before any tracking.
        val navKey = getNavKey(navItem) ?: return null
        return when {
            navKey == "contextuallink/diseases" -> {
                UniversalLinkUtil.trackUniversalLinkClick(
                    navItem.url,
                    "disease-monograph"
                )

                if (Epoc.getAuthCredentials().isPaidUser) {
                    DxMonographActivity::class.java
                } else {
                    UpsellActivity::class.java
                }
            }
            navKey.startsWith("monograph") -> {
                // A category such as "dx" or "xdx" matches. A null category gives null rather than
                // true, so it takes the non-dx screen.
                if (navItem.category?.endsWith("dx") == true) {
                    DxMonographActivity::class.java
                } else {
                    MonographActivity::class.java
                }
            }
            navKey.startsWith("list") -> {
                if (navItem.category?.endsWith("dx") == true) {
                    DxListActivity::class.java
                } else {
                    NavigationListActivity::class.java
                }
            }
            else -> null
        }
    }
}
