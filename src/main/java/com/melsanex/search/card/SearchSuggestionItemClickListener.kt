/*
 * Handles a tap on one entry of an adapter-backed chip list for a single search item, and the
 * chip's text picks the target. A "Formulary" chip, in any letter case, opens the item's
 * alternatives list. Any other chip opens the item's monograph at the view that chip names.
 */
package com.melsanex.search.card

import android.view.View
import android.widget.AdapterView
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph2.MonographHelper
import com.melsanex.monograph3.SearchItem

class SearchSuggestionItemClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                        private val item: SearchItem) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // The cast requires the adapter's items to be Strings; any other item type throws
        // ClassCastException.
        val chipLabel = parent.getItemAtPosition(position) as String
        EpocLogger.error(">>> $chipLabel; (index = $position) clicked...")

        if (chipLabel.equals("Formulary", ignoreCase = true)) {

            // The index is reduced by one, so index 4 opens alternatives/3.
            listener.onMonographOpened("epoc://rx/alternatives/${item.index - 1}")

        } else {

            // The monograph lookup receives item.index unchanged, while both URL strings use index
            // minus one.
            val monograph = MonographHelper.getMonograph("epoc://rx/monograph", item.index)
            val viewUrl = MonographHelper.getCurrentViewUrl(monograph, chipLabel)

            listener.onSearchSubmitted("epoc://rx/monograph/${item.index - 1}", viewUrl)

        }
    }
}
