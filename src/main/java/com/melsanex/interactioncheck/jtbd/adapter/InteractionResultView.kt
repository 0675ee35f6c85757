/*
 * Renders one card of interaction-check results. The card has a category header, two drug names
 * with optional subtitles, a nested list of interaction details and an alternatives row for each
 * drug. bindItem runs the binding steps in order: it builds a fresh InteractionCheckAdapterBase
 * for the nested RecyclerView, then wires the show/hide button to that adapter. Expansion state
 * lives in a caller-owned HashMap keyed by the card's position, so setPosition must be called
 * before bindItem for saved state to be read under the right key. Taps on drug names, alternatives
 * and the details button are all reported through the InteractionCheckCallback.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.core.InteractionCategory
import com.melsanex.core.InteractionDetail
import com.melsanex.interactioncheck.jtbd.adapter.InteractionCheckAdapterBase.InteractionCheckCallback
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import java.util.Locale

class InteractionResultView(context: Context) : ConstraintLayout(context) {
    /**
     * Key into the caller's expansion map. It defaults to 0, so a card whose position was never
     * set shares its entry with the first card.
     */
    private var position = 0

    /**
     * The template is attached to this layout as its root, which is why every child below can be
     * found with this view's findViewById.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.jtbd_ic_results_template, this, true)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Updates the view for the given item.
     */
    fun bindItem(
        interactionListItem: InteractionCategory,
        expandOrCollapse: HashMap<Int, Boolean>,
        interactionResultClickListener: InteractionCheckCallback
    ) {
        // bindInteractions must run before updateView, because the button handler acts on the
        // adapter that bindInteractions returns.
        bindCategoryName(interactionListItem)
        bindFirstDrug(interactionListItem, context, interactionResultClickListener)
        bindSecondDrug(interactionListItem, context, interactionResultClickListener)
        val detailsAdapter =
            bindInteractions(interactionListItem, expandOrCollapse, interactionResultClickListener)
        bindFirstAlternative(interactionListItem, interactionResultClickListener)
        bindSecondAlternative(interactionListItem, interactionResultClickListener)
        updateView(expandOrCollapse, detailsAdapter, interactionResultClickListener)
    }

    private fun updateView(
        cardInfo: HashMap<Int, Boolean>,
        submit: InteractionCheckAdapterBase,
        callback: InteractionCheckCallback
    ) {
        // The handler reads the position field when tapped, not when bound, so it always uses the
        // latest value given to setPosition.
        findViewById<TextView>(R.id.show_details_and_alternative_btn)
            .setOnClickListener {
                // Toggle current item state
                cardInfo[position] = !(cardInfo[position] ?: false)

                // Then set accordingly
                if (cardInfo[position] == true) {
                    // The names are inverted: hideDetails expands the list and relabels the button
                    // to offer hiding, while showDetails collapses it. Only expanding notifies the
                    // callback.
                    hideDetails(context, submit)
                    // Text title to send
                    val categoryTitle: String = findViewById<TextView>(R.id.view_title).text.toString()
                    // The interaction title joins the two displayed drug titles with a hyphen, for
                    // example "X" and "Y" give "X-Y".
                    val interactionTitle = ((findViewById<TextView>(R.id.first_drug_title).text.toString()
                            + "-"
                            + findViewById<TextView>(R.id.second_drug_title).text.toString()))

                    // Notify listener
                    callback.onDetailsShown(categoryTitle, interactionTitle)
                } else {
                    showDetails(context, submit)
                }
            }
    }

    private fun showDetails(context: Context, submit: InteractionCheckAdapterBase) {
        // Collapses the nested list and offers showing. notifyDataSetChanged makes rows already on
        // screen rebind with the new flag.
        findViewById<TextView>(R.id.show_details_and_alternative_btn).text = context.getString(R.string.show_details)
        submit.setExpanded(false)
        submit.notifyDataSetChanged()
    }

    private fun hideDetails(context: Context, submit: InteractionCheckAdapterBase) {
        findViewById<TextView>(R.id.show_details_and_alternative_btn).text = context.getString(R.string.hide_details)
        submit.setExpanded(true)
        submit.notifyDataSetChanged()
    }

    private fun bindCategoryName(listItem: InteractionCategory) {
        // Both branches set style and background, so a recycled card never keeps the previous
        // category's look.
        findViewById<TextView>(R.id.view_title).text = listItem.getCategoryName()
        // The error header style applies only when the category name matches the interaction
        // category string, ignoring case. Any other category gets the plain header back, as a
        // reused card may still show the error header of its last category.
        if (listItem.categoryName.equals(
                context.getString(R.string.interaction_category_name),
                ignoreCase = true
            )
        ) {
            TextViewCompat.setTextAppearance(
                findViewById<TextView>(R.id.view_title),
                R.style.AndroidMetaMeta2SectionHeaderError
            )
            findViewById<TextView>(R.id.view_title)
                .setBackgroundResource(R.drawable.error_header_bg)
        } else {
            TextViewCompat.setTextAppearance(
                findViewById<TextView>(R.id.view_title),
                R.style.AndroidMetaMeta2SectionHeader
            )
            findViewById<TextView>(R.id.view_title).background = null
        }
    }

    private fun bindFirstDrug(
        listItem: InteractionCategory,
        context: Context,
        checkCallback: InteractionCheckCallback
    ) {
        // The first drug's name comes from url. Taps on its title and on its subtitle both report
        // getPriority() with that name.
        findViewById<TextView>(R.id.first_drug_title).text = listItem.url
        findViewById<TextView>(R.id.first_drug_alternative).text =
            context.getString(R.string.drug_name_alternatives, listItem.url)
        findViewById<TextView>(R.id.first_drug_title).setOnClickListener {
            checkCallback.onDrugClicked(
                listItem.getPriority(),
                listItem.url
            )
        }
        findViewById<TextView>(R.id.first_drug_subtitle).setOnClickListener {
            checkCallback.onDrugClicked(
                listItem.getPriority(),
                listItem.url
            )
        }
        // The subtitle shows only when getIconUrl() is non-null and differs from the name.
        // Otherwise it is set to GONE so a reused card drops any stale subtitle.
        if (namesDiffer(listItem.getIconUrl(), listItem.url)) {
            findViewById<TextView>(R.id.first_drug_subtitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.first_drug_subtitle).text = listItem.getIconUrl()
        } else {
            findViewById<TextView>(R.id.first_drug_subtitle).visibility = View.GONE
        }
    }

    private fun bindSecondDrug(
        listItem: InteractionCategory,
        context: Context,
        checkCallback: InteractionCheckCallback
    ) {
        findViewById<TextView>(R.id.second_drug_title).text = listItem.label
        findViewById<TextView>(R.id.second_drug_alternative).text =
            context.getString(R.string.drug_name_alternatives, listItem.label)
        // The second drug pairs getItemCount() with label, unlike the first drug's getPriority()
        // and url.
        findViewById<TextView>(R.id.second_drug_title).setOnClickListener {
            checkCallback.onDrugClicked(
                listItem.getItemCount(),
                listItem.label
            )
        }
        findViewById<TextView>(R.id.second_drug_subtitle).setOnClickListener {
            checkCallback.onDrugClicked(
                listItem.getItemCount(),
                listItem.label
            )
        }
        // The second subtitle uses the same rule, comparing getSubtitle() with label.
        if (namesDiffer(listItem.getSubtitle(), listItem.label)) {
            findViewById<TextView>(R.id.second_drug_subtitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.second_drug_subtitle).text = listItem.getSubtitle()
        } else {
            findViewById<TextView>(R.id.second_drug_subtitle).visibility = View.GONE
        }
    }

    private fun bindInteractions(
        listItem: InteractionCategory,
        sourceInfo: HashMap<Int, Boolean>,
        checkCallback: InteractionCheckCallback
    ): InteractionCheckAdapterBase {
        val itemsWithinCategory = ArrayList<ListItem>()
        // Orders details by the position of their lowercased title in severityLevels, then by
        // ingredient name, then by drug type. A title missing from the list gets index -1 and
        // sorts ahead of every listed level. Each comparison builds a new InteractionChecker.
        val comparator = Comparator<InteractionDetail> { firstItem, secondItem ->
            compareValues(
                InteractionChecker().severityLevels.indexOf(
                    firstItem.title.lowercase(Locale.ROOT)
                ),
                InteractionChecker().severityLevels.indexOf(
                    secondItem.title.lowercase(Locale.ROOT)
                )
            )
        }
            .then(compareBy { firstItem: InteractionDetail ->
                firstItem.ingredientName.lowercase(Locale.ROOT)
            })
            .then(compareBy { firstItem: InteractionDetail ->
                firstItem.drugType.lowercase(Locale.ROOT)
            })
        // Sorts the category's own list in place, so the caller's data is reordered too. The first
        // element after sorting is what both alternatives rows tag.
        listItem.items.sortWith(comparator)
        itemsWithinCategory.addAll(listItem.items)
        // The row-level expansion map is new on every bind, so expansion inside the nested list
        // does not survive rebinding.
        val itemExpansionInfo = HashMap<Int, Boolean>()
        val dummyAdapterInternal = InteractionCheckAdapterBase(
            context!!,
            itemsWithinCategory,
            itemExpansionInfo,
            checkCallback
        )
        findViewById<RecyclerView>(R.id.jtbd_result_details_rv)
            .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(R.id.jtbd_result_details_rv).adapter = dummyAdapterInternal
        // The card starts collapsed, and saved state overrides this only when the map holds an
        // entry for this position.
        showDetails(context, dummyAdapterInternal)
        // A stored true expands the card through hideDetails. A stored false collapses it again.
        if (sourceInfo[position] != null) {
            val cardInfoValue = sourceInfo[position]
            if (cardInfoValue!!) {
                hideDetails(context, dummyAdapterInternal)
            } else {
                showDetails(context, dummyAdapterInternal)
            }
        }
        return dummyAdapterInternal
    }

    /**
     * Whether the subtitle is set and differs from the drug name.
     */
    private fun namesDiffer(new: String?, old: String): Boolean {
        // A null subtitle returns false, and so does a subtitle equal to the name.
        return new != null && new != old
    }

    /**
     * Bind alternatives for the first drug.
     *
     * @param checkCallback Callback.
     */
    private fun bindFirstAlternative(
        listItem: InteractionCategory,
        checkCallback: InteractionCheckCallback
    ) {
        // The lookup id is getPosition(), lowered by one when getIconUrl() is null. For example,
        // position 5 with no icon url looks up "4". If that id's class code is "A" or "O", the row
        // is hidden.
        val subcategory =
            if (listItem.getIconUrl() == null) listItem.getPosition() - 1 else listItem.getPosition()
        if (isAlternativeCode(subcategory)) {
            findViewById<RelativeLayout>(R.id.first_drug_alternative_lyt)
                .setVisibility(View.GONE)
        } else {
            findViewById<RelativeLayout>(R.id.first_drug_alternative_lyt)
                .setVisibility(View.VISIBLE)
            // The listener reads the item back from the tag. Because items[0] is read here, a
            // visible row needs a non-empty items list, and an empty one throws.
            findViewById<RelativeLayout>(R.id.first_drug_alternative_lyt)
                .setTag(listItem.items[0])
            findViewById<RelativeLayout>(R.id.first_drug_alternative_lyt)
                .setOnClickListener(View.OnClickListener { v: View ->
                    val dataItem = v.tag as InteractionDetail
                    // The first row reports the item's rank and its fromDrug.
                    checkCallback.onInteractionClicked(
                        dataItem, dataItem.rank.toString(),
                        dataItem.fromDrug
                    )
                })
        }
    }

    /**
     * Bind alternatives for the second drug.
     *
     * @param checkCallback Callback.
     */
    private fun bindSecondAlternative(
        listItem: InteractionCategory,
        checkCallback: InteractionCheckCallback
    ) {
        // Mirrors the first row, using getColumns() and reducing it by one when getSubtitle() is
        // null.
        val subcategory =
            if (listItem.getSubtitle() == null) listItem.getColumns() - 1 else listItem.getColumns()
        if (isAlternativeCode(subcategory)) {
            findViewById<RelativeLayout>(R.id.second_drug_alternative_lyt)
                .setVisibility(View.GONE)
        } else {
            findViewById<RelativeLayout>(R.id.second_drug_alternative_lyt)
                .setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.second_drug_alternative_lyt)
                .setTag(listItem.items[0])
            findViewById<RelativeLayout>(R.id.second_drug_alternative_lyt)
                .setOnClickListener(View.OnClickListener { v: View ->
                    val dataItem = v.tag as InteractionDetail
                    // The second row reports sortOrder and toDrug instead of rank and fromDrug.
                    checkCallback.onInteractionClicked(
                        dataItem, dataItem.sortOrder.toString(),
                        dataItem.toDrug
                    )
                })
        }
    }

    /**
     * Whether the code stored for the given id is "A" or "O".
     *
     * @param id Value.
     */
    private fun isAlternativeCode(id: Int): Boolean {
        // The class code is looked up by the id's decimal string. A null result counts as not
        // alternative, which leaves the row visible.
        val lookup = Epoc.getInstance().getSettings().getDrugClass(id.toString())
        return if (lookup == null) {
            false
        } else lookup == "A" || lookup == "O"
    }
}
