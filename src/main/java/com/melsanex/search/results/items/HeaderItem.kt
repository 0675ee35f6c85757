/*
 * A list row carrying header text, reported with the header view type.
 */
package com.melsanex.search.results.items

class HeaderItem(val header: String, private val position: Int) : ViewItem {

    override val viewType: Int
        get() = ViewItem.headerViewType

}
