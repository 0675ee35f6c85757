/*
 * Wraps a ListItem as a header row, reported under searchResultViewType (101) rather than the
 * header view type.
 */
package com.melsanex.search.results.items

import com.melsanex.monograph3.ListItem

class SuggestionHeaderItem(val searchResult: ListItem, private val position: Int) : ViewItem {

    override val viewType: Int
        get() = ViewItem.searchResultViewType

}
