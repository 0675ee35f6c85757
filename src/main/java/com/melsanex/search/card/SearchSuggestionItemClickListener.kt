package com.melsanex.search.card

import android.view.View
import android.widget.AdapterView
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph2.MonographHelper
import com.melsanex.monograph3.SearchItem
import kotlin.i0.m_2

class SearchSuggestionItemClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                        private val item: SearchItem) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // This throws ClassCastException if the tapped adapter item is not a String.
        val chipLabel = parent.getItemAtPosition(position) as String
        EpocLogger.error(">>> $chipLabel; (index = $position) clicked...")

        if (m_2.y(chipLabel, "Formulary", true)) {

            listener.onMonographOpened("epoc://rx/alternatives/${item.index - 1}")

        } else {

            var monograph = MonographHelper.getMonograph("epoc://rx/monograph", item.index)
            monograph = MonographHelper.getCurrentViewUrl(monograph, chipLabel)

            listener.onSearchSubmitted("epoc://rx/monograph/${item.index - 1}", monograph)

        }
    }
}
