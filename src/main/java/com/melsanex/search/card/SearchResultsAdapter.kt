/*
 * Feeds a RecyclerView of search results, where each ViewItem's viewType picks a holder and a
 * layout in onCreateViewHolder. onBindViewHolder then casts the item at that position to the class
 * the holder expects and calls the holder's bind method. The holders fill their views and attach
 * click listener objects that report taps to the shared SearchListener. The adapter keeps mutable
 * header state (headerText, headerIndex) that setHeader changes even while rows are being bound,
 * so the values later rows receive depend on which rows were bound before them. setResults
 * replaces the data and rebinds everything, and an empty list still shows one spacer row.
 */
package com.melsanex.search.card

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.search.DeepLinkCardAdapter
import com.melsanex.activities.search.DrugCardLinkAdapter
import com.melsanex.core.ContentUris
import com.melsanex.monograph3.Formulary2
import com.melsanex.monograph3.ListItem as SearchResult
import com.melsanex.monograph3.SearchResultItem as SearchResultDirectDeliveryCardLinkList
import com.melsanex.monograph3.HeaderItem as SearchResultDirectDeliveryHeader
import com.melsanex.monograph3.ScheduleItem as SearchResultDirectDeliveryInfo
import com.melsanex.monograph3.SearchItem as SearchResultDosingDrugSectionsCardLinkList
import com.melsanex.monograph3.ContentItem as SearchResultDosingHeader
import com.melsanex.monograph3.SimpleItem as SearchResultsDirectDeliveryContentSection
import com.melsanex.monograph3.ProductClassGroup as SearchSectionHeaderList
import com.melsanex.search.results.items.DividerItem as DrugSearchCardHeaderItem
import com.melsanex.search.results.items.FeedbackItem
import com.melsanex.search.results.items.FeedbackType
import com.melsanex.search.results.items.MonographItem
import com.melsanex.search.results.items.SearchTermItem as NoResultItem
import com.melsanex.search.results.items.CardItem as SearchCardDirectDeliverySubClassItem
import com.melsanex.search.results.items.HeaderItem as SearchCardHeaderItem
import com.melsanex.search.results.items.TextItem2 as SearchCardTitleItem
import com.melsanex.search.results.items.SearchStateItem as SearchDrugMonographItem
import com.melsanex.search.results.items.SuggestionHeaderItem as SearchHeaderItem
import com.melsanex.search.results.items.SuggestionGroupItem as SearchListItem
import com.melsanex.search.results.items.MonographListItem as SearchMonographItem
import com.melsanex.search.results.items.TitleItem as SearchResultDosingInfoHeader
import com.melsanex.search.results.items.DrugDoseItem as SearchResultDosingInfoItem
import com.melsanex.search.results.items.SuggestionItem as SearchSuggestionItem
import com.melsanex.search.results.items.ViewItem
import com.melsanex.monograph2.ItemTypeResolver
import com.melsanex.monograph2.MonographHelper
import com.melsanex.content.request.ComparableEntry
import com.melsanex.util.FormularyHelper
import com.melsanex.view.ListViewHelper
import java.util.Locale
import org.json.JSONArray

/**
 * The context is used for inflation and is handed to holders that need resources. dataList becomes
 * the first value of items. The listener is given to every code-built card view and to each click
 * listener object created while binding.
 */
class SearchResultsAdapter(private val context: Context, dataList: List<ViewItem>, private val listener: SearchListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the list currently on screen. setResults replaces it and every bind reads from it.
     * Holders also receive the whole list so they can tell whether a position is the last row.
     */
    private var items: List<ViewItem> = dataList
    /**
     * Starts empty and changes only through setHeader. Binding a SearchListItem calls setHeader,
     * so the value here is whatever the most recently bound SearchListItem carried.
     */
    private var headerText: String = ""
    /**
     * Becomes true only when the last setResults call received exactly one item. It is reset on
     * every call.
     */
    private var hasSingleResult = false
    /**
     * Starts at -1, meaning no header has been set. It holds the count of the last SearchListItem
     * bound, and bindCommon compares it with 0 when choosing the arrow style.
     */
    private var headerIndex = -1
    /**
     * Both fields are overwritten together. Result rows bound after this call get the new pair,
     * and their click listeners capture it at bind time.
     */
    fun setHeader(header: String, index: Int) {
        headerText = header
        headerIndex = index
    }

    /**
     * Stores the caller's list itself, not a copy. It then calls notifyDataSetChanged, so every
     * visible row is rebound against the new data.
     */
    fun setResults(resultsIn: ArrayList<ViewItem>) {
        items = resultsIn
        hasSingleResult = false
        hasSingleResult = resultsIn.size == 1
        notifyDataSetChanged()
    }

    /**
     * Returns the same list reference the adapter binds from. This may be the list passed to
     * setResults or the one given to the constructor.
     */
    fun getItems(): List<ViewItem> {
        return items
    }

    /**
     * An empty list still reports one row, so the RecyclerView always has something to lay out.
     * For example, 0 items gives a count of 1, and 7 items gives 7.
     */
    override fun getItemCount(): Int {
        return if (0 == items.size) 1 else items.size
    }

    /**
     * Any position past the end of the list falls back to spacerViewType. With an empty list, the
     * single row at position 0 gets that type and becomes a NoResultsHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.isNotEmpty() && items.size > position) items[position].viewType else ViewItem.spacerViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, and each branch casts the item at this position. The
        // precondition is that an item's class must match what its view type's holder expects, or
        // the cast throws ClassCastException. A holder with no branch here, such as
        // DosingOtherSectionsHolder, keeps its inflated layout unbound.
        when (holder) {
            is ResultItemHolder -> {
                val searchResult = items[position]
                // A SearchListItem wraps a result together with a header and a count. For example,
                // header "Drugs" with count 2 sets headerText "Drugs" and headerIndex 2. That pair
                // goes to this row and to every later result row bound before another
                // SearchListItem arrives.
                if (searchResult is SearchListItem) {
                    setHeader(searchResult.header, searchResult.count)
                    holder.bindItem(
                        context,
                        searchResult.searchResult,
                        listener,
                        position,
                        false,
                        headerText,
                        headerIndex,
                        items
                    )
                } else {
                    // Any other item that reaches the default holder type must itself be a
                    // SearchResult. It uses whatever header pair the adapter currently holds.
                    holder.bindItem(context, searchResult as SearchResult, listener, position, false, headerText, headerIndex, items
                    )
                }
            }
            is SearchHeaderHolder -> holder.bind(items.get(position) as SearchHeaderItem)
            is SectionHeaderHolder -> holder.bind(items.get(position) as SearchSectionHeaderList, position)
            is SuggestionHolder -> holder.bind(context, (items.get(position) as SearchSuggestionItem).searchResult, listener, position, items
            )
            is ResultRowHolder -> holder.bindItem(context, items.get(position) as SearchResult, listener, position, false, headerText, headerIndex, items
            )
            is CardTitleHolder -> holder.bind(context, items[position] as SearchCardTitleItem)
            is CardHeaderHolder -> holder.bind(items[position] as SearchCardHeaderItem)
            is SearchMonographHolder -> holder.bind(items.get(position) as SearchMonographItem, position)
            is MonographHolder -> holder.bind(context, items.get(position) as MonographItem, listener, position, items)
            is NoResultHolder -> holder.bind(context, items.get(position) as NoResultItem)
            is FeedbackHolder -> holder.bind(items.get(position) as FeedbackItem)
            is DrugMonographHolder -> holder.bind(items.get(position) as SearchDrugMonographItem, position)
            is DrugSearchCardHeaderHolder -> holder.bind(items.get(position) as DrugSearchCardHeaderItem)
            is DirectDeliveryHeaderHolder -> holder.bind(items.get(position) as SearchResultDirectDeliveryHeader, listener)
            is DirectDeliveryContentHolder -> holder.bind(items[position] as SearchResultsDirectDeliveryContentSection)
            is DeliveryInfoHolder -> holder.bind(items.get(position) as SearchResultDirectDeliveryInfo, listener)
            is DosingHeaderHolder -> holder.bind(items.get(position) as SearchResultDosingHeader, listener)
            is DosingInfoItemHolder -> holder.bind(items.get(position) as SearchResultDosingInfoItem, listener)
            is DosingInfoHeaderHolder -> holder.bind(items.get(position) as SearchResultDosingInfoHeader)
            is DrugClassesHolder -> holder.bind(context, items[position] as SearchCardDirectDeliverySubClassItem, listener)
            is DosingCardLinksHolder -> holder.bind(context, items[position] as SearchResultDosingDrugSectionsCardLinkList, listener)
            is DeliveryCardLinksHolder -> holder.bind(context, items[position] as SearchResultDirectDeliveryCardLinkList, listener)
            is NoResultsHolder -> holder.bind()
        }
    }

    /**
     * Each view type maps to exactly one holder class. Any view type not listed falls through to
     * the else branch and gets a ResultItemHolder on search_list_result_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when {
            viewType == ViewItem.searchResultViewType -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.search_list_label_item, parent, false)
                return SearchHeaderHolder(view)
            }
            viewType == ViewItem.footerViewType -> {
                // Card-style rows are custom views built in code instead of inflated. They receive
                // the listener at creation because their own binding happens inside the view.
                return SectionHeaderHolder(SearchCardView(context).apply { setListener(listener) })
            }
            viewType == ViewItem.suggestionViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_list_suggest_item, parent, false)
                return SuggestionHolder(view)
            }
            viewType == ViewItem.loadingViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_list_result_item, parent, false)
                return ResultRowHolder(view)
            }
            viewType == ViewItem.textViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_title_card_item, parent, false)
                return CardTitleHolder(view)
            }
            viewType == ViewItem.headerViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_card_template_title, parent, false)
                return CardHeaderHolder(view)
            }
            viewType == ViewItem.monographListViewType -> {
                return SearchMonographHolder(SearchMonographCardView(context).apply { setListener(listener) })
            }
            viewType == ViewItem.monographItemViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_monogrpah_list_item, parent, false)
                return MonographHolder(view)
            }
            viewType == ViewItem.searchTermViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.no_search_result_lyt, parent, false)
                return NoResultHolder(view)
            }
            // Both feedback view types share one holder class, and the FeedbackItem it is given
            // decides what it shows.
            viewType == ViewItem.editableFeedbackViewType || viewType == ViewItem.feedbackViewType -> {
                return FeedbackHolder(SearchFeedbackFooterView(context).apply { setListener(listener) })
            }
            viewType == ViewItem.searchViewType -> {
                return DrugMonographHolder(SearchDrugCardView(context).apply { setListener(listener) })
            }
            viewType == ViewItem.retryViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_direct_delivery, parent, false)
                return DirectDeliveryHeaderHolder(view)
            }
            viewType == ViewItem.moreViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_dosing_drug, parent, false)
                return DosingHeaderHolder(view)
            }
            viewType == ViewItem.cardViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_card_direct_delivery_subclasses_item, parent, false)
                return DrugClassesHolder(view)
            }
            viewType == ViewItem.drugDoseViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_card_dosing_item, parent, false)
                return DosingInfoItemHolder(view)
            }
            // Dose rows and dose title rows inflate the same layout. DosingInfoItemHolder and
            // DosingInfoHeaderHolder each set the visibility of every child, so a recycled view
            // never keeps the other holder's state.
            viewType == ViewItem.titleViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_card_dosing_item, parent, false)
                return DosingInfoHeaderHolder(view)
            }
            viewType == ViewItem.closeViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_dosing_other_sections, parent, false)
                return DosingOtherSectionsHolder(view)
            }
            viewType == ViewItem.hintViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_dosing_other_sections_card_links, parent, false)
                return DosingCardLinksHolder(view)
            }
            // This type and hintViewType inflate the same card-links layout but bind through
            // different holders and link adapters.
            viewType == ViewItem.sectionViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_dosing_other_sections_card_links, parent, false)
                return DeliveryCardLinksHolder(view)
            }
            viewType == ViewItem.emptyViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_header_dosing_info, parent, false)
                return DeliveryInfoHolder(view)
            }
            viewType == ViewItem.errorViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.search_card_direct_delivery_item, parent, false)
                return DirectDeliveryContentHolder(view)
            }
            // The spacer type is what getItemViewType returns for an empty list. It reuses the
            // no-result layout, whose main container NoResultsHolder then hides.
            viewType == ViewItem.spacerViewType -> {
                view = LayoutInflater.from(context).inflate(R.layout.no_search_result_lyt, parent, false)
                return NoResultsHolder(view)
            }
            else -> {
                // This branch is also reached for searchResultViewType's siblings that have no
                // case of their own. It uses the same layout as ResultRowHolder.
                view = LayoutInflater.from(parent.context).inflate(R.layout.search_list_result_item, parent, false)
                return SearchResultsAdapter.ResultItemHolder(view)
            }
        }
    }

    /**
     * Shared binding for plain result rows. Subclasses differ only in how onBindViewHolder reaches
     * them.
     */
    open class SearchResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured once, when the holder is created, so the layout's original arrow can be
         * restored after the cached-row style has replaced it. The layout must contain
         * listItemArrowImg, or reading drawable fails at construction.
         */
        private val defaultArrow = view.findViewById<ImageView>(R.id.listItemArrowImg).drawable
        // Formulary label for rx/otc entries, empty when no formulary is selected
        private fun buildSubtitle(entry: ComparableEntry): String {
            var subTitle = ""
            // A label is produced only when a formulary is selected and the entry is rx or otc.
            // Otherwise the empty string is returned.
            if (Epoc.getInstance().getAppPreferences().getDataState() != Formulary2.NO_FORMULARY && ContentUris.isRxOrOtc(entry)) {
                subTitle = Epoc.getInstance().getAppPreferences().dataState.lookupName(entry.getRefId().toString())
            }
            return subTitle
        }

        /**
         * Every view this row uses is rewritten on each call, because a recycled holder may still
         * show a different result's icon, subtitle, style or border.
         */
        fun bindCommon(
            itemView: View,
            searchResult: SearchResult,
            context: Context,
            listener: SearchListener,
            position: Int,
            hideBorder: Boolean,
            header: String,
            headerIndex: Int,
            dataList: List<ViewItem>
        ) {
            // When the result has no entry, the code string is used as the row text, and the row
            // takes the plain-text styling branch further down.
            var item: ComparableEntry? = null
            if (searchResult.item != null) {
                item = searchResult.item
            }
            val itemName = if (item != null) item.name else searchResult.code
            // The check ignores case. A name containing font markup is inserted into the
            // embed_html string resource and parsed as HTML. Any other name is set as plain text.
            if (itemName.toLowerCase(Locale.getDefault()).contains("font")) {
                itemView.findViewById<TextView>(R.id.listItemText).text =
                    HtmlCompat.fromHtml(context.getString(R.string.embed_html,itemName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                itemView.findViewById<TextView>(R.id.listItemText).text = itemName
            }
            // The result's url text is shown as a second line, and an empty or null value hides
            // that line entirely.
            if (TextUtils.isEmpty(searchResult.url)) {
                itemView.findViewById<TextView>(R.id.ul_subtitle_generic_drug_name_text).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.ul_subtitle_generic_drug_name_text).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.ul_subtitle_generic_drug_name_text).text = searchResult.url
            }
            // The subtitle and arrow are reset to their defaults here. Later branches reveal or
            // hide them again.
            itemView.findViewById<TextView>(R.id.listItemSubText).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.listItemArrowImg).visibility = View.VISIBLE
            // Rows with no entry get no icon and use text-only styles.
            if (item == null) {
                itemView.findViewById<ImageView>(R.id.listItemImg).visibility = View.GONE
                // This compares against a literal string, while the border rule below compares
                // against the view_all_recents resource.
                if ("View All Recents".equals(searchResult.code, ignoreCase = true)) {
                    TextViewCompat.setTextAppearance(
                        itemView.findViewById(R.id.listItemText),
                        R.style.AndroidLinkLinkSmall
                    )
                    // INVISIBLE keeps the arrow's space, so the link text stays aligned with the
                    // rows around it.
                    itemView.findViewById<ImageView>(R.id.listItemArrowImg).visibility = View.INVISIBLE
                } else {
                    TextViewCompat.setTextAppearance(itemView.findViewById(R.id.listItemText), R.style.jtbd_row_item_text)
                    itemView.setBackgroundResource(R.drawable.noborder)
                    itemView.findViewById<View>(R.id.ul_list_item_border).visibility = View.VISIBLE
                }
                // For id 3 the formulary name comes from getSubId minus one, so a subId of 1 reads
                // index 0. If the name is empty or null, the subtitle stays hidden from the reset
                // above.
                if (searchResult.getId() == 3) {
                    val abbr: CharSequence? = FormularyHelper.getFormularyName(searchResult.getSubId() - 1)
                    if (!abbr.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.listItemSubText).text = abbr
                        itemView.findViewById<TextView>(R.id.listItemSubText).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.listItemSubText)
                            .setOnClickListener(FormularyAbbrClickListener(listener, searchResult))
                    }
                }
            } else {
                // The label is recomputed on every bind and written back onto the entry, so a
                // change of formulary preference shows up the next time the row binds.
                item.setLabel(buildSubtitle(item))
                itemView.findViewById<TextView>(R.id.listItemSubText).text =
                    if (item.getLabel() != null) item.getLabel() else ""
                // The subtitle becomes visible and clickable only for a non-empty label. An empty
                // label leaves it hidden.
                if (!item.getLabel().isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.listItemSubText).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.listItemSubText)
                        .setOnClickListener(FormularyAbbrTapListener(listener, searchResult))
                }
                itemView.findViewById<ImageView>(R.id.listItemImg).visibility = View.VISIBLE
                // The icon follows the entry's type code, and any code not listed leaves the image
                // unchanged.
                when (ItemTypeResolver.toTypeCode(searchResult.item)) {
                    "rx_class" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_ul_plus_class)
                    "rx_table" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_tables)
                    "rx" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_new_drugs)
                    "dx" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_disease)
                    "lab" -> itemView.findViewById<ImageView>(R.id.listItemImg).setImageResource(R.drawable.ic_labs)
                    "id" -> itemView.findViewById<ImageView>(R.id.listItemImg).setImageResource(R.drawable.ic_idtx)
                    "altmed" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_herbs_supplements)
                    "otc" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_new_drugs)
                    "calc" -> itemView.findViewById<ImageView>(R.id.listItemImg)
                        .setImageResource(R.drawable.ic_calculator)
                    "icd10" -> itemView.findViewById<ImageView>(R.id.listItemImg).setImageResource(R.drawable.ic_icd_10)
                }
            }
            // Every call in this adapter passes false.
            if (hideBorder) {
                itemView.findViewById<View>(R.id.ul_list_item_border).visibility = View.INVISIBLE
            }
            // A cached result gets a grey-tinted chevron only while no header text is set and
            // headerIndex is 0. SRC_IN replaces the arrow's colour with the grey.
            if (searchResult.isFromCache() && header.isEmpty() && headerIndex == 0) {
                itemView.findViewById<ImageView>(R.id.listItemArrowImg).setImageResource(R.drawable.ic_keyboard_arrow_right)
                itemView.findViewById<ImageView>(R.id.listItemArrowImg).setColorFilter(
                    ContextCompat.getColor(context, R.color.ui_grey_med),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                // Both the tint and the drawable are restored, so a recycled row that was once
                // styled as cached looks like a normal row again.
                itemView.findViewById<ImageView>(R.id.listItemArrowImg).clearColorFilter()
                itemView.findViewById<ImageView>(R.id.listItemArrowImg).setImageDrawable(defaultArrow)
            }
            // This assignment runs last, so it decides the border for every bind. Because && binds
            // tighter than ||, the border is hidden when the row is last and not cached, or when
            // its code is the view-all-recents text. For example, in a 5-item list, position 4
            // with a non-cached result is hidden.
            itemView.findViewById<View>(R.id.ul_list_item_border).visibility =
                if (dataList.size - 1 == position && !searchResult.isFromCache || context.getString(R.string.view_all_recents)
                        .equals(searchResult.code, ignoreCase = true)
                ) View.INVISIBLE else View.VISIBLE
            // The header text and index are captured now. A later setHeader call does not change
            // what this row reports when tapped.
            itemView.setOnClickListener(
                SearchResultClickListener(
                    listener,
                    searchResult,
                    position,
                    header,
                    headerIndex
                )
            )
        }

    }

    /**
     * Reached through the else branch of onCreateViewHolder. onBindViewHolder may unwrap a
     * SearchListItem before calling it.
     */
    class ResultItemHolder(view: View) : SearchResultViewHolder(view) {
        fun bindItem(
            context: Context, searchResult: SearchResult, listener: SearchListener, position: Int, hideBorder: Boolean,
            header: String, headerIndex: Int, dataList: List<ViewItem>
        ) {
            bindCommon(itemView, searchResult, context, listener, position, hideBorder, header, headerIndex, dataList)
        }
    }

    /**
     * Shows the code of the result wrapped inside the header item.
     */
    class SearchHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(searchHeaderItem: SearchHeaderItem) {
            itemView.findViewById<TextView>(R.id.header).text = searchHeaderItem.searchResult.code
        }
    }

    /**
     * Created for loadingViewType. Its item must already be a SearchResult, because no unwrapping
     * happens for this holder.
     */
    class ResultRowHolder(view: View) : SearchResultViewHolder(view) {
        fun bindItem(
            context: Context,
            searchResult: SearchResult,
            listener: SearchListener,
            position: Int,
            hideBorder: Boolean,
            header: String,
            headerIndex: Int,
            dataList: List<ViewItem>
        ) {
            bindCommon(itemView, searchResult, context, listener, position, hideBorder, header, headerIndex, dataList)
        }
    }

    /**
     * The no-result message is formatted with the search term the user typed.
     */
    class NoResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, noResultItem: NoResultItem) {
            itemView.findViewById<TextView>(R.id.displayNoResultTV).text =
                context.getString(R.string.no_result_search_msg, noResultItem.searchTerm)
        }
    }

    /**
     * Fills a delivery card header. The formulary abbreviation appears only when the header is not
     * selected.
     */
    class DirectDeliveryHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(directDeliveryHeader: SearchResultDirectDeliveryHeader, listener: SearchListener) {
            itemView.findViewById<TextView>(R.id.search_card_drug_name).setText(directDeliveryHeader.label2)
            itemView.findViewById<TextView>(R.id.search_card_generic_name).setText(directDeliveryHeader.url)
            itemView.findViewById<TextView>(R.id.search_card_direct_delivery_name).setText(directDeliveryHeader.getSubtitle2())
            if (directDeliveryHeader.isSelected) {
                itemView.findViewById<TextView>(R.id.search_card_title_abbr).visibility =
                    View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.search_card_title_abbr).visibility =
                    View.VISIBLE
                // The index is count minus one, so a count of 1 reads formulary index 0.
                itemView.findViewById<TextView>(R.id.search_card_title_abbr).text =
                    FormularyHelper.getFormularyName(directDeliveryHeader.count - 1)
                itemView.findViewById<TextView>(R.id.search_card_title_abbr)
                    .setOnClickListener(DeliveryFormularyClickListener(listener, directDeliveryHeader))
            }
            // A tap on the whole header layout is handled separately from a tap on the
            // abbreviation.
            itemView.findViewById<LinearLayout>(R.id.search_card_direct_delivery_header_layout)
                .setOnClickListener(DeliveryDrugClickListener(directDeliveryHeader, listener))
        }
    }

    class DirectDeliveryContentHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The same body is shown either way. When isEnabled is true it is parsed as HTML, and
         * otherwise any markup stays visible as raw text.
         */
        fun bind(contentSection: SearchResultsDirectDeliveryContentSection) {
            itemView.findViewById<TextView>(R.id.jtbd_search_card_direct_delivery_title).text = contentSection.title5
            itemView.findViewById<TextView>(R.id.jtbd_search_card_direct_delivery_content).text =
                if (contentSection.isEnabled) HtmlCompat.fromHtml(contentSection.body, 0) else contentSection.body
        }
    }


    class DosingCardLinksHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, cardLinkList: SearchResultDosingDrugSectionsCardLinkList, listener: SearchListener) {
            // The subclass area is always hidden for dosing cards.
            itemView.findViewById<View>(R.id.subclass_container).visibility = View.GONE
            // The card's index selects an rx monograph. If none is found, the list, its item
            // clicks and the close action are left as they were.
            val v = MonographHelper.getMonograph("rx", cardLinkList.index)
            if (v != null) {
                val sections = MonographHelper.buildTabs(
                    v,
                    v.sections,
                    cardLinkList.isExpanded,
                    cardLinkList.isExpanded2,
                    cardLinkList.source
                )
                val listItemsView = itemView.findViewById<ListView>(R.id.search_card_links_list)
                val adapter = DeepLinkCardAdapter(
                    context, DeepLinkCardAdapter.SearchCardType.RX, sections,
                    cardLinkList.result, cardLinkList.json, cardLinkList.label3,
                    cardLinkList.result.isAutoSearch, false
                )
                // The adapter must be attached before the height is computed, because
                // ListViewHelper measures the list with its current rows.
                listItemsView.setAdapter(adapter)
                ListViewHelper.setListViewHeight(listItemsView, ListViewHelper.getListViewHeight(listItemsView))
                listItemsView.setOnItemClickListener(SearchSuggestionItemClickListener(listener, cardLinkList))
                itemView.findViewById<LinearLayout>(R.id.search_card_close_layout)
                    .setOnClickListener(CloseActionClickListener(listener))
            }
        }
    }

    /**
     * Fills the dosing card header. The branch order decides the title: isEnabled first, then
     * isExpanded, then the adult or paediatric choice.
     */
    class DosingHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(dosingHeader: SearchResultDosingHeader, listener: SearchListener) {
            itemView.findViewById<TextView>(R.id.search_card_drug_name).setText(dosingHeader.title4)
            itemView.findViewById<TextView>(R.id.search_card_generic_name).setText(dosingHeader.url)
            if (dosingHeader.isEnabled) {
                itemView.findViewById<TextView>(R.id.search_card_dosing_name).setText("Reported Doses")
                itemView.findViewById<TextView>(R.id.search_card_dosage_forms).visibility = View.GONE
            } else if (dosingHeader.isExpanded) {
                itemView.findViewById<TextView>(R.id.search_card_dosing_name).setText("Dosing")
                itemView.findViewById<TextView>(R.id.search_card_dosage_forms).visibility = View.GONE
            } else {
                // For example, isExpanded3 true, isVisible true and body "Tablet" give "Adult
                // Dosing" with the line "Dosage Forms: Tablet". With isVisible false, only
                // "Tablet" is shown.
                itemView.findViewById<TextView>(R.id.search_card_dosing_name)
                    .setText(if (dosingHeader.isExpanded3) "Adult Dosing" else "Pediatric Dosing")
                itemView.findViewById<TextView>(R.id.search_card_dosage_forms).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.search_card_dosage_forms)
                    .setText(if (dosingHeader.isVisible) "Dosage Forms: " + dosingHeader.body else dosingHeader.body)
            }
            // The abbreviation hides under the same isEnabled flag as the Reported Doses title.
            // Otherwise it reads the formulary name at level minus one and opens it on tap.
            if (dosingHeader.isEnabled) itemView.findViewById<TextView>(R.id.search_card_title_abbr).visibility =
                View.GONE else {
                itemView.findViewById<TextView>(R.id.search_card_title_abbr).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.search_card_title_abbr)
                    .setText(FormularyHelper.getFormularyName(dosingHeader.level - 1))
                itemView.findViewById<TextView>(R.id.search_card_title_abbr)
                    .setOnClickListener(DosingFormularyClickListener(listener, dosingHeader))
            }
            itemView.findViewById<LinearLayout>(R.id.search_card_dosing_header_layout)
                .setOnClickListener(DosingDrugClickListener(dosingHeader, listener))
        }

    }

    class DosingOtherSectionsHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Binding is handed to the card view, which also gets its current adapter position.
     */
    class FeedbackHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(feedBackItem: FeedbackItem) {
            // If the view is not a SearchItemView, nothing is bound and the row keeps its previous
            // content.
            if (itemView is SearchItemView) {
                (itemView as SearchItemView).setPosition(adapterPosition)
                (itemView as SearchItemView).bind(feedBackItem)
            }
        }
    }

    /**
     * The first line is always the fixed result_for string, and only the second line comes from
     * the item.
     */
    class CardTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, searchCardTitleItem: SearchCardTitleItem) {
            itemView.findViewById<TextView>(R.id.ul_title_card).text = context.resources.getString(R.string.result_for)
            itemView.findViewById<TextView>(R.id.ul_title_card_text).text = searchCardTitleItem.text
        }
    }

    /**
     * Builds tappable drug-class chips from the card's JSON.
     */
    class DrugClassesHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, subClassItem: SearchCardDirectDeliverySubClassItem, listener: SearchListener) {
            // The card JSON must hold a "classes" object. optJSONObject returns null otherwise,
            // and the chained call then fails.
            val classes =
                subClassItem.jsonCardInfo.optJSONObject("classes").optJSONArray("classes")
            val classIds =
                subClassItem.jsonCardInfo.optJSONObject("classes").optJSONArray("class_ids")
            // A text size of 15 overrides whatever size the chip layout defines.
            bindClassChips(
                context,
                classes,
                classIds,
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_classes2),
                15,
                listener
            )
        }

        // Lays the class names out in horizontal rows of at most 32 characters each
        fun bindClassChips(
            context: Context, classes: JSONArray?, classIds: JSONArray?,
            classLayout: LinearLayout, textSize: Int, listener: SearchListener
        ) {
            // Chips from a previous bind are removed first, so an empty or missing array leaves
            // the layout empty.
            classLayout.removeAllViews()
            // Both arrays must be non-empty for any chips to appear. A missing or empty id array
            // hides every name.
            if (classes == null || classes.length() <= 0 || classIds == null || classIds.length() <= 0) {
                return
            }
            var width = 0
            for (i in 0 until classes.length()) {
                // Ids line up with names by index. If there are fewer ids than names, the extra
                // chips get -1; for example, 3 names and 2 ids give the third chip -1.
                val classId = classIds.optInt(i, -1)
                // The chip is inflated with no parent, so layout params on its XML root are not
                // applied.
                val view = LayoutInflater.from(context).inflate(R.layout.search_card_class_item, null)
                val textView = view.findViewById<View>(R.id.text) as TextView
                // Every name except the last gets a "; " suffix. That is why each name counts as
                // its length plus 2 toward the row budget.
                if (i < classes.length() - 1) {
                    textView.text = classes.optString(i, "") + "; "
                } else {
                    textView.text = classes.optString(i, "")
                }
                // A size of zero or less keeps the size from the chip layout.
                if (textSize > 0) {
                    textView.textSize = textSize.toFloat()
                }
                view.findViewById<TextView>(R.id.text).setOnClickListener(ClassListClickListener(listener, classId))
                // Example: "Antibiotics" costs 13, so width becomes 13. "Penicillins" brings it to
                // 26. "Beta-lactams" would make 40, which is over 32, so it starts a new row and
                // width resets to 14.
                if (width + classes.optString(i, "").length + 2 <= 32) {
                    // Every child of classLayout added here is a horizontal LinearLayout, which
                    // makes the cast to ViewGroup hold. The first chip of a bind always creates
                    // the first row.
                    if (classLayout.getChildCount() > 0) {
                        (classLayout.getChildAt(classLayout.getChildCount() - 1) as ViewGroup).addView(view)
                    } else {
                        val child = LinearLayout(context)
                        child.orientation = LinearLayout.HORIZONTAL
                        child.addView(view)
                        classLayout.addView(child)
                    }
                    width += classes.optString(i, "").length + 2
                } else {
                    val child = LinearLayout(context)
                    child.orientation = LinearLayout.HORIZONTAL
                    // The width restarts from the chip that opens the row, so the next names are
                    // measured against that row.
                    width = classes.optString(i, "").length + 2
                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.HORIZONTAL
                    layout.addView(view)
                    classLayout.addView(layout)
                }
            }
        }
    }

    /**
     * Passes the bound position to the card view before binding it.
     */
    class DrugMonographHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(drugMonographItem: SearchDrugMonographItem, position: Int) {
            if (itemView is SearchItemView) {
                (itemView as SearchItemView).setPosition(position)
                (itemView as SearchItemView).bind(drugMonographItem)
            }
        }
    }

    /**
     * Fills the delivery card's section links and, when allowed, its subclass chips.
     */
    class DeliveryCardLinksHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, deliveryCardLinkList: SearchResultDirectDeliveryCardLinkList, listener: SearchListener) {
            // Subclass chips are shown only when "Subclasses" is not among the card's items and
            // the card is not highlighted. The chips are then built from the card JSON's "classes"
            // object.
            if (deliveryCardLinkList.items.contains("Subclasses") || deliveryCardLinkList.isHighlighted) {
                itemView.findViewById<View>(R.id.subclass_container).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.subclass_container).visibility = View.VISIBLE
                deliveryCardLinkList.searchResult.showClassCards(
                    deliveryCardLinkList.title2,
                    deliveryCardLinkList.data.optJSONObject("classes").optJSONArray("classes"),
                    deliveryCardLinkList.data.optJSONObject("classes").optJSONArray("class_ids"),
                    itemView.findViewById(R.id.search_card_drug_classes2)
                )
            }
            // If no rx monograph is found at this position, the link list and the close action are
            // not rebound.
            val v = MonographHelper.getMonograph("rx", deliveryCardLinkList.position)
            if (v != null) {
                val allTabs = MonographHelper.buildTabs(
                    v,
                    v.sections,
                    deliveryCardLinkList.isExpanded,
                    deliveryCardLinkList.isHighlighted,
                    deliveryCardLinkList.dosingLevel
                )
                val filteredList: MutableList<String> = ArrayList()
                // Any tab named in the card's items is dropped. For example, tabs [Dosing,
                // Interactions, Subclasses] with "Subclasses" in items leave [Dosing,
                // Interactions].
                for (section in allTabs) {
                    if (!deliveryCardLinkList.items.contains(section)) {
                        filteredList.add(section)
                    }
                }
                val sections =
                    filteredList.toTypedArray<String>()
                val listItemsView = itemView.findViewById<ListView>(R.id.search_card_links_list)
                val adapter = DrugCardLinkAdapter(
                    context,
                    DrugCardLinkAdapter.DrugType.RX,
                    sections,
                    deliveryCardLinkList.data,
                    deliveryCardLinkList.title2,
                    deliveryCardLinkList.searchResult.isAutoSearch,
                    false
                )
                listItemsView.setAdapter(adapter)
                // The height is set after the adapter is attached, so it covers the filtered tab
                // list.
                ListViewHelper.setListViewHeight(listItemsView, ListViewHelper.getListViewHeight(listItemsView))
                listItemsView.setOnItemClickListener(SuggestionItemClickListener(listener, deliveryCardLinkList))
                itemView.findViewById<LinearLayout>(R.id.search_card_close_layout)
                    .setOnClickListener(GenericActionClickListener(listener))
            }
        }
    }

    /**
     * Passes the bound position to the monograph card view before binding it.
     */
    class SearchMonographHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(searchMonographItem: SearchMonographItem, position: Int) {
            if (itemView is SearchItemView) {
                (itemView as SearchItemView).setPosition(position)
                (itemView as SearchItemView).bind(searchMonographItem)
            }
        }
    }

    /**
     * The title is made visible before the free-user check, because a recycled holder may have
     * hidden it.
     */
    class CardHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(searchCardHeaderItem: SearchCardHeaderItem) {
            itemView.findViewById<TextView>(R.id.template_title).visibility = View.VISIBLE
            // Free users get an empty, hidden title with the layout's padding removed, so the
            // header takes no space.
            if (Epoc.getAuthCredentials().isFreeUser()) {
                itemView.findViewById<TextView>(R.id.template_title).text = ""
                itemView.findViewById<ConstraintLayout>(R.id.template_title_layout).setPadding(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.template_title).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.template_title).text = searchCardHeaderItem.header
            }
        }
    }

    /**
     * Every view is reset to its visible default first, and then exactly one branch adjusts it.
     * The order of the branches decides the result when several flags are true.
     */
    class DeliveryInfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(deliveryInfo: SearchResultDirectDeliveryInfo, listener: SearchListener) {
            itemView.findViewById<TextView>(R.id.search_card_drug_fda).text = deliveryInfo.title3
            itemView.findViewById<TextView>(R.id.search_card_drug_no_bbw).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.search_card_drug_bbw).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.search_card_drug_addinfo_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.header_dosing_divider).visibility = View.VISIBLE
            // The boxed warning is clickable only when the item is flagged and neither isExpanded
            // nor isEnabled is set.
            if (deliveryInfo.isFlagged && !deliveryInfo.isExpanded && !deliveryInfo.isEnabled) {
                itemView.findViewById<TextView>(R.id.search_card_drug_no_bbw).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.search_card_drug_bbw).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox).isEnabled = true
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox)
                    .setOnClickListener(BlackBoxWarningClickListener(deliveryInfo, listener))
            } else if (deliveryInfo.isEnabled) {
                itemView.findViewById<RelativeLayout>(R.id.search_card_drug_addinfo_layout).visibility = View.GONE
            } else if (deliveryInfo.isExpanded) {
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox).visibility = View.GONE
                itemView.findViewById<View>(R.id.header_dosing_divider).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox).isEnabled = false
                itemView.findViewById<TextView>(R.id.search_card_drug_no_bbw).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.search_card_drug_bbw).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.search_card_drug_blackbox).setOnClickListener(null)
            }
        }
    }

    /**
     * Binds one suggestion row. Text containing "font" is parsed as HTML, and the last row of the
     * list is always parsed as HTML.
     */
    class SuggestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, searchResult: SearchResult, listener: SearchListener, position: Int, dataList: List<ViewItem>) {
            // For example, in a 4-item list, position 3 is parsed as HTML even when its code is
            // plain text.
            if (dataList.size - 1 != position && !searchResult.code.toLowerCase(Locale.getDefault()).contains("font")) {
                itemView.findViewById<TextView>(R.id.suggestionlistItemText).text = searchResult.code
            } else {
                itemView.findViewById<TextView>(R.id.suggestionlistItemText).text =
                    HtmlCompat.fromHtml(searchResult.code, 0)
            }
            itemView.setOnClickListener(SuggestionsHeaderClickListener(listener, searchResult, position, context))
        }
    }

    /**
     * The border under the row is hidden only for the last position in the list.
     */
    class MonographHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, monographItem: MonographItem, listener: SearchListener, position: Int, dataList: List<ViewItem>) {
            itemView.findViewById<TextView>(R.id.ul_monograph_item_text).text = monographItem.monographItem
            itemView.setOnClickListener(SuggestionsLabelClickListener(listener, monographItem, position, context))
            if (dataList.size - 1 == position) {
                itemView.findViewById<View>(R.id.ul_monograph__item_border).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.ul_monograph__item_border).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dose text is always rendered as HTML, and this holder's title is hidden because the layout
     * is shared with DosingInfoHeaderHolder.
     */
    class DosingInfoItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(dosingInfoItem: SearchResultDosingInfoItem, listener: SearchListener) {
            val calcEnabled: Int
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_title).visibility = View.GONE
            val text = dosingInfoItem.textToDisplay
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_content).text = HtmlCompat.fromHtml(text, 0)
            // The calculator link appears only for per-weight doses. For example, "5 mg/kg" shows
            // it and "500 mg" hides it.
            if (dosingInfoItem.doseInfoForCalc.length > 0 && dosingInfoItem.doseInfoForCalc.contains("/kg")) {
                itemView.findViewById<TextView>(R.id.jtbd_dosing_item_calculate_dose).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.jtbd_dosing_item_calculate_dose)
                    .setOnClickListener(DosingCalculatorClickListener(dosingInfoItem, listener))
            } else {
                itemView.findViewById<TextView>(R.id.jtbd_dosing_item_calculate_dose).visibility = View.GONE
            }
            // The divider follows isCalcEnabled, independent of whether the calculator link is
            // shown.
            calcEnabled =
                if (dosingInfoItem.isCalcEnabled) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.jtbd_dosing_item_divider).visibility = calcEnabled
        }
    }

    /**
     * Uses the dose layout only for its title, and hides the content, the calculator link and the
     * divider.
     */
    class DosingInfoHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(dosingInfoItem: SearchResultDosingInfoHeader) {
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_title).text = dosingInfoItem.title
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_title).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_content).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.jtbd_dosing_item_calculate_dose).visibility = View.GONE
            itemView.findViewById<View>(R.id.jtbd_dosing_item_divider).visibility = View.GONE
        }
    }

    class DrugSearchCardHeaderHolder protected constructor() : RecyclerView.ViewHolder(null as View) {
        fun bind(drugSearchCardHeaderItem: DrugSearchCardHeaderItem) {
            if (itemView is SearchItemView) {
                (itemView as SearchItemView).setPosition(adapterPosition)
                (itemView as SearchItemView).bind(drugSearchCardHeaderItem)
            }
        }
    }

    /**
     * Passes the bound position to the card view before binding it.
     */
    class SectionHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(searchSectionHeaderList: SearchSectionHeaderList, position: Int) {
            if (itemView is SearchItemView) {
                (itemView as SearchItemView).setPosition(position)
                (itemView as SearchItemView).bind(searchSectionHeaderList)
            }
        }
    }

    /**
     * Used for the spacer row. It hides the no-results container, so the row takes its place
     * without showing a message.
     */
    class NoResultsHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            itemView.findViewById<ConstraintLayout>(R.id.jtbd_no_results_lyt).visibility = View.GONE
        }
    }

    /**
     * Only onSearchStarted and onItemClicked must be implemented. Every other method has an empty
     * default body, so implementers override just the events they handle.
     */
    interface SearchListener {
        fun onSearchStarted()
        fun onMonographOpened(url: String) {
        }
        fun onItemClicked(searchResult: ViewItem, position: Int, label: String, tag: Int)
        fun onSectionOpened(rating: String, msg: String) {
        }

        fun onPageOpened(uri: String) {
        }

        fun onEventTracked(eventName: String, properties: Map<String, String>) {
        }

        fun onSearchClosed() {
        }

        fun onSearchSubmitted(uri: String, extra: String) {
        }

        fun onFeedbackOptionChanged(feedBackType: Int, turnOffFeedbackLyt: FeedbackType) {
        }

        fun onSearchCleared() {
        }

        fun onFeedbackRequested() {
        }

        fun onLabelTapped(linkType: String, labelText: String, labelType: String) {
        }

        fun onSearchTermChanged(type: String, cardTitleText: String) {
        }
    }

}
