/*
 * Turns a paged search result plus the current selection into list rows tagged as selected or not,
 * and as a side effect updates the shared SearchItem that drives paging.
 */
package com.melsanex.formulary.ui.add

import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.data.network.FormularySearchResult

// Stores the page count of the result and marks which records are already selected.
internal class FormularyResultMapper(
    private val searchItem: SearchItem
) : Function1<Pair<FormularySearchResult, List<FormularyRecord>>, List<Pair<FormularyRecord, Boolean>>> {

    override fun invoke(input: Pair<FormularySearchResult, List<FormularyRecord>>): List<Pair<FormularyRecord, Boolean>> {
        val (result, selected) = input
        // loadNextPage compares this count with the current page.
        searchItem.totalPage = result.metadata.pageCount.toInt()
        return result.records.filterNotNull().map { record ->
            Pair(record, selected.contains(record))
        }
    }
}
