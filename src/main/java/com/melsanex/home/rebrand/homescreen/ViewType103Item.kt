/*
 * Home row with no data of its own; it only reports view type 103.
 */
package com.melsanex.home.rebrand.homescreen

class ViewType103Item: HomeItem {
    override val viewType: Int
        get() = 103
}
