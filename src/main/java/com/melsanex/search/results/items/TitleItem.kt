/*
 * A row carrying one title string, reported with the title view type.
 */
package com.melsanex.search.results.items

class TitleItem(val title: String) : ViewItem {

    override val viewType: Int
        get() = ViewItem.titleViewType
}
