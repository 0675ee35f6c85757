/*
 * Draws one card of monograph search results: a section header, an optional footer link, and an
 * embedded vertical list showing no more than the first four monograph items through a
 * SearchResultsAdapter. Tapping the footer reports the card's item, a count, its header and a
 * 1-based position to the listener. setListener must be called before bind, because both the
 * footer click and bindResults use the listener with a non-null assertion.
 */
package com.melsanex.search.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsanex.R
import com.melsanex.logging.EpocLogger
import com.melsanex.search.results.items.MonographListItem
import com.melsanex.search.results.items.ViewItem
import com.melsanex.search.card.SearchResultsAdapter.SearchListener

class SearchMonographCardView(context: Context) : ConstraintLayout(context), SearchItemView {
    private var listener: SearchListener? = null
    /**
     * Caps both the rows shown in the embedded list and the count reported by the footer click.
     */
    private val maxItems = 4
    private var position: Int = 0
    private var views: HashMap<Int, View>? = null

    init {
        inflateLayout(context, null)
    }

    override fun bind(recyclerItem: ViewItem) {
        val searchMonographItem = recyclerItem as MonographListItem
        (findView(R.id.section_header) as TextView).text = searchMonographItem.header
        // A null or empty footer text hides the footer row entirely.
        if (searchMonographItem.footer == null || searchMonographItem.footer!!.isEmpty()) {
            (findView(R.id.card_footer) as LinearLayout).visibility = View.GONE

        } else {
            (findView(R.id.footer_all_results) as TextView).text = searchMonographItem.footer
            (findView(R.id.card_footer) as LinearLayout).visibility = View.VISIBLE
            (findView(R.id.card_footer) as LinearLayout).tag = searchMonographItem
            (findView(R.id.card_footer) as LinearLayout).setOnClickListener {
                // The item is read back from the view's tag set just above, and the click is
                // ignored if the tag holds anything else.
                if (it.tag !is MonographListItem) return@setOnClickListener

                val tag = it.tag as MonographListItem
                EpocLogger.debug("searchSectionHead $tag")

                listener!!.onItemClicked(
                    tag,
                    (if (searchMonographItem.monographItems.size > maxItems) maxItems else searchMonographItem.monographItems.size) + 1,
                    tag.header,
                    position + 1
                )
            }
        }
        bindResults(searchMonographItem)
    }

    private fun inflateLayout(context: Context, attributeSet: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.search_monogrpah_card_template, this, true)
    }

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    override fun setPosition(position: Int) {
        this.position = position
    }


    fun bindResults(searchMonographItem: MonographListItem) {
        val list =
            searchMonographItem.monographItems.subList(0, if (searchMonographItem.monographItems.size > maxItems) maxItems else searchMonographItem.monographItems.size)
        // A new adapter is built on every bind, so reused card views never keep rows from an
        // earlier item.
        val adapter = SearchResultsAdapter(context!!, list, listener!!)
        // The adapter receives the section header and this card's position, so setPosition should
        // come before bind.
        adapter.setHeader(searchMonographItem.header, position)
        (findView(R.id.card_content_imx) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (findView(R.id.card_content_imx) as RecyclerView).adapter = adapter
    }

    // Caches view lookups by id
    private fun findView(id: Int): View {
        if (views == null) {
            views = HashMap()
        }

        var view = views!![id]

        if (view == null) {
            view = findViewById(id)
            views!![id] = view
        }

        // Throws if the id is missing from the card layout, since findViewById then returns null.
        return view!!
    }

}
