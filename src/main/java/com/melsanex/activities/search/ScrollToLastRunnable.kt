/*
 * When run, smoothly scrolls the more-results list to its last item. The position is itemCount -
 * 1, read at run time, so an adapter holding 5 items scrolls to position 4.
 */
package com.melsanex.activities.search

import com.melsanex.R
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.search.card.SearchResultsAdapter

internal class ScrollToLastRunnable(private val adapter: SearchResultsAdapter, private val activity: SearchMoreResultsActivity) : Runnable {

    override fun run() {
        val rv = activity.findViewById<RecyclerView>(R.id.jtbd_search_list_more)
        rv.smoothScrollToPosition(adapter.itemCount - 1)
    }
}
