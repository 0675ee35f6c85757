package com.melsanex.util.search

import android.net.Uri
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.monograph3.ListItem
import com.melsanex.monograph3.ProductClassGroup

/**
 * Recent searches, read from the history table: every result opened from search is recorded there
 * as "epoc://ul/<type>?select=<query>&id=<n>". Each distinct query becomes one row; a tap on it
 * searches again.
 */
object SearchHistoryRepository {

    private const val allSearchType = "all18_6"
    private const val searchAgainId = 1
    private const val viewAllRecentsId = 36

    /**
     * Adds to results, newest first, up to limit distinct queries after skipping offset of them.
     * A search type other than the all-search keeps only the queries made in that section.
     */
    fun loadHistory(searchType: String?, offset: Int, results: ArrayList<ListItem>, limit: Int): ArrayList<ListItem> {
        val cursor = Epoc.getInstance().dao.historyCursor ?: return results
        val seen = HashSet<String>()
        var skipped = 0
        var added = 0
        try {
            val uriIndex = cursor.getColumnIndex("uri")
            while (added < limit && cursor.moveToNext()) {
                val uri = cursor.getString(uriIndex) ?: continue
                if (!uri.startsWith("epoc://ul/")) continue
                val parsed = Uri.parse(uri)
                val query = parsed.getQueryParameter("select")
                if (query.isNullOrBlank()) continue
                if (searchType != null && searchType != allSearchType && parsed.pathSegments.firstOrNull() != searchType) continue
                if (!seen.add(query.lowercase())) continue
                if (skipped < offset) {
                    skipped++
                    continue
                }
                results.add(ListItem(query, searchAgainId, 0, query))
                added++
            }
        } finally {
            cursor.close()
        }
        return results
    }

    /**
     * One section of the given rows. withHeader puts the "Recent Searches" title over it and
     * withViewAll adds the row that opens the whole list. No rows give no section.
     */
    fun buildSections(searchType: String?, results: ArrayList<ListItem>, withHeader: Boolean, withViewAll: Boolean): ArrayList<ProductClassGroup> {
        val sections = ArrayList<ProductClassGroup>()
        if (results.isEmpty()) return sections
        val children = ArrayList(results)
        if (withViewAll) {
            children.add(ListItem("View All Recents", viewAllRecentsId, 0, null))
        }
        val header = if (withHeader) {
            ListItem(Epoc.getAppContext().getString(R.string.recent_searches), 0, 0, null)
        } else null
        sections.add(ProductClassGroup(header, children))
        return sections
    }
}
