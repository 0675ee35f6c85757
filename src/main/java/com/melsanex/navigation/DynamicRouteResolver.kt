package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.core.NavigationItem
import com.melsanex.routing.TableRouter

/**
 * Looks up the activity for the nav key in the app's activity registry.
 */
class DynamicRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {

        val app = Epoc.getInstance()

        // The key is null when the item has no path; the registry decides what that returns.
        val routerClass =
            TableRouter().resolveActivity(getNavKey(navItem))

        return routerClass
    }
}
