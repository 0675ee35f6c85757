package com.melsanex.activities.search

import androidx.recyclerview.widget.RecyclerView
import com.melsanex.ResourceIds
import com.melsanex.search.card.SearchResultsAdapter

internal class ScrollToLastRunnable(private val adapter: SearchResultsAdapter, private val activity: SearchMoreResultsActivity) : Runnable {

    override fun run() {
        val rv = activity.getCachedView(ResourceIds.resultsRecyclerView) as RecyclerView
        // itemCount - 1 is the last position. With an empty adapter this is -1.
        rv.smoothScrollToPosition(adapter.itemCount - 1)
    }
}
