/*
 * Gives each list item a view type: header or abbreviation.
 */
package com.melsanex.activities.account.model

interface AbbreviationsRecyclerItem {
    val viewType: Int

    companion object {
        const val viewHeader = 100
        const val viewAbbreviation = 101
    }
}
