/*
 * Returns the rebranded feedback activity for every item, whatever the item contains.
 */
package com.melsanex.navigation

import com.melsanex.activities.feedback.FeedbackRebrandActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem

class FeedbackNavTarget(
    private val configManager: AppConfigManager

) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return FeedbackRebrandActivity::class.java
    }
}
