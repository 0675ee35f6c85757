/*
 * Home row with no data of its own; it only reports view type 100.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType100Item: HomeItem {
    override val viewType: Int
        get() = 100
}
