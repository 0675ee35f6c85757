/*
 * Changes the search term to the content item's title4 and pairs it with a drug type taken from
 * the item's flags.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.ContentItem

class DosingDrugClickListener(private val item: ContentItem,
                              private val listener: SearchResultsAdapter.SearchListener) : View.OnClickListener {

    /**
     * The flags are checked in order: expanded gives "otc", else enabled gives "altmed", else
     * "rx".
     */
    override fun onClick(v: View) {

        // todo - Abstract/centralize Drug type?
        val drugType: String = if (item.isExpanded) {
            "otc"
        } else if (item.isEnabled) {
            "altmed"
        } else {
            "rx"
        }

        val searchTerm =  item.title4

        listener.onSearchTermChanged(drugType, searchTerm)
    }
}
