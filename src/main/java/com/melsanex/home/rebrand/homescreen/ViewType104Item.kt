/*
 * Home row with no data of its own; it only reports view type 104.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType104Item: HomeItem {
    override val viewType: Int
        get() = 104
}
