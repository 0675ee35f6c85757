/*
 * Opens the rebranded ICD-10 landing screen when its feature gate is on and the original ICD
 * activity otherwise, without looking at the item.
 */
package com.melsanex.navigation

import com.melsanex.FeatureGates
import com.melsanex.activities.ICDActivity
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.NavigationItem
import com.melsanex.icd10.view.ICD10LandingActivity

class Icd10NavTarget(
    private val configManager: AppConfigManager

) : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
        var destinationCls: Class<*> = ICDActivity::class.java
        if (FeatureGates.isRebrandIcd10Enabled(configManager)) {
            destinationCls = ICD10LandingActivity::class.java
        }
        return destinationCls
    }
}
