/*
 * Maps app-menu path keys such as favorites, history, signin and update to their screens by exact
 * string match. Unknown keys and a missing or empty path return null, so no screen is chosen here.
 */
package com.melsanex.navigation

import com.melsanex.PreferencesActivity
import com.melsanex.activities.FavoriteMonographsActivity
import com.melsanex.activities.HistoryActivity
import com.melsanex.activities.TrackEventsListActivity
import com.melsanex.activities.startup.CreateAccountActivity
import com.melsanex.activities.startup.DisclaimerActivity
import com.melsanex.activities.startup.EulaActivity
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.startup.LoginActivity
import com.melsanex.activities.startup.V2_WelcomeActivity
import com.melsanex.activities.update.ForegroundUpdateActivity
import com.melsanex.activities.update.UpdateActivity
import com.melsanex.activities.upsell.UpsellActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem

class AppMenuRouteResolver(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // Keys are case-sensitive and must match whole, so "Settings" or "settings/x" return null.
        // An empty path becomes null in getNavKey and falls to else. Here "settings" always opens
        // PreferencesActivity, with no rebrand gate check like the one in AccountRouteResolver.
        return when (getNavKey(navItem)) {
            "favorites" -> FavoriteMonographsActivity::class.java
            "history" -> HistoryActivity::class.java
            "signin" -> LoginActivity::class.java
            "firstTime" -> FirstTimeSyncActivity::class.java
            "update" -> UpdateActivity::class.java
            "foregroundUpdate" -> ForegroundUpdateActivity::class.java
            "upsell" -> UpsellActivity::class.java
            "welcome" -> V2_WelcomeActivity::class.java
            "settings" -> PreferencesActivity::class.java
            "tracklist" -> TrackEventsListActivity::class.java
            "create_epoc_account" -> CreateAccountActivity::class.java
            "eula" -> EulaActivity::class.java
            "disclaimer" -> DisclaimerActivity::class.java
            else -> null
        }
    }
}
