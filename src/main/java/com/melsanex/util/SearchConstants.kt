/*
 * Holds search-related keys and values, plus a prefix that wraps a document URL for an embedded
 * viewer.
 */
package com.melsanex.util

object SearchConstants {
    var SEARCH_ONT = "search_ont"
    var ONT_TYPE = "ont"
    var URL_KEY = "url"
    const val SEARCH_KEY = "search"
    const val TYPE_KEY = "type"
    const val TITLE_KEY = "title"
    var GVIEW_URL_PREFIX = "https://docs.google.com/gview?embedded=true&url="
}
