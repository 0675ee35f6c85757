package com.melsanex.navigation

import com.melsanex.core.NavigationItem
import com.melsanex.pages.covid.CovidActivity

class CovidRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // Tracking fires only for contextual links.
        val contextualDestination = navItem.uri?.let {
            UniversalLinkUtil.getContextualSegment(it)
        }

        if (contextualDestination != null) {
            UniversalLinkUtil.trackUniversalLinkClick(
                navItem.url,
                contextualDestination
            )
        }

        // The screen opens for every item.
        return CovidActivity::class.java
    }
}
