/*
 * Sends every agile message nav item to the email screen, whatever its path or URI.
 */
package com.melsanex.navigation

import com.melsanex.agilemessage.view.AgileMessageEmailActivity
import com.melsanex.core.NavigationItem

class AgileMessageRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        return AgileMessageEmailActivity::class.java
    }
}
