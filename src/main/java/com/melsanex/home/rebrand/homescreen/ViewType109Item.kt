/*
 * Home row with no data of its own; it only reports view type 109.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType109Item: HomeItem {
    override val viewType: Int
        get() = 109
}
