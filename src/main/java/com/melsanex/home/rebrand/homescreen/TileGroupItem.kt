/*
 * Home row holding a titled group of navigation tiles and a visibility flag, with view type 102.
 */
package com.melsanex.home.rebrand.homescreen

import com.melsanex.core.entitlement.NavigationItem

class TileGroupItem(val tileNames: List<NavigationItem>, val tileTitle:String, private val priority: Int, val visible:Boolean): HomeItem {
    override val viewType: Int
        get() = 102
}
