/*
 * Opens the formulary view only for the formularyinfo key; any other, missing or empty path
 * returns null.
 */
package com.melsanex.navigation

import com.melsanex.core.NavigationItem
import com.melsanex.formulary.ui.view.ViewFormularyActivity

class FormularyRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        return when (getNavKey(navItem)) {
            "formularyinfo" -> ViewFormularyActivity::class.java
            else -> null
        }
    }
}
