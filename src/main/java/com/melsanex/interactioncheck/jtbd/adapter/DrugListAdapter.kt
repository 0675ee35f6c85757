/*
 * Shows a list of drugs in a RecyclerView, each row giving its name, an optional parent-drug name
 * looked up through the Epoc page loader, and a button that reports the row to an
 * OnDrugClickListener. Each item's viewType picks the row layout: the subtitle type gets a drug
 * row, and any other type gets the placeholder row. An empty list still reports one row, whose
 * viewType is ListItem.getHeaderType(). A tap on a placeholder row sends a new DefaultItem with
 * that row's position.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.content.request.ComparableEntry
import com.melsanex.interactioncheck.jtbd.viewmodel.DefaultItem
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.logging.EpocLogger

/**
 *  Custom List adapter to bind list type items.
 */
internal class DrugListAdapter(
    private val context: Context,
    dataList: List<ListItem>,
    private val listener: OnDrugClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = dataList

    /**
     * Returns the viewType of the provided position in the list of items.
     */
    override fun getItemViewType(position: Int): Int {
        // The range check stops the one row reported for an empty list (size 0, position 0) from
        // indexing into items.
        if (items.isNotEmpty() && items.size > position) {
            return items[position].viewType
        }
        return ListItem.getHeaderType()
    }

    /**
     * With three items this reports 3; with none it reports 1, so the list still shows a row.
     */
    override fun getItemCount(): Int = if (items.size == 0) 1 else items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {
                holder.bind(context, listener)
            }
            is DrugViewHolder -> {
                val headerItem = items[position]
                // Rows of subtitleType must hold ComparableEntry, and any other class throws
                // ClassCastException.
                holder.bind(context, headerItem as ComparableEntry, listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == ListItem.getSubtitleType()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.jtbd_ic_drug_list_item, parent, false)
            return DrugViewHolder(view)
        }

        val view =
            LayoutInflater.from(context).inflate(R.layout.jtbd_ic_drug_list_empty_lyt, parent, false)

        return EmptyViewHolder(view)
    }

    internal class DrugViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            context: Context,
            item: ComparableEntry,
            listener: OnDrugClickListener
        ) {

            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_drug_item).text = item.name
            // The sub item is hidden on every bind, so a recycled row that showed a parent name
            // shows none unless this drug has a parent.
            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_drug_sub_item).visibility = View.GONE
            // The row is found by the entry's refId; if there is no row or no parentDrug, the sub
            // item stays hidden.
            val drug = Epoc.getInstance().getPageLoader().getRowById(item.refId)
            if (drug != null) {
                try {
                    drug.parentDrug?.let {
                        itemView.findViewById<TextView>(ResourceIds.jtbd_ic_drug_sub_item).text = it.name
                        itemView.findViewById<TextView>(ResourceIds.jtbd_ic_drug_sub_item).visibility = View.VISIBLE
                    }
                } catch (exception: Exception) {
                    EpocLogger.error(exception)
                }
            }

            // Only the image button takes the tap, not the whole row, and adapterPosition is read
            // at tap time, so it gives the row's current position.
            itemView.findViewById<ImageView>(ResourceIds.jtbd_ic_drug_item_btn).setOnClickListener {
                listener.onItemClick(item, adapterPosition)
            }
        }
    }

    internal class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, listener: OnDrugClickListener) {
            itemView.setOnClickListener {
                listener.onItemClick(DefaultItem(), adapterPosition)
            }

        }
    }

    /**
     * List item Click listener interface.
     */
    interface OnDrugClickListener {
        fun onItemClick(item: ListItem, position: Int)
    }
}
