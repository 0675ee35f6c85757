/*
 * Opens the medical devices product class list for every item it receives.
 */
package com.melsanex.navigation

import com.melsanex.activities.medicaldevices.MedicalDevicesProductClassListActivity
import com.melsanex.core.NavigationItem

class MedicalDevicesProductClassNavTarget: BaseRouteResolver(){
    override fun resolveActivity(navItem: NavigationItem): Class<*> {
       return MedicalDevicesProductClassListActivity::class.java
    }
}
