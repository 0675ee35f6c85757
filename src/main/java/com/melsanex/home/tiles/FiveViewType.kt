/*
 * A home-screen item with no data that reports view type 5.
 */
package com.melsanex.home.tiles

import com.melsanex.home.rebrand.homescreen.HomeItem

class FiveViewType : HomeItem {
    override val viewType: Int
        get() = 5
}
