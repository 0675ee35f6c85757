/*
 * Builds the recent-search rows. It loads history for a search type, groups it into sections and
 * flattens each section into a header row followed by its child rows, then publishes the result
 * through one LiveData.
 */
package com.melsanex.activities.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.monograph3.ProductClassGroup
import com.melsanex.search.results.items.SuggestionGroupItem
import com.melsanex.search.results.items.SuggestionHeaderItem
import com.melsanex.search.results.items.ViewItem
import com.melsanex.util.search.SearchHistoryRepository

class SearchRepository {
    private val tag: String = "SearchRepository"
    private val searchResults = MutableLiveData<ArrayList<ViewItem>>()
    /**
     * Converts a list of [ProductClassGroup] into a [ArrayList] of [ViewItem].
     * @param recentFavouriteList A list of [ProductClassGroup].
     * @return A list of [ViewItem].
     */
    fun flattenSections(recentFavouriteList: ArrayList<ProductClassGroup>): ArrayList<ViewItem> {
        val viewItems = ArrayList<ViewItem>()
        // Counts every section, with or without a header. For example, section A (header, two
        // children) and section B (no header, one child) give header(0), child(A's code, 0),
        // child(A's code, 0), child("", 1).
        var sectionIdx: Int = 0
        for (section in recentFavouriteList) {
            // Reset for each section, so the children of a headerless section get an empty group
            // code rather than the previous header's code.
            var groupCode: String = ""
            val header = section.header
            if (header != null) {
                groupCode = header.code
                val headerItem: ViewItem = SuggestionHeaderItem(header, sectionIdx)
                viewItems.add(headerItem)
            }
            for (productClassEntry in section.children) {
                val item: ViewItem = SuggestionGroupItem(productClassEntry, groupCode, sectionIdx)
                viewItems.add(item)
            }
            sectionIdx++
        }
        return viewItems
    }

    fun loadSearchResults(searchType: String,  limit: Int, isHome: Boolean, isMedin: Boolean): LiveData<ArrayList<ViewItem>> {
        val sections = SearchHistoryRepository.buildSections(searchType, SearchHistoryRepository.loadHistory(searchType, 0, ArrayList(), limit), isHome, isMedin)
        val viewItems = flattenSections(sections)
        // setValue must run on the main thread. The same LiveData is returned on every call, so
        // earlier observers see each new load.
        searchResults.value = viewItems
        return searchResults
    }

    fun collectAllItems(recentFavouriteList: ArrayList<ProductClassGroup>): ArrayList<ViewItem> {
        val viewItems = ArrayList<ViewItem>()
        for (section in recentFavouriteList) {
            // Children are added as they are, with no header rows.
            viewItems.addAll(section.children)
        }
        return viewItems
    }
}
