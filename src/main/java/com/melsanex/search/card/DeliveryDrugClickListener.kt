/*
 * Changes the search term to the header item's label2 and pairs it with a drug type taken from the
 * item's flags.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.HeaderItem

class DeliveryDrugClickListener(private val item: HeaderItem,
                                private val listener: SearchResultsAdapter.SearchListener) : View.OnClickListener {

    /**
     * The flags are checked in order: expanded gives "otc", else selected gives "altmed", else
     * "rx".
     */
    override fun onClick(v: View) {

        // todo - Abstract/centralize Drug type?
        val drugType: String = if (item.isExpanded) {
            "otc"
        } else if (item.isSelected) {
            "altmed"
        } else {
            "rx"
        }

        val searchTerm =  item.label2

        listener.onSearchTermChanged(drugType, searchTerm)
    }
}
