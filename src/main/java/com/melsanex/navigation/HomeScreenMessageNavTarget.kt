/*
 * Opens the home screen message activity for every item.
 */
package com.melsanex.navigation

import com.melsanex.core.NavigationItem
import com.melsanex.homescreenmessage.activities.HomeScreenMessageActivity

class HomeScreenMessageNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return HomeScreenMessageActivity::class.java
    }
}
