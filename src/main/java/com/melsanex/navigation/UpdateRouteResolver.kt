/*
 * Opens the update screen when the nav item has no path, and the update scheduled screen for any
 * non-empty path, whatever its value.
 */
package com.melsanex.navigation

import com.melsanex.activities.update.UpdateActivity
import com.melsanex.activities.update.UpdateScheduledActivity
import com.melsanex.core.NavigationItem

class UpdateRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        return if (getNavKey(navItem) == null) {
            UpdateActivity::class.java
        } else {
            UpdateScheduledActivity::class.java
        }
    }
}
