/*
 * Home row with no data of its own; it only reports view type 111.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType111Item: HomeItem {
    override val viewType: Int
        get() = 111
}
