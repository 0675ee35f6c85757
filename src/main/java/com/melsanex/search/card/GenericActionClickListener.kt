/*
 * Clears the current search through the listener on every tap of the attached view.
 */
package com.melsanex.search.card

import android.view.View

class GenericActionClickListener(private val listener: SearchResultsAdapter.SearchListener)
    : View.OnClickListener  {
    override fun onClick(v: View) {
        listener.onSearchCleared()
    }
}
