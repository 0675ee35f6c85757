/*
 * A text row whose read-only text property is fixed at null.
 */
package com.melsanex.search.results.items

class TextItem2 : ViewItem {
    override val viewType: Int
        get() = ViewItem.textViewType

    val text: String? = null
}
