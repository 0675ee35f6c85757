/*
 * Records a universal-link click when the item's URI carries a contextual segment, and returns the
 * home tile view in every case.
 */
package com.melsanex.navigation

import com.melsanex.core.NavigationItem
import com.melsanex.home.HomeTileViewActivity

class HomeNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        val segment = navItem.uri?.let { UniversalLinkUtil.getContextualSegment(it) }
        if (segment != null) {
            UniversalLinkUtil.trackUniversalLinkClick(navItem.url, segment)
        }
        return HomeTileViewActivity::class.java
    }


}
