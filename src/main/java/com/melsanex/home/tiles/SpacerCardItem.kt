/*
 * Marks a spacer slot in the home list by reporting the fixed view type 3.
 */
package com.melsanex.home.tiles

import com.melsanex.home.rebrand.homescreen.HomeItem

class SpacerCardItem() : HomeItem {
    override val viewType: Int get() = 3
}
