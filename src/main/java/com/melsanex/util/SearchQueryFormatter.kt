/*
 * Replaces each whitespace run, then each comma, with an underscore, so "a, b" becomes "a__b".
 */
package com.melsanex.util

class SearchQueryFormatter {
    companion object {
        @JvmStatic
        fun formatQuery(queryParam: String): String {
            return queryParam.replace("\\s+".toRegex(), "_").replace(",", "_")
        }
    }
}
