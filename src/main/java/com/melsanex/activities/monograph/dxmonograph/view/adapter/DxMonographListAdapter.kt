/*
 * Shows a RecyclerView list that mixes section headers and clickable cells. getItemViewType passes
 * on each item's own viewType, and onCreateViewHolder builds a header holder for VIEW_TYPE_SECTION
 * and a cell holder for any other value. onBindViewHolder then casts the item to match the holder.
 * Holders are reused, so each cell holder records the flag view's starting state and puts it back
 * on every bind before showing the new cell. Taps on a row go to the OnCellClickListener given at
 * construction.
 */
package com.melsanex.activities.monograph.dxmonograph.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.melsanex.R
import com.melsanex.data.model.dx.Cell
import com.melsanex.data.model.dx.DxMonographListRecyclerItem
import com.melsanex.data.model.dx.Section
import com.melsanex.util.StringUtils2
import com.melsanex.util.ToolTipHelper

class DxMonographListAdapter(
    private val context: Context,
    private val items: List<DxMonographListRecyclerItem>,
    private val clickListener: OnCellClickListener // Pass a click listener to handle item clicks
) : Adapter<ViewHolder>() {

    /**
     * Called with the Cell bound to the tapped row, through the CellClickListener that bindCell
     * sets on the whole row.
     */
    interface OnCellClickListener {
        fun onCellClick(item: Cell)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // Any view type other than VIEW_TYPE_SECTION gets the cell layout and a CellViewHolder.
        return if (viewType == DxMonographListRecyclerItem.VIEW_TYPE_SECTION) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dx_monograph_list_header_item, parent, false)
            SectionViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dx_monograph_list_cell_item, parent, false)
            CellViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The casts need each item's viewType to match its class: a section-typed position must
        // hold a Section and every other position a Cell, or a ClassCastException is thrown.
        if (holder is SectionViewHolder) {
            holder.bindSection(items[position] as Section)
        } else if (holder is CellViewHolder) {
            holder.bindCell(items[position] as Cell, clickListener, context)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    class SectionViewHolder(itemView: View) : ViewHolder(itemView) {
        fun bindSection(section: Section) {
            itemView.findViewById<TextView>(R.id.headerTitle).text = section.headerText
        }
    }

    class CellViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * These values are read once from the newly inflated layout, before any bind changes the
         * flag, so they hold the layout's own defaults for resetting reused rows.
         */
        private val defaultFlagVisibility = itemView.findViewById<TextView>(R.id.flag).visibility
        private val defaultFlagBackground = itemView.findViewById<TextView>(R.id.flag).background
        private val defaultFlagTextColors = itemView.findViewById<TextView>(R.id.flag).textColors
        private val defaultFlagText = itemView.findViewById<TextView>(R.id.flag).text
        private val defaultAlertVisibility = itemView.findViewById<ImageView>(R.id.alertImg).visibility

        fun bindCell(cell: Cell, clickListener: OnCellClickListener, context: Context) {
            val flagDefaults = itemView.findViewById<TextView>(R.id.flag)
            // Resetting comes first because a reused holder may still show the visibility, filled
            // background or white text left by a previous cell.
            flagDefaults.visibility = defaultFlagVisibility
            flagDefaults.background = defaultFlagBackground
            flagDefaults.setTextColor(defaultFlagTextColors)
            flagDefaults.text = defaultFlagText
            // An empty flag leaves the layout defaults. A flag such as "2b" starts with a digit,
            // so it gets the filled background and white text. "b2" keeps the default background
            // and text color and only shows its text.
            if (!TextUtils.isEmpty(cell.flag)) {
                val flagView = itemView.findViewById<TextView>(R.id.flag)
                flagView.visibility = View.VISIBLE
                // Check if the flag is a number and set background to filled if it is
                if (cell.flag[0].isDigit()) {
                    itemView.findViewById<TextView>(R.id.flag).background =
                        context.resources.getDrawable(R.drawable.bg_dx_monograph_flag_filled)

                    // Set text color to white if the background is filled
                    itemView.findViewById<TextView>(R.id.flag)
                        .setTextColor(Color.WHITE)
                }

                // Set the flag text
                itemView.findViewById<TextView>(R.id.flag).text = cell.flag
            }
            // Only the displayed title has "!" removed; the unchanged cell.title still decides
            // whether the alert icon is shown.
            itemView.findViewById<TextView>(R.id.listTitle).text =
                StringUtils2.removeSubstring(cell.title, "!")
            // The alert icon's visibility and listener are reset on each bind, so a reused row
            // does not keep the icon or tooltip from an earlier title that held "!".
            itemView.findViewById<ImageView>(R.id.alertImg).visibility = defaultAlertVisibility
            itemView.findViewById<ImageView>(R.id.alertImg).setOnClickListener(null)
            // A "!" anywhere in the raw title turns on the alert icon.
            if (cell.title.contains("!")) {
                itemView.findViewById<ImageView>(R.id.alertImg).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.alertImg).setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        val anchorView: ImageView = itemView.findViewById(R.id.alertImg)
                        run {
                            // The tooltip is anchored on the alert icon and shows the
                            // urgent_considerations string.
                            ToolTipHelper.toggleToolTip(
                                context, anchorView, 80,
                                context.getString(R.string.urgent_considerations), 0L
                            )
                        }
                    }
                })
            }

            // A new listener on each bind ties the row to the current cell and replaces the one
            // set for any earlier cell.
            itemView.setOnClickListener(CellClickListener(clickListener, cell))
        }

        /**
         * Holds the listener and cell so that a tap reports the cell bound when the listener was
         * set.
         */
        private class CellClickListener(
            private val listener: OnCellClickListener,
            private val cell: Cell
        ) : OnClickListener {
            override fun onClick(v: View) {
                listener.onCellClick(cell)
            }
        }

    }


}
