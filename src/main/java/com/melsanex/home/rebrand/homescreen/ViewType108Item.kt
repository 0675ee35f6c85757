/*
 * Home row with no data of its own; it only reports view type 108.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType108Item: HomeItem {
    override val viewType: Int
        get() = 108
}
