/*
 * Opens every nav item in the browser view screen, ignoring its path and URI.
 */
package com.melsanex.navigation

import com.melsanex.activities.BrowserViewActivity
import com.melsanex.core.NavigationItem

class BrowserRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? = BrowserViewActivity::class.java
}
