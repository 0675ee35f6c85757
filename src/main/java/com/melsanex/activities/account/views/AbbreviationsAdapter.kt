/*
 * Feeds a fast-scrolling RecyclerView a flat list that mixes header rows and abbreviation rows.
 * getItemViewType returns a layout resource id, which onCreateViewHolder inflates directly and
 * getViewTypeHeight maps to a fixed pixel height for scroll measuring. A single holder class looks
 * up all three text views, and binding fills only the ones that belong to the row's kind.
 * getSectionName gives the fast-scroll popup a label for each position.
 */
package com.melsanex.activities.account.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.account.model.AbbreviationsHeaderItem
import com.melsanex.activities.account.model.AbbreviationsItem
import com.melsanex.activities.account.model.AbbreviationsRecyclerItem
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class AbbreviationsAdapter(
    private val dataList: List<AbbreviationsRecyclerItem>) : RecyclerView.Adapter<AbbreviationsAdapter.AbbreviationViewHolder>(), FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter<RecyclerView.ViewHolder> {

    /**
     * Any row that is not an AbbreviationsItem is cast to AbbreviationsHeaderItem, so the list may
     * hold only these two kinds. Safe calls are used because each layout holds only some of the
     * holder's view ids.
     */
    override fun onBindViewHolder(holder: AbbreviationViewHolder, position: Int) {
        if (dataList[position] is AbbreviationsItem) {
            holder.abbrView?.text = (dataList[position] as AbbreviationsItem).abbr
            holder.detailsView?.text = (dataList[position] as AbbreviationsItem).details
        } else {
            holder.headerView?.text = (dataList[position] as AbbreviationsHeaderItem).header
        }
    }

    /**
     * viewType is the layout id chosen in getItemViewType, so it can be inflated as-is;
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbbreviationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return AbbreviationViewHolder(view)
    }

    /**
     * Abbreviation rows are labelled by their first character, capitalized ("ecg" gives "E"), and
     * header rows by their whole header text with its first letter capitalized. An empty abbr
     * gives an empty label.
     */
    @SuppressLint("DefaultLocale")
    override fun getSectionName(position: Int): String {
        return if (dataList[position] is AbbreviationsItem) {
            (dataList[position] as AbbreviationsItem).abbr.take(1).capitalize()
        } else {
            (dataList[position] as AbbreviationsHeaderItem).header.capitalize()
        }

    }

    /**
     * Fixed heights let the fast scroller measure rows without laying them out. The keys are the
     * same layout ids that getItemViewType returns, and any other type reports 0.
     */
    override fun getViewTypeHeight(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, headerViewType: Int): Int {
        return when (headerViewType) {
            R.layout.support_abbreviation_header_item -> recyclerView.resources.getDimensionPixelSize(R.dimen.support_abbr_header_height)
            R.layout.support_abbreviation_list_item -> recyclerView.resources.getDimensionPixelSize(R.dimen.section_text_view_height)
            else -> 0
        }
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, so a header row has only
     * headerView set and a list row has only the other two.
     */
    class AbbreviationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: TextView? = itemView.findViewById(R.id.support_abbr_header)
        val abbrView: TextView? = itemView.findViewById(R.id.support_abbr)
        val detailsView: TextView? = itemView.findViewById(R.id.support_abbr_details)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // view type 100 marks a header row; the layout id doubles as the view type
        return if (dataList[position].viewType == 100) R.layout.support_abbreviation_header_item else R.layout.support_abbreviation_list_item
    }
}
