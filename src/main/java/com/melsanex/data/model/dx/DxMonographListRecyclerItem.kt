/*
 * Tags list items with a view type; Section reports VIEW_TYPE_SECTION.
 */
package com.melsanex.data.model.dx

interface DxMonographListRecyclerItem {

    val viewType: Int

    companion object {
        val VIEW_TYPE_SECTION = 101
        val VIEW_TYPE_CELL = 102
    }
}
