/*
 * Opens the medical devices monograph activity for every item, regardless of its key.
 */
package com.melsanex.navigation

import com.melsanex.activities.medicaldevices.MedicalDevicesMonographActivity
import com.melsanex.core.NavigationItem

class MedicalDevicesMonographNavTarget:BaseRouteResolver(){



    override fun resolveActivity(navItem: NavigationItem): Class<*> {
       return MedicalDevicesMonographActivity::class.java
    }
}
