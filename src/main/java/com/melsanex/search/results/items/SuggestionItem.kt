/*
 * Wraps one ListItem suggestion as a row of the suggestion view type.
 */
package com.melsanex.search.results.items

import com.melsanex.monograph3.ListItem

class SuggestionItem(val searchResult: ListItem, private val position: Int) : ViewItem {

    override val viewType: Int
        get() = ViewItem.suggestionViewType

}
