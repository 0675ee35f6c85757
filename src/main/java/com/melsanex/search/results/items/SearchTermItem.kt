/*
 * A row holding a single search term, reported under the search term type.
 */
package com.melsanex.search.results.items

class SearchTermItem(val searchTerm: String) : ViewItem {

    override val viewType: Int
        get() = ViewItem.searchTermViewType
}
