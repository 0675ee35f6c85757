/*
 * Forwards a tapped result row to the listener with its item, label and view type. The position is
 * passed plus one, so adapter position 0 is reported as 1.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.ListItem

class SearchResultClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                private val item: ListItem,
                                private val position: Int,
                                private val label: String,
                                private val viewType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onItemClicked(item, position + 1, label, viewType)
    }
}
