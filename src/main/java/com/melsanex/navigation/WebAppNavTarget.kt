/*
 * Opens the discovered web app activity for any item handed to it.
 */
package com.melsanex.navigation

import com.melsanex.activities.webapp.DiscoveredWebAppActivity
import com.melsanex.core.NavigationItem

class WebAppNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return DiscoveredWebAppActivity::class.java
    }

}
