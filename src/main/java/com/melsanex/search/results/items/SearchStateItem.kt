/*
 * Bundles the search status flags (pending, cached, dirty, offline only), the long search term and
 * references to the results fragment, the search activity and the server response into one row of
 * the search view type.
 */
package com.melsanex.search.results.items

import com.melsanex.activities.search.SearchActivity
import com.melsanex.activities.search.SearchResultsFragment
import com.melsanex.monograph3.SearchResultResponse

class SearchStateItem(
        val isPending: Boolean,
        val isCached: Boolean,
        val isDirty: Boolean,
        val isOfflineOnly: Boolean,
        val longSearchTerm: String,
        private val searchText: String,
        val fragment: SearchResultsFragment,
        val mActivity: SearchActivity,
        val searchResponse: SearchResultResponse) : ViewItem {

    override val viewType: Int
        get() = ViewItem.searchViewType
}
