/*
 * Groups MonographItem rows between a header string and a footer string as a single list row.
 */
package com.melsanex.search.results.items

class MonographListItem(val header: String, val footer: String, val monographItems: List<MonographItem>) : ViewItem {

    override val viewType: Int
        get() = ViewItem.monographListViewType
}
