/*
 * Base for the account screens' view models; it sends click events to TrackerRegistry. Each
 * tracking method sends a fixed event name with a map holding a fixed "Event ID" and the caller's
 * "List Item" value.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

open class BaseAccountViewModel(
    epoc: Application, private val analyticsTrackingManager: TrackerRegistry
) : AppViewModel(epoc) {

    /**
     *  Track the click events in this screen
     */
    open fun trackListItemClick(listItem: String) =
        analyticsTrackingManager.sendEvent(
            "Account - List Item - Click", Maps.mapOf("Event ID", "taxo808.0", "List Item", listItem)
        )

    /**
     * trackListItemClick is open so subclasses can change it; this method and trackBackIconClick
     * are final and always send their fixed event ids.
     */
    fun trackHomeIconClick(listItem: String) =
        analyticsTrackingManager.sendEvent(
            "Account - Home Icon - Click", Maps.mapOf("Event ID", "taxo828.0", "List Item", listItem)
        )

    fun trackBackIconClick(listItem: String) =
        analyticsTrackingManager.sendEvent(
            "Account - Back Icon - Click", Maps.mapOf("Event ID", "taxo829.0", "List Item", listItem)
        )
}
