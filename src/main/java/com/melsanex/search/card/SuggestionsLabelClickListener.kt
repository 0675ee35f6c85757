/*
 * Reports a tap on a suggestion label to the listener with the localized suggestions label and a
 * fixed view type of -1. The position is passed plus one, so position 2 arrives as 3.
 */
package com.melsanex.search.card

import android.content.Context
import android.view.View
import com.melsanex.R
import com.melsanex.logging.EpocLogger
import com.melsanex.search.results.items.MonographItem

class SuggestionsLabelClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                    private val item: MonographItem,
                                    private val position: Int,
                                    private val context: Context)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onItemClicked(item, position + 1, context.getString(R.string.label_search_suggetsions), -1)
        // Logs the item's monographItem only after the listener call has returned.
        EpocLogger.debug("MonographViewHolder " + item.monographItem)
    }
}
