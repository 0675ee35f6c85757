package com.melsanex.search.card

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.core.entitlement.NavigationItems
import com.melsanex.monograph3.ProductClassGroup as SearchSectionHeaderList
import com.melsanex.search.results.items.ViewItem
import com.melsanex.search.card.SearchResultsAdapter
import java.util.Locale

/**
 * Card view for one search result section: a header with an icon, the section's results,
 * and a footer that either links to all results or, for locked sections, to premium content.
 *
 * Layout: search_card_template.xml
 */
class SearchCardView(context: Context) : ConstraintLayout(context), SearchItemView {

    private var currentItem: SearchSectionHeaderList? = null
    private var position = 0
    /**
     * Must be set through setListener before bind, because bind always reads it to build the child
     * adapter; an unset listener throws.
     */
    private lateinit var listener: SearchResultsAdapter.SearchListener

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(com.melsanex.R.layout.search_card_template, this, true)
    }

    override fun bind(recyclerItem: ViewItem) {
        val group = recyclerItem as SearchSectionHeaderList
        currentItem = group

        // Header title
        findViewById<TextView>(R.id.section_header).text = group.header.code

        // Icon — lock when unauthorised, type-specific icon otherwise
        findViewById<ImageView>(R.id.section_icon).setImageResource(getSectionIconRes(group))
        // SRC_IN replaces the drawable's colours with the tint and keeps its alpha shape.
        findViewById<ImageView>(R.id.section_icon).setColorFilter(
            ContextCompat.getColor(context, com.melsanex.R.color.ui_search_icon),
            PorterDuff.Mode.SRC_IN
        )

        // Footer — premium prompt for locked sections, "all results" link for sections ending in a show-all row
        val authorised = isSectionAvailable(group)
        if (!authorised) {
            // Both footers are set on every path because a reused card may still show the other
            // footer from an earlier bind.
            findViewById<LinearLayout>(R.id.card_footer).visibility = GONE
            findViewById<LinearLayout>(R.id.premium_card_footer).apply {
                visibility = VISIBLE
                setOnClickListener { listener.onSearchStarted() }
            }
        } else {
            findViewById<LinearLayout>(R.id.premium_card_footer).visibility = GONE
            if (isShowAll(group)) {
                findViewById<LinearLayout>(R.id.card_footer).apply {
                    visibility = VISIBLE
                    val last = group.children[group.children.size - 1]
                    this@SearchCardView.findViewById<TextView>(R.id.footer_all_results).text =
                        last.code
                    // The tag is reset on every bind, so a recycled footer's click reads the group
                    // it currently shows.
                    tag = group
                    setOnClickListener { v ->
                        if (v.tag is SearchSectionHeaderList) {
                            val headerList = v.tag as SearchSectionHeaderList
                            val item = headerList.children[headerList.children.size - 1] as ViewItem
                            listener.onItemClicked(
                                item, getVisibleCount(group) + 1,
                                headerList.header.code, position
                            )
                        }
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.card_footer).visibility = GONE
            }
        }

        // Compute how many items are visible before "Show All".
        val visibleCount = getVisibleCount(group)
        val showAllPresent = isShowAll(group)

        val searchRows = group.children

        // Append discontinued / withdrawn suffix to item names
        for (searchRow in searchRows) {
            val title = searchRow.title
            if (title != null) {
                // Mutates the shared model. The contains check stops a rebind of a recycled card
                // from adding the suffix twice, e.g. "Foo" becomes "Foo (Withdrawn)" once and
                // stays that way.
                val replace = " (${searchRow.title})"
                if (!searchRow.code.contains(replace) &&
                    (title.equals("Discontinued", ignoreCase = true) ||
                            title.equals("Withdrawn", ignoreCase = true))
                ) {
                    searchRow.code = searchRow.code + replace
                }
            }
        }

        // Build child adapter
        val adapter: SearchResultsAdapter
        if (showAllPresent) {
            // Cuts off the show-all row, which the footer shows instead. With 6 rows, rows 0 to 2
            // appear; with 3 rows, rows 0 and 1 appear.
            val visibleRows =
                searchRows.subList(0, minOf(searchRows.size, visibleCount))
            adapter = SearchResultsAdapter(context, visibleRows, listener)
        } else {
            adapter = SearchResultsAdapter(context, searchRows, listener)
        }

        adapter.setHeader(group.header.code, position)

        // Results list, dimmed for locked sections
        findViewById<RecyclerView>(R.id.card_content_imx).apply {
            // A new layout manager and adapter are set on every bind, so no rows from the previous
            // section remain.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }
        // Alpha is set on both paths so a reused card does not keep the dimming from a locked
        // section.
        if (!isSectionAvailable(group)) {
            findViewById<RecyclerView>(R.id.card_content_imx).alpha = 0.5f
        } else {
            findViewById<RecyclerView>(R.id.card_content_imx).alpha = 1f
        }
    }

    fun setListener(listener: SearchResultsAdapter.SearchListener) {
        this.listener = listener
    }

    override fun setPosition(position: Int) {
        this.position = position
    }

    /** True when the last row is the show-all row (type 33). */
    fun isShowAll(group: SearchSectionHeaderList): Boolean {
        // group.children must not be empty; indexing size - 1 on an empty list throws.
        val last = group.children[group.children.size - 1]
        return 33 == last.id
    }

    /**
     * Maps the first row's type to a drawable, or returns the lock icon
     * for unauthorised sections.
     */
    fun getSectionIconRes(group: SearchSectionHeaderList): Int {
        if (!isSectionAvailable(group)) {
            return com.melsanex.R.drawable.rebrand_jtbd_lock
        }

        // Reads the first row, so the list must not be empty.
        return when (group.children[0].id) {
            21 -> {
                com.melsanex.R.drawable.ic_guidelines
            }

            23 -> {
                com.melsanex.R.drawable.ic_herbs_supplements
            }

            25 -> {
                com.melsanex.R.drawable.ic_tables
            }

            27 -> {
                com.melsanex.R.drawable.ic_idtx
            }

            29 -> {
                com.melsanex.R.drawable.ic_icd_10
            }

            // Types 3 and 5 share an icon, though they resolve to different section keys
            // ("rx"/"otc"/"altmed" vs "rx_class").
            3, 5 -> {
                com.melsanex.R.drawable.ic_new_drugs
            }

            4 -> {
                com.melsanex.R.drawable.ic_disease
            }

            6, 7 -> {
                com.melsanex.R.drawable.ic_labs
            }

            8 -> {
                com.melsanex.R.drawable.ic_calculator
            }

            else -> {
                com.melsanex.R.drawable.ic_search_icon
            }
        }
    }

    /**
     * Determines how many rows to display before the "Show All" row:
     * 3, or every row but the last when there are at most 4 rows and the last is the show-all row.
     */
    fun getVisibleCount(group: SearchSectionHeaderList): Int {
        var visibleCount = 3
        // A show-all row among at most 4 rows leaves size - 1 visible, e.g. 2 for 3 rows. Any
        // other case stays at 3.
        if (group.children.size <= visibleCount + 1) {
            val last = group.children[group.children.size - 1]
            if (33 == last.id) {
                visibleCount = group.children.size - 1
            }
        }
        return visibleCount
    }

    /**
     * Returns false when the user's entitlement does not include the section's tile.
     */
    fun isSectionAvailable(group: SearchSectionHeaderList): Boolean {
        val sectionItem = NavigationItems.itemsByKey[resolveSectionKey(group)]
        return Epoc.getAuthCredentials().isTileAvailable(sectionItem)
    }

    /**
     * Returns the NavigationItems key for the section of this group.
     * Section key is determined by the first row's type.
     */
    private fun resolveSectionKey(group: SearchSectionHeaderList): String {
        return when (group.children[0].id) {
            21 -> "gl"
            23 -> "altmed"
            25 -> "rx_table"
            27 -> "id"
            29 -> "icd10"
            // Type 31 has a section key but no icon case, so it gets the default search icon.
            31 -> "med_device"
            // Drugs — the drug class code looked up for the header picks the section
            3 -> {
                // The status is looked up under subId - 1, not subId.
                val section = Epoc.getInstance().getAppPreferences().getIdStatus(
                    (group.header.subId - 1).toString()
                )

                // "A" matches in either case, while "O" matches only in upper case. Anything else
                // falls back to "rx".
                if (section.lowercase(Locale.getDefault()) == "A".lowercase(Locale.getDefault())) {
                    "altmed"
                } else if (section == "O") {
                    "otc"
                } else {
                    "rx"
                }
            }
            4 -> "dx"
            5 -> "rx_class"
            6, 7 -> "lab"
            8 -> "calc"
            else -> "unknown"
        }
    }
}
