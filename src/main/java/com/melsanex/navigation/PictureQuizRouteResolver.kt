/*
 * Sends every nav item to the picture quiz screen, ignoring its path and URI.
 */
package com.melsanex.navigation

import com.melsanex.activities.PictureQuizActivity
import com.melsanex.core.NavigationItem

class PictureQuizRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        return PictureQuizActivity::class.java
    }
}
