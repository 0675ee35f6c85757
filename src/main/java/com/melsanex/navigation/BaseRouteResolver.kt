/*
 * Base for resolvers that map a nav item to an activity class or null. getNavKey returns the path
 * and treats an empty path as null.
 */
package com.melsanex.navigation

import com.melsanex.core.NavigationItem

abstract class BaseRouteResolver {

    abstract fun resolveActivity(navItem: NavigationItem): Class<*>?

    fun getNavKey(navItem: NavigationItem): String? {
        return if (navItem.path.isNullOrEmpty()) {
            null
        } else {
            navItem.path
        }
    }
}
