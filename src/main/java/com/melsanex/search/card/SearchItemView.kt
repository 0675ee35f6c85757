/*
 * Contract for result rows that bind a ViewItem and record their adapter position.
 */
package com.melsanex.search.card

import com.melsanex.search.results.items.ViewItem

interface SearchItemView {
    fun bind(recyclerItem: ViewItem)
    fun setPosition(position: Int)
}
