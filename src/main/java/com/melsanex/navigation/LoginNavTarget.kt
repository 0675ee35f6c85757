/*
 * Returns the login activity in every case; NavRouter uses this target for items that have no
 * category.
 */
package com.melsanex.navigation

import com.melsanex.activities.startup.LoginActivity
import com.melsanex.core.NavigationItem

class LoginNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return  LoginActivity::class.java
    }

}
