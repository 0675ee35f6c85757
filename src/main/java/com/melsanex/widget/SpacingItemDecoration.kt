/*
 * Adds a fixed spacing gap around RecyclerView items: getItemOffsets passes each item's adapter
 * position and the total item count to applyOffsets, which fills the offset Rect. A layout type of
 * -1 is resolved from the layout manager on first use and then kept. Horizontal lists get a left
 * gap on each item and a right gap on the last, vertical lists do the same with top and bottom,
 * and grids get left and top gaps on every cell plus right and bottom gaps on the last column and
 * row.
 */
package com.melsanex.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spacing: Int,
    private var layoutType: Int = -1
) : RecyclerView.ItemDecoration() {

    companion object {
        private val TYPE_VERTICAL = 0
        private var TYPE_HORIZONTAL = 1
        private var TYPE_GRID = 2

        fun getTypeVertical(): Int = TYPE_VERTICAL
        fun getTypeHorizontal(): Int = TYPE_HORIZONTAL
    }

    /**
     * Grid is tested first, since a vertical GridLayoutManager would also pass the vertical check,
     * and a null manager gives horizontal.
     */
    private fun resolveLayoutType(layoutManager: RecyclerView.LayoutManager?): Int {
        return if (layoutManager is GridLayoutManager) {
            TYPE_GRID
        } else if (layoutManager != null && layoutManager.canScrollVertically()) {
            TYPE_VERTICAL
        } else {
            TYPE_HORIZONTAL
        }
    }

    private fun applyOffsets(
        rect: Rect,
        layoutManager: RecyclerView.LayoutManager?,
        position: Int,
        count: Int
    ) {
        if (layoutType == -1) {
            layoutType = resolveLayoutType(layoutManager)
        }

        when (layoutType) {
            TYPE_HORIZONTAL -> {
                rect.left = spacing
                rect.right = if (position == count - 1) spacing else 0
                rect.top = 0
                rect.bottom = 0
            }
            TYPE_VERTICAL -> {
                rect.top = spacing
                rect.bottom = if (position == count - 1) spacing else 0
                rect.left = 0
                rect.right = 0
            }
            TYPE_GRID -> {
                val gridManager = layoutManager as? GridLayoutManager ?: return
                val columnCount = gridManager.spanCount
                // A partially filled last row still counts as a row.
                val rowCount = (count + columnCount - 1) / columnCount

                rect.left = spacing
                // With 3 columns and 7 items, rowCount is 3, so positions 2 and 5 get a right gap
                // and position 6 gets a bottom gap.
                rect.right = if (position % columnCount == columnCount - 1) spacing else 0
                rect.top = spacing
                rect.bottom = if (position / columnCount == rowCount - 1) spacing else 0
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildViewHolder(view).adapterPosition
        val itemCount = state.itemCount
        applyOffsets(outRect, parent.layoutManager, position, itemCount)
    }
}
