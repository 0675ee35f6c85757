/*
 * Holds the page count of a search result as a string.
 */
package com.melsanex.formulary.data.network

data class Metadata(
        var pageCount: String
)
