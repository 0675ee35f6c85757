/*
 * Fills a RecyclerView with mixed ListItem rows: title headers, drug navigation rows and a "no
 * alternative drug found" message row, chosen by each item's viewType. onCreateViewHolder maps the
 * title, drug and alternative types to their layouts and every other type to an empty row.
 * onBindViewHolder then casts the item at that position to the matching class to fill the row. An
 * empty list still reports one row, typed by ListItem.getHeaderType(). Only navigation rows report
 * taps to the OnHomeItemClickListener.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.core.NavigationItem
import com.melsanex.interactioncheck.jtbd.viewmodel.TitleItem
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionTitleItem
import com.melsanex.logging.EpocLogger
import com.melsanex.util.FormularyHelper

internal class HomeListAdapter(
    private val context: Context,
    dataList: List<ListItem>,
    private val listener: OnHomeItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = dataList

    /**
     * Returns the viewType of the provided position in the list of items.
     */
    override fun getItemViewType(position: Int): Int {
        // Range check keeps the single row of an empty list from reading items[0].
        if (items.isNotEmpty() && items.size > position) {
            return items[position].viewType
        }
        return ListItem.getHeaderType()
    }

    /**
     * One row for an empty list, otherwise one per item.
     */
    override fun getItemCount(): Int = if (items.size == 0) 1 else items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts tie each viewType to one class: title to TitleItem, drug to NavigationItem,
        // alternative to InteractionTitleItem, and a mismatched item throws ClassCastException;
        // EmptyViewHolder matches no branch, so those rows keep their inflated layout.
        when (holder) {
            is HeaderViewHolder -> {
                val headerItem = items[position]
                holder.bind(headerItem as TitleItem)
            }
            is NavViewHolder -> {
                val navItem = items[position]
                holder.bind(navItem as NavigationItem, listener)
            }
            is MessageViewHolder -> {
                val msgItem = items[position]
                holder.bind(context, msgItem as InteractionTitleItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ListItem.getTitleType() -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.jtbd_home_header_item, parent, false)
                HeaderViewHolder(view)
            }
            viewType == ListItem.getDrugType() -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.jtbd_ic_drug_fsc_list_item, parent, false)
                NavViewHolder(view)
            }
            viewType == ListItem.getAlternativeType() -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.jtbd_message_item, parent, false)
                MessageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.jtbd_ic_drug_list_empty_lyt, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    internal class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(headerItem: TitleItem) {
            itemView.findViewById<TextView>(ResourceIds.jtbd_home_header_tv).text = headerItem.title
            // The border is made visible on every header bind.
            itemView.findViewById<View>(ResourceIds.jtbd_home_list_item_border).visibility = View.VISIBLE
        }
    }

    internal class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, msgItem: InteractionTitleItem) {

            // The item's title is passed as the format argument of no_alternative_drug_found, and
            // the text style is set again on each bind.
            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_msg_tv).text = context.getString(R.string.no_alternative_drug_found,msgItem.title)
            TextViewCompat.setTextAppearance(itemView.findViewById<TextView>(ResourceIds.jtbd_ic_msg_tv), R.style.AndroidMetaMeta1)
        }
    }

    internal class NavViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(navItem: NavigationItem, listener: OnHomeItemClickListener) {
            // the drug's name (getLabel is an ID Tx list's label, null for drugs)
            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_item_text).text = navItem.title
            // Hidden first so a recycled row does not keep the generic name of the drug it showed
            // before.
            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_subtitle_generic_drug_name_text).visibility = View.GONE
            // subcategory must be numeric text, because toInt throws NumberFormatException for
            // anything else, and that call is outside the try, which guards only the parentDrug
            // access; for example "123" is looked up as row 123 here and as formulary 123 below.
            if (!navItem.subcategory.isNullOrEmpty()) {
                val drug = Epoc.getInstance().getPageLoader().getRowById(navItem.subcategory!!.toInt())
                if (drug != null) {
                    try {
                        drug.parentDrug?.let {
                            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_subtitle_generic_drug_name_text).text = it.name
                            itemView.findViewById<TextView>(ResourceIds.jtbd_ic_subtitle_generic_drug_name_text).visibility = View.VISIBLE
                        }
                    } catch (exception: Exception) {
                        EpocLogger.error(exception)
                    }
                }
            }

            // Every path sets the abbreviation's visibility: a null or empty subcategory, or an
            // empty formulary name, hides it, so a recycled row never keeps an old name.
            if(!navItem.subcategory.isNullOrEmpty()) {
                val formularyName = FormularyHelper.getFormularyName(navItem.subcategory!!.toInt())
                if (!formularyName.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(ResourceIds.jtbd_ic_item_abbr).text = formularyName
                    itemView.findViewById<TextView>(ResourceIds.jtbd_ic_item_abbr).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(ResourceIds.jtbd_ic_item_abbr).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(ResourceIds.jtbd_ic_item_abbr).visibility = View.GONE
            }
            // The whole row takes the tap, and adapterPosition is read when tapped rather than
            // when bound.
            itemView.setOnClickListener {
                listener.onItemClick(navItem, adapterPosition)
            }
            // The select button is hidden on every navigation row.
            itemView.findViewById<ImageView>(ResourceIds.jtbd_ic_select_btn).visibility = View.GONE
        }
    }

    /**
     * Has no bind method, so these rows show only the inflated empty layout and take no taps.
     */
    internal class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * List item Click listener interface.
     */
    interface OnHomeItemClickListener {
        /**
         * Called only from NavViewHolder, with its NavigationItem and the row's position at tap
         * time.
         */
        fun onItemClick(item: ListItem, position: Int)
    }
}
