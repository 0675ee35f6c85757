/*
 * Sends dictionary items to the dictionary navigation list unless their navigation key mentions a
 * monograph.
 */
package com.melsanex.navigation

import com.melsanex.activities.DictionaryNavigationListActivity
import com.melsanex.activities.monograph.MonographActivity
import com.melsanex.core.NavigationItem

class DictionaryNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        var destinationCls: Class<*> = DictionaryNavigationListActivity::class.java
        val key = getNavKey(navItem)
        // This is a substring test: any key containing "monograph", such as "drug/monograph",
        // opens the monograph view, while a null key keeps the list.
        if (key != null && key.contains("monograph")) {
            destinationCls = MonographActivity::class.java
        }
        return destinationCls
    }
}
