/*
 * Chooses between the new and the original clinical guidelines activity from the configuration's
 * new-guidelines flag, without looking at the item itself.
 */
package com.melsanex.navigation

import com.melsanex.activities.ClinicalGuidelinesActivity
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem

class GuidelinesNavTarget(
    private val configManager: AppConfigManager
) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        return if (configManager.isNewGuidelinesEnabled) {
            ClinicalGuidelinesActivityV2::class.java
        } else {
            ClinicalGuidelinesActivity::class.java
        }
    }
}
