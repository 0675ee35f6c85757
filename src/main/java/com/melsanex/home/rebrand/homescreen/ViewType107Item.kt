/*
 * Home row with no data of its own; it only reports view type 107.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType107Item: HomeItem {
    override val viewType: Int
        get() = 107
}
