/*
 * Maps an about-section nav item to a screen: no path gives the main screen, three keys a browser
 * view, and any other key the text screen.
 */
package com.melsanex.navigation

import com.melsanex.activities.BrowserViewActivity
import com.melsanex.activities.about.AboutMainActivity
import com.melsanex.activities.about.AboutTextActivity
import com.melsanex.core.NavigationItem

class AboutRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // An empty path also takes the null branch, because getNavKey turns it into null.
        return when (getNavKey(navItem)) {
            null -> AboutMainActivity::class.java
            "privacy_policy", "terms_of_use", "athenahealth" -> BrowserViewActivity::class.java
            else -> AboutTextActivity::class.java
        }
    }
}
