/*
 * Maps a help navigation key to a help screen: "abbreviations" and "tips" get their own
 * activities, and a missing key opens the main help screen.
 */
package com.melsanex.navigation

import com.melsanex.activities.help.HelpAbbreviationsActivity
import com.melsanex.activities.help.HelpMainActivity
import com.melsanex.activities.help.HelpTextActivity
import com.melsanex.activities.help.HelpTipsActivity
import com.melsanex.core.NavigationItem

class HelpNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        var destinationCls: Class<*> = HelpMainActivity::class.java
        when (getNavKey(navItem)) {
            "abbreviations" ->
                destinationCls = HelpAbbreviationsActivity::class.java
            "tips" ->
                destinationCls = HelpTipsActivity::class.java
            // A null key keeps the main help screen, while any other non-null key not matched
            // above opens the text help screen.
            null -> {
            }
            else -> destinationCls = HelpTextActivity::class.java
        }
        return destinationCls
    }
}
