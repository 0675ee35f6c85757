package com.melsanex.navigation2

import android.net.Uri
import com.melsanex.Epoc
import com.melsanex.calculators.calculator.data.CalculatorDataSource
import com.melsanex.calculators.categories.CategoryDataSource
import com.melsanex.core.NavigationItem
import com.melsanex.calculators.links.CalculatorLinkRouter
import com.melsanex.navigation.BaseRouteResolver

class NavigationRouter : BaseRouteResolver() {
    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return CalculatorLinkRouter.resolveCalculatorClass(
            CategoryDataSource(Epoc.getAppContext()),
            CalculatorDataSource(Epoc.getAppContext()),
            getNavKey(navItem),
            extractSegment(navItem),
            extractSubtitle(navItem),
            navItem.url
        )
    }

    fun extractSegment(navItem: NavigationItem): String {
        val uri: Uri? = navItem.uri
        uri?.pathSegments?.let {
            // Contextual-link URIs use the third path segment and others the second, so /a/b/c gives
            // "c" or "b". With no URI or too few segments, the result is empty.
            if (it.size > 1) {
                return (if (navItem.isContextualLink()) it.getOrElse(2) { "" } else it[1])
            }
        }
        return ""
    }

    fun extractSubtitle(navItem: NavigationItem): String {
        return if (navItem.extra.isNullOrEmpty()) {
            ""
        } else {
            // Returns the text after the first "||", so "A||B||C" gives "B". An empty
            // extra gives "".
            navItem.extra!!.split("||").getOrElse(1) { "" }
        }
    }
}
