/*
 * Drives a RecyclerView of interaction-check results from a mixed list of ListItem rows, each
 * carrying its own viewType. getItemViewType reads a row's type, onCreateViewHolder maps that type
 * to one of five holders, and onBindViewHolder picks the branch by holder class and casts the row
 * to the model that holder expects. Category and group rows are handed to custom views, while drug
 * and detail rows fill inflated layouts. Clicks leave through InteractionCheckCallback, and
 * expansion state lives in the shared expandOrCollapse map and in one adapter-wide flag.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.core.InteractionDetail
import com.melsanex.core.InteractionCategory
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugInteractionItem
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionGroupItem

/*
* Description: Adapter built on RecyclerView to show the interaction check results.
* An important thing is that expanded or contracted view is not stored, rather flag or boolean
* is used to represent it looking upon one position.
 */


class InteractionCheckAdapterBase (
        private val context: Context,
        private val resultList: ArrayList<ListItem>,
        private var expandOrCollapse: HashMap<Int, Boolean>,
        private val interactionResultClickListener: InteractionCheckCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var expanded: Boolean = false

    /**
     * Only stores the flag, so rows show the new value when they are next bound, for example after
     * the caller notifies the adapter of a change.
     */
    fun setExpanded(value: Boolean) {
        this.expanded = value
    }

    /**
     * An empty list still reports one row, so a single placeholder can be shown in its place.
     */
    override fun getItemCount() = if (resultList.size == 0) 1 else resultList.size

    override fun getItemViewType(position: Int): Int {
        // The size check also covers position 0 of an empty list, which has no backing item and
        // gets ListItem.getHeaderType() instead.
        return if (!resultList.isEmpty() && resultList.size > position) {
            resultList[position].viewType
        } else {
            ListItem.getHeaderType()
        }
    }

    /**
     * Each item is cast to the model its holder needs, so a row whose viewType does not match its
     * object's class throws ClassCastException here. EmptyHolder never reads resultList, which
     * keeps the placeholder row of an empty list from indexing into it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyHolder) {
             holder.bind()
        } else if (holder is InteractionListHolder) {
            val item = this.resultList[position] as InteractionCategory
            holder.bind(item, this.expandOrCollapse, this.interactionResultClickListener)
        } else if (holder is OtherICHolder) {
            val item = this.resultList[position] as InteractionGroupItem
            holder.bind(item, this.interactionResultClickListener)

        } else if (holder is OtherInfoHolder) {
            val item = this.resultList[position] as DrugInteractionItem
            holder.bind(item, this.interactionResultClickListener)

        } else if (holder is InteractionItemHolder) {
            val item = this.resultList[position] as InteractionDetail
            // One expanded flag covers every InteractionDetail row, and count is the whole list
            // size.
            holder.bind(item, this.expanded, this.resultList.size, context)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Footer type gives an InteractionResultView row, button type an OtherICView, interaction
        // type the other-info layout and empty type the detail layout; every other type falls to
        // the empty-list layout.
        return when (viewType) {
            ListItem.getFooterType() -> {
                val footerView = InteractionResultView(context)
                InteractionListHolder(footerView)
            }
            ListItem.getButtonType() -> {
                val view = OtherICView(context)
                OtherICHolder(view)
            }
            ListItem.getInteractionType() -> {
                // attachToRoot is false because RecyclerView attaches item views itself.
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                OtherInfoHolder(inflater.inflate(R.layout.other_info_ic_item, parent, false))
            }
            ListItem.getEmptyType() -> {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                InteractionItemHolder(inflater.inflate(R.layout.jtbd_ic_result_details_item, parent, false))
            }
            else -> {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                EmptyHolder(inflater.inflate(R.layout.jtbd_ic_drug_list_empty_lyt, parent, false))
            }
        }

    }





    class OtherICHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(otherInfoInteractionCheckItem: InteractionGroupItem,
                 interactionResultClickListener: InteractionCheckCallback) {
            val itemView = itemView

            // The type check guards the custom call; onCreateViewHolder always supplies an
            // OtherICView for this holder.
            if (itemView is OtherICView) {
                itemView.setPosition(adapterPosition)
                itemView.bind(otherInfoInteractionCheckItem, interactionResultClickListener)
            }
        }
    }

    class OtherInfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(otherInfoICItem: DrugInteractionItem,
                 interactionResultClickListener: InteractionCheckCallback) {

            itemView.findViewById<TextView>(R.id.other_info_title).text = otherInfoICItem.drugName
            itemView.findViewById<TextView>(R.id.other_info_description).text = otherInfoICItem.drugInfo

            // Only the title responds to taps, and it reports the row's drugId and drugName.
            itemView.findViewById<TextView>(R.id.other_info_title).setOnClickListener {
                interactionResultClickListener.onDrugClicked(otherInfoICItem.drugId, otherInfoICItem.drugName)
            }

        }
    }

    class InteractionItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        private fun hasSeparator (value: String?): Boolean {
            // True for non-null, non-empty text containing '/' or the spaced word " and ", e.g.
            // "A/B" or "A and B", but not "band".
            return value != null && !TextUtils.isEmpty(value) && (value.contains("/") || value.contains(" and "))
        }

        fun bind(interactionItem: InteractionDetail, showHideLayout: Boolean, count: Int, context: Context) {
            if (showHideLayout)
               itemView.findViewById<LinearLayout>(R.id.interaction_hide_lyt).visibility = View.VISIBLE
            else
               itemView.findViewById<LinearLayout>(R.id.interaction_hide_lyt).visibility = View.GONE


            // The ingredient line is shown when either text names several items, either drug name
            // contains '/', or the adapter holds more than one row; it is hidden only in a one-row
            // list whose texts lack these separators.
            if (hasSeparator(interactionItem.effect) || count > 1 || hasSeparator(interactionItem.description) || interactionItem.toDrug.contains("/") || interactionItem.fromDrug.contains("/")) {
                itemView.findViewById<TextView>(R.id.interactingIngredients).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.interactingIngredients).text = context.getString(R.string.ingredient_names, interactionItem.ingredientName, interactionItem.drugType)
            } else {
                itemView.findViewById<TextView>(R.id.interactingIngredients).visibility = View.GONE
            }

            // Angle brackets become numeric entities so fromHtml shows them as literal characters
            // instead of parsing them as tags; the entities hold no ':', '(' or ')', so the split
            // points below stay the same.
            val interactionString = interactionItem.htmlContent
                    .replace("<", "&#60;")
                    .replace(">", "&#62;")

            // The text is split on the first ':', '(' and ')': for "A: B (C)" action is "A",
            // effect starts two characters after the colon and gives "B " up to the parenthesis,
            // and mechanism is "C". If any of these characters is missing or they are out of
            // order, substring throws.
            itemView.findViewById<TextView>(R.id.actiontext).text = HtmlCompat.fromHtml(interactionString.substring(0, interactionString.indexOf(":")), HtmlCompat.FROM_HTML_MODE_LEGACY)
            itemView.findViewById<TextView>(R.id.effectText).text = HtmlCompat.fromHtml(interactionString.substring(interactionString.indexOf(":") + 2, interactionString.indexOf("(")), HtmlCompat.FROM_HTML_MODE_LEGACY)
            itemView.findViewById<TextView>(R.id.mechanismText).text = HtmlCompat.fromHtml(interactionString.substring(interactionString.indexOf("(") + 1, interactionString.indexOf(")")), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }


    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            // The placeholder row keeps its layout but hides the message text.
            itemView.findViewById<TextView>(R.id.jtbd_ic_empty_msg_tv).visibility = View.GONE
        }
    }
    class InteractionListHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view

        fun bind(interactionListItem: InteractionCategory,
                 expandOrCollapse: HashMap<Int, Boolean>,
                 interactionResultClickListener: InteractionCheckCallback) {

            val resultView = this.itemView

            if (resultView is InteractionResultView) {
                // The adapter passes its own map instance, not a copy, so every category row
                // receives the same map.
                resultView.setPosition(adapterPosition)
                resultView.bindItem(interactionListItem, expandOrCollapse, interactionResultClickListener)
            }
        }
    }

    /**
     * Receives row actions; OtherInfoHolder calls onDrugClicked directly, and the callback is also
     * handed on to OtherICView and InteractionResultView.
     */
    interface InteractionCheckCallback {

        fun onDrugClicked(drugId: Int, drugName: String)
        fun onDetailsShown(interactionName: String, drugName: String)
        fun onInteractionClicked(interactionItem: InteractionDetail, fromDrug: String, toDrug: String)
    }

}
