/*
 * Home row carrying a title, a count and visible and enabled flags, with view type 101.
 */
package com.melsanex.home.rebrand.homescreen

class TitledItem(val title:String, private val priority: Int, val visible: Boolean, val count: Int, val enabled: Boolean): HomeItem{
    override val viewType: Int
        get() = 101
}
