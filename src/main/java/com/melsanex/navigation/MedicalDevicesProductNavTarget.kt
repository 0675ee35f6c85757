/*
 * Opens the medical devices product list activity for every item, ignoring its key.
 */
package com.melsanex.navigation

import com.melsanex.activities.medicaldevices.MedicalDevicesProductListActivity
import com.melsanex.core.NavigationItem

class MedicalDevicesProductNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> {
       return MedicalDevicesProductListActivity::class.java
    }
}
