/*
 * Home row with no data of its own; it only reports view type 105.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType105Item: HomeItem {
    override val viewType: Int
        get() = 105
}
