/*
 * Turns news-screen interactions into analytics events. Each method builds a string tag map,
 * mostly from a News item plus a tab name or flag given by the caller. It passes that map, with a
 * fixed event name, to sendEvent on the injected TrackerRegistry. The class keeps no state between
 * calls beyond that registry and its label constants, so the methods can be called in any order.
 * trackArticleSelect and trackFavoriteClick derive the category, featured and publisher tags in
 * the same way.
 */
package com.melsanex.news.analytics

import android.text.TextUtils
import com.melsanex.news.model.response.News
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps
import java.util.ArrayList
import java.util.HashMap

class NewsAnalytics(private val analyticsTrackingManager: TrackerRegistry) {
    /**
     * The Removed and Added labels name the favourite action, and the True and False labels turn
     * isFeatured into tag text.
     */
    private val removedLabel = "Removed"
    private val addedLabel = "Added"
    private val trueLabel = "True"
    private val falseLabel = "False"

    fun trackReadOriginal(news: News, useWebView: Boolean) {
        // Tags are given as key, value pairs, and the View tag records which viewer the caller
        // chose.
        val tags: Map<String, String> = Maps.mapOf(
            "ArticleID", news.postId.toString(),
            "View", if (useWebView) "Web View" else "Chrome Custom Tab",
            "Title", news.title
        )
        analyticsTrackingManager.sendEvent("News – Article – ReadOriginal", tags)
    }

    fun trackArticleSelect(news: News, tabName: String) {
        val articleID = news.postId.toString()

        val categoryTitles = news.categoryList.mapTo(ArrayList()) { it.title }

        // Titles are joined with commas and no spaces, so "Tech" and "World" give "Tech,World"; an
        // empty category list gives an empty string.
        val category = TextUtils.join(",", categoryTitles)

        val featured = if (news.isFeatured) trueLabel else falseLabel
        val source = news.customFields.source
        // Only the first source entry is reported, and a null or empty source list becomes "-".
        val publisher = if (source != null && source.isNotEmpty()) source[0] else "-"
        val title = news.title

        // The category goes under the "ArticleCategory" key here, while trackFavoriteClick uses
        // "Category" for the same value.
        val tags: Map<String, String> = Maps.mapOf(
            "Event ID", "taxo302.0",
            "ArticleID", articleID,
            "ArticleCategory", category,
            "Featured", featured,
            "Publisher", publisher,
            "Tab", tabName,
            "Title", title
        )
        analyticsTrackingManager.sendEvent("News - Article - Select", tags)
    }

    fun trackShare(news: News) {
        val tags: Map<String, String> = Maps.mapOf(
            "ArticleID", news.postId.toString(),
            "Title", news.title
        )
        analyticsTrackingManager.sendEvent("News - Article - Share", tags)
    }

    fun trackFavoritesView() {
        val tags: Map<String, String> = Maps.mapOf("Event ID", "taxo327.0")
        analyticsTrackingManager.sendEvent("News - Favorites Tab - View", tags)
    }

    fun trackFavoriteClick(news: News, tabName: String) {
        // An isFavourite of exactly 1 reports Removed; any other value, including 0, reports
        // Added.
        val action = if (news.isFavourite == 1) removedLabel else addedLabel
        val articleID = news.postId.toString()

        val categoryTitles = news.categoryList.mapTo(ArrayList()) { it.title }

        val category = TextUtils.join(",", categoryTitles)

        val featured = if (news.isFeatured) trueLabel else falseLabel
        val source = news.customFields.source
        val publisher = if (source != null && source.isNotEmpty()) source[0] else "-"
        val title = news.title

        val tags: Map<String, String> = Maps.mapOf(
            "Event ID", "taxo303.0",
            "Action", action,
            "ArticleID", articleID,
            "Category", category,
            "Featured", featured,
            "Publisher", publisher,
            "Tab", tabName,
            "Title", title
        )
        analyticsTrackingManager.sendEvent("News - Article - Favorite - Click", tags)
    }

    fun trackGuidelinesClick() {
        // The tag map is empty, so this event carries no Event ID.
        analyticsTrackingManager.sendEvent("Guidelines - Tab - Click", HashMap())
    }

    fun trackHomeClick() {
        val tags: Map<String, String> = Maps.mapOf("Event ID", "taxo299.0")
        analyticsTrackingManager.sendEvent("News - Home - Click", tags)
    }

    fun trackLatestTabView() {
        val tags: Map<String, String> = Maps.mapOf("Event ID", "taxo301.0")
        analyticsTrackingManager.sendEvent("News - Latest Tab - View", tags)
    }

    fun trackRefreshDrag() {
        val tags: Map<String, String> = Maps.mapOf("Event ID", "taxo298.0")
        analyticsTrackingManager.sendEvent("News - Refresh - Drag", tags)
    }

    fun trackTabClick() {
        analyticsTrackingManager.sendEvent("News - Tab - Click", HashMap())
    }
}
