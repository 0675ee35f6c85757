/*
 * Opens the drug class list for the index minus one, so index 3 opens list/class/2.
 */
package com.melsanex.search.card

import android.view.View

class ClassListClickListener(private val listener: SearchResultsAdapter.SearchListener, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onMonographOpened("epoc://rx/list/class/${index - 1}")
    }
}
