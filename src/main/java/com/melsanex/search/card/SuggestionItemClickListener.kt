package com.melsanex.search.card

import android.view.View
import android.widget.AdapterView
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph2.MonographHelper
import com.melsanex.monograph3.SearchResultItem
import kotlin.i0.m_2

class SuggestionItemClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                  private val item: SearchResultItem) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // This cast is unchecked, so an adapter item that is not a String throws
        // ClassCastException on tap.
        val chipLabel = parent.getItemAtPosition(position) as String
        EpocLogger.error(">>> $chipLabel; (index = $position) clicked...")
        if (m_2.y(chipLabel, "Formulary", true)) {
            listener.onMonographOpened("epoc://rx/alternatives/${item.position - 1}")
        } else {
            var monograph = MonographHelper.getMonograph("epoc://rx/monograph", item.position)
            monograph = MonographHelper.getCurrentViewUrl(monograph, chipLabel)
            listener.onSearchSubmitted("epoc://rx/monograph/${item.position - 1}", monograph)
        }
    }
}
