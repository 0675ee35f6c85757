/*
 * Wraps one monograph string as a row of the monograph item type.
 */
package com.melsanex.search.results.items

class MonographItem(val monographItem: String) : ViewItem {

    override val viewType: Int
        get() = ViewItem.monographItemViewType

}
