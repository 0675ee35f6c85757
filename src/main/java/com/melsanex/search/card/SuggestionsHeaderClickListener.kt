/*
 * Reports a tap on a suggestions header to the listener with the localized suggestions label and a
 * fixed view type of -1. The position is passed plus one, so position 0 arrives as 1.
 */
package com.melsanex.search.card

import android.content.Context
import android.view.View
import com.melsanex.R
import com.melsanex.monograph3.ListItem

class SuggestionsHeaderClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                     private val item: ListItem,
                                     private val position: Int,
                                     private val context: Context)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onItemClicked(item, position + 1, context.getString(R.string.label_search_suggetsions), -1)
    }
}
