/*
 * Ties a ListItem to a group header and a count as one suggestion group row.
 */
package com.melsanex.search.results.items

import com.melsanex.monograph3.ListItem

class SuggestionGroupItem(val searchResult: ListItem, val header: String, val count: Int) : ViewItem {

    override val viewType: Int
        get() = ViewItem.suggestionGroupViewType

}
