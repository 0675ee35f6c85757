/*
 * A stateless list row that only reports the divider view type.
 */
package com.melsanex.search.results.items

class DividerItem : ViewItem {

    override val viewType: Int
        get() = ViewItem.dividerViewType

}
