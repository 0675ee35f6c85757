/*
 * Home row with no data of its own; it only reports view type 110.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType110Item: HomeItem {
    override val viewType: Int
        get() = 110
}
