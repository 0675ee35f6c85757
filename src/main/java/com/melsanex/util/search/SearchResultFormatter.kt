package com.melsanex.util.search

import com.melsanex.content.request.ComparableEntry
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem

/**
 * Turns the lookup entries of a flyout search into list rows, in the order they were found.
 */
object SearchResultFormatter {

    /**
     * Each entry keeps its name as its label; null when nothing matched.
     */
    fun formatResults(results: List<ComparableEntry>, textSearched: CharSequence, paidUser: Boolean): List<ListItem>? {
        if (results.isEmpty() || textSearched.isEmpty()) {
            return null
        }
        val rows = ArrayList<ListItem>()
        for (entry in results) {
            entry.setLabel(entry.name)
            rows.add(entry)
        }
        return rows
    }
}
