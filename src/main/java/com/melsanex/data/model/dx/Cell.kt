package com.melsanex.data.model.dx

/**
 * A row of a dx monograph section: the title shown, its flag, and the view it opens.
 */
class Cell(
    val title: String,
    val flag: String,
    val target: String,
    val targetHTML: String?
) : DxMonographListRecyclerItem {

    override val viewType: Int
        get() = DxMonographListRecyclerItem.VIEW_TYPE_CELL
}
