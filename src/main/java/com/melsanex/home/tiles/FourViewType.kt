/*
 * A home-screen item with no data that reports view type 4.
 */
package com.melsanex.home.tiles

import com.melsanex.home.rebrand.homescreen.HomeItem

class FourViewType : HomeItem {
    override val viewType: Int
        get() = 4
}
