package com.melsanex.navigation

import com.melsanex.commercial.activities.*
import com.melsanex.core.NavigationItem

/**
 * The commercial screens' links: essential points (epoc://ep/list, epoc://ep/detail/<id>) and contacting a
 * manufacturer (epoc://mfr).
 */
class CommercialRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        val key = getNavKey(navItem)
        return when (navItem.category) {
            "ep" -> when (key) {
                "list" -> EssentialPointsListActivity::class.java
                "detail" -> EssentialPointsActivity::class.java
                else -> null
            }
            // epoc://mfr/<drug id> is a drug's contacts (its path is the id)
            "mfr" -> if (key == null) ContactManuListActivity::class.java else ContactManuMonographActivity::class.java
            else -> null
        }
    }
}
