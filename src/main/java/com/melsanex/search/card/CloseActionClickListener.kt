/*
 * Clears the current search through the listener each time the attached view is tapped.
 */
package com.melsanex.search.card

import android.view.View

class CloseActionClickListener(private val listener: SearchResultsAdapter.SearchListener) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onSearchCleared()
    }
}
