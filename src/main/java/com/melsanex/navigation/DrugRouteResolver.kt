/*
 * Maps drug nav path keys to screens, using both exact and prefix matches, and returns null for a
 * missing, empty or unknown key. Drug monograph keys choose the native or the older monograph
 * screen from an app preference, and the drugs contextual link is tracked first.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.activities.AltMedsNavigationListActivity
import com.melsanex.activities.AlternativesActivity
import com.melsanex.activities.NavigationListActivity
import com.melsanex.activities.monograph.DrugBrandReferenceActivity
import com.melsanex.activities.monograph.NativeMonographActivity
import com.melsanex.activities.monograph.RxMonographActivity
import com.melsanex.activities.pillid.PillIdResultsActivity
import com.melsanex.activities.pillid.PillIdRootActivity
import com.melsanex.core.NavigationItem
import com.melsanex.interactioncheck.jtbd.JTBDInteractionCheckActivity

class DrugRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        val navKey = getNavKey(navItem) ?: return null
        return when {
            navKey == "drugbrands" -> DrugBrandReferenceActivity::class.java
            // Only the contextual link variant logs a click; a plain monograph key opens the same
            // screen without tracking.
            navKey == "monograph" || navKey == "contextuallink/drugs" -> {
                if (navKey == "contextuallink/drugs") {
                    UniversalLinkUtil.trackUniversalLinkClick(
                        navItem.url,
                        "drug-monograph"
                    )
                }

                val settings = Epoc.getInstance().appPreferences

                if (settings.nativeRxMonograph) {
                    NativeMonographActivity::class.java
                } else {
                    RxMonographActivity::class.java
                }
            }
            // Branches are tried in order, so any key starting with drugs, including
            // drugsubclasses, hits this branch. "list/alternatives" does not start with
            // "list/class", so it falls through to the next branch.
            navKey.startsWith("list/class") ||
                navKey.startsWith("drugsubclasses") ||
                navKey.startsWith("drugs") -> NavigationListActivity::class.java
            navKey.startsWith("list/alternatives") -> AltMedsNavigationListActivity::class.java
            navKey == "pillid" -> PillIdRootActivity::class.java
            // This is an exact match, so pillid with any other suffix returns null.
            navKey == "pillid/pill_id_results" -> PillIdResultsActivity::class.java
            navKey == "alternatives" -> AlternativesActivity::class.java
            navKey.startsWith("interactions") -> JTBDInteractionCheckActivity::class.java
            else -> null
        }
    }
}
