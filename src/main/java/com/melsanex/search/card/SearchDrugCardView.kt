package com.melsanex.search.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.search.DeepLinkCardAdapter
import com.melsanex.activities.search.SearchCardController
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.logging.EpocLogger
import com.melsanex.dosing.DosingType
import com.melsanex.monograph3.SearchResultResponse
import com.melsanex.search.results.items.SearchStateItem
import com.melsanex.search.results.items.ViewItem
import com.melsanex.util.FormularyHelper
import com.melsanex.util.Maps
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements SearchItemView through bind and setPosition; the layout is inflated once in init, so
 * one instance is reused for many results and each bind overwrites view state left by the previous
 * result rather than starting from fresh views.
 */
class SearchDrugCardView(context: Context) : ConstraintLayout(context), SearchItemView {


    /**
     * Set on every bind; reading it before the first bind throws, as it is lateinit.
     */
    private lateinit var drugItem: SearchStateItem

    /**
     * Null until setListener is called; every callback goes through ?. so taps before that invoke
     * no callback.
     */
    private var listener: SearchResultsAdapter.SearchListener? = null


    private var position = 0

    // IDs.
    private var drugId = -1
    /**
     * Starts at -1 and is reassigned only when the first document has a non-blank generic name, so
     * for a result without one it keeps the value from this view's previous bind.
     */
    private var genericId = -1

    /**
     * Card type codes returned by resolveCardType and matched by every *For helper; any other code
     * selects the default views.
     */
    private val TYPE_DISCONTINUED = 1
    private val TYPE_WITHDRAWN = 2
    private val defaultType = 0

    /**
     * Recomputed on each bind before any helper that takes cardType runs.
     */
    private var cardType = defaultType
    private var showFormulary = false
    /**
     * Set from the response in bindCard; isAltMed and isOtc can never both be true, as shown at
     * isAltMedDrug.
     */
    private var isAltMed = false
    private var isOtc = false
    private var hasBlackBox = false

    init {
        // Inflates once per instance; since this class inflates only here, viewCache entries stay
        // valid for the life of the card.
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the inflated views directly under this ConstraintLayout, so
        // findViewById on this card reaches them.
        inflater.inflate(R.layout.disease_search_card, this, true)
    }

    private fun bindCard(item: SearchStateItem) {
        // The view is reused across results, so the sections a previous result showed are hidden
        // before the one for the new card type is shown.
        hideDrugSections()
        val searchStateResponse = item.searchResponse

        // Must run before bindGenericName, bindFormulary, bindBlackBox, bindDrugClasses and
        // bindMonographs, which read these flags.
        isAltMed = isAltMedDrug(searchStateResponse)
        isOtc = isOtcDrug(searchStateResponse)

        val jsonCardInfo = searchStateResponse.firstDoc

        // For example, DEA_FDA "Withdrawn" gives TYPE_WITHDRAWN, so the withdrawn section, title
        // and class views are used below.
        cardType = resolveCardType(jsonCardInfo)
        drugId = searchStateResponse.resultId

        with(drugSectionLayoutFor(cardType)) { visibility = View.VISIBLE }
        titleViewFor(cardType).text = searchStateResponse.title

        with(titleLayoutFor(cardType)) {
            setOnClickListener {
                // Analytics only fire for cached items; the listener call below runs either way.
                if (item.isCached) {
                    TrackerRegistry.trackEvent(
                        "Universal Search - Search Result Card - Category Name - Select",
                        Maps.mapOf(
                            "Event ID",
                            drugSelectEventId,
                            "Searched Asset Name",
                            item.longSearchTerm,
                            "Category Name",
                            "Title"
                        )
                    )
                }
                // The category comes from the item's isDirty and isOfflineOnly flags, not from
                // isOtc and isAltMed, and isDirty wins when both are set.
                listener?.onSearchTermChanged(
                    when {
                        item.isDirty -> "otc"
                        item.isOfflineOnly -> "altmed"
                        else -> "rx"
                    },
                    searchStateResponse.title
                )
            }
        }

        // Both are set on every bind so a reused card does not keep another result's state for
        // these layouts.
        with(findCachedView(R.id.search_card_diffdiag_layout) as RelativeLayout) { visibility = View.GONE }
        with(findCachedView(R.id.search_card_interaction_layout) as LinearLayout) { visibility = View.VISIBLE }
        // Runs after cardType, drugId and isAltMed are set; it also writes genericId and the
        // discontinued labels.
        bindGenericName(item, cardType)
        if (showFormulary && !item.isPending) {
            if (drugId > -1) { titleAbbrFor(cardType).text = FormularyHelper.getFormularyName(drugId - 1) }
            if (genericId > -1) with(findCachedView(R.id.search_card_generic_abbr) as TextView) { text = (FormularyHelper.getFormularyName(genericId - 1)) }
        }
        // Drug Classes
        bindDrugClasses(jsonCardInfo, item)

        // DEA
        with(findCachedView(R.id.search_card_drug_fda) as TextView) { text = (jsonCardInfo.optString("DEA_FDA", "")) }

        // Labels
        bindBlackBox(jsonCardInfo, item)

        // Runs after the classes and black box are bound and overwrites the title abbreviation's
        // text, drawable and visibility for the current card type.
        bindFormulary(item)

        // Builds a new controller on each bind and hands it this card to load into.
        bindMonographs(item, searchStateResponse)

        with(findCachedView(R.id.search_card_interaction_layout) as LinearLayout) {
            // Replaces any listener set by a previous bind on this reused layout.
            setOnClickListener { listener?.onSearchCleared() }
        }
    }

    /**
     * Fills the generic-name row of the current card type. With a non-blank generic_name it shows
     * the name, sets genericId and makes the row a link to the generic monograph unless marked
     * non-actionable; without one it hides the row for alt-med drugs, or shows either a
     * brand-names link or a disabled no-monograph message depending on hasMultipleBrands.
     */
    private fun bindGenericName(item: SearchStateItem, type: Int) {
        val jsonCardInfo = item.searchResponse.firstDoc
        val genericTitle = genericTitleViewFor(type)
        // Get the generic name.
        if (jsonCardInfo != null && jsonCardInfo.optString("generic_name", "").trim { it <= ' ' }.isNotEmpty()) {
            // Read untrimmed, so surrounding whitespace stays in the displayed title; the blank
            // check above trims with it <= ' ', which also drops control characters.
            val genericName = jsonCardInfo.optString("generic_name", "")

            // For discontinued cards this picks the drug-discontinued text; for withdrawn cards
            // the generic flag makes no difference, and default cards are left untouched.
            setDiscontinuedLabel(cardType, false)
            // Generic name.
            if (genericName.isNotEmpty()) {
                genericTitleLayoutFor(type).visibility = View.VISIBLE
                genericTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_indicator_small, 0
                )

                genericTitle.text = (genericName)
                // Generic ID.
                genericId = jsonCardInfo.optInt("generic_id", -1)
                with(findCachedView(R.id.search_card_generic_abbr) as TextView) { text = (FormularyHelper.getFormularyName(genericId - 1)) }

                // Enabled state, drawable and listener are set in each branch because the row may
                // have been disabled or linked by a previous bind.
                try {
                    // "true" disables the row. Any other value enables it with the indicator and
                    // click listener.
                    when (jsonCardInfo.optString("non_actionable_generic", "").lowercase()) {
                        "true" -> {
                            genericTitleLayoutFor(type).isEnabled = false
                            genericTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            genericTitle.isEnabled = false
                        }
                        else -> {
                            genericTitleLayoutFor(type).isEnabled = true
                            genericTitle.isEnabled = true
                            genericTitle.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ic_indicator_small, 0
                            )
                            genericTitleLayoutFor(type).setOnClickListener {
                                if (item.isCached) {
                                    TrackerRegistry.trackEvent(
                                        "Universal Search - Search Result Card - Category Name - Select",
                                        Maps.mapOf(
                                            "Event ID",
                                            drugSelectEventId,
                                            "Searched Asset Name",
                                            item.longSearchTerm,
                                            "Category Name",
                                            "View Brand Monographs"
                                        )
                                    )
                                }
                                // The category again follows isDirty and isOfflineOnly; the label
                                // type passed is "generic".
                                listener?.onLabelTapped(
                                    when {
                                        item.isDirty -> "otc"
                                        item.isOfflineOnly -> "altmed"
                                        else -> "rx"
                                    },
                                    genericName,
                                    "generic"
                                )
                                listener?.onMonographOpened("epoc://rx/monograph/" + (genericId - 1))
                            }
                        }
                    }
                } catch (e: NullPointerException) {
                    // Errors are only logged at debug level; any view changes made before the
                    // exception are kept.
                    EpocLogger.debug("EXCEPTION -> NullPointerException" + e.message, e)
                } catch (e: Exception) {
                    EpocLogger.debug("EXCEPTION -> Exception" + e.message, e)
                }
            }
        } else {
            // Reached when there is no first document or its generic_name is blank.
            if (isAltMed) {
                genericTitleLayoutFor(type).visibility = View.GONE
            } else {
                // The indicator is removed because this row shows a message or a brand-names link
                // instead of a generic name.
                genericTitleLayoutFor(type).visibility = View.VISIBLE
                genericTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                setDiscontinuedLabel(cardType, true)
                // Queries the database on each bind; for example, drugId 15 asks for the brands of
                // id "14".
                if (hasMultipleBrands(drugId)) {
                    with(genericTitle) {
                        setText(R.string.search_link_view_brand_names)
                        isEnabled = true
                    }
                    genericTitleLayoutFor(type).isEnabled = true
                    // Clears any abbreviation left from a generic name shown by an earlier bind.
                    with(findCachedView(R.id.search_card_generic_abbr) as TextView) { text = ("") }
                    genericTitleLayoutFor(type).setOnClickListener {
                        if (item.isCached) {
                            TrackerRegistry.trackEvent(
                                "Universal Search - Search Result Card - Category Name - Select",
                                Maps.mapOf(
                                    "Event ID",
                                    drugSelectEventId,
                                    "Searched Asset Name",
                                    item.longSearchTerm,
                                    "Category Name",
                                    "View Brand Monographs"
                                )
                            )
                        }
                        // There is no altmed branch here; this code is only reached when isAltMed
                        // is false.
                        listener?.onSearchTermChanged(
                            when {
                                item.isDirty -> "otc"
                                else -> "rx"
                            },
                            item.searchResponse.title
                        )
                    }
                } else {
                    // No listener is cleared here; a disabled view does not perform clicks, so one
                    // left by an earlier bind stays inert.
                    with(genericTitleLayoutFor(type)) {
                        isEnabled = false
                    }
                    with(genericTitle) {
                        setText(R.string.search_link_no_brand_monograph)
                        isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Maps the flags to a deep-link card type, OTC checked first, then alt-med, else RX, and asks
     * a new SearchCardController to load it into this card with the resolved dosing type.
     */
    private fun bindMonographs(item: SearchStateItem, searchStateResponse: SearchResultResponse) {
        val searchCardController = SearchCardController(item.fragment, item.mActivity, drugId)
        val dosingType: DosingType = resolveDosingType(searchStateResponse)
        // This local shadows the Int cardType field and holds a
        // DeepLinkCardAdapter.SearchCardType.
        val cardType = when {
            isOtc -> DeepLinkCardAdapter.SearchCardType.OTC
            isAltMed -> DeepLinkCardAdapter.SearchCardType.ALTMED
            else -> DeepLinkCardAdapter.SearchCardType.RX
        }
        searchCardController.loadCard(
            cardType,
            isOtc,
            isAltMed,
            dosingType,
            this
        )
    }

    /**
     * Sets the label on the discontinued or withdrawn section only; default-type cards have no
     * such label, so the call does nothing for them.
     */
    private fun setDiscontinuedLabel(type: Int, generic: Boolean) {
        val ids = if (generic) R.string.search_link_generic_drug_discontinued else R.string.search_link_drug_discontinued
        if (type == TYPE_DISCONTINUED) with(findCachedView(R.id.discontinuedTitle) as TextView) { setText(ids) }
        else if (type == TYPE_WITHDRAWN) with(findCachedView(R.id.withdrawnTitle) as TextView) { setText(R.string.search_link_drug_withdrawn) }
    }

    /**
     * Decides the title abbreviation for the current card type: the formulary name with a page
     * link when online, hidden when offline-only, and for alt-med drugs either a premium lock icon
     * while pending or hidden.
     */
    private fun bindFormulary(item: SearchStateItem) {
        val titleAbbr = titleAbbrFor(cardType)
        // Resets the drawable and lock state first because an earlier alt-med bind may have set
        // the lock icon or disabled the lock view.
        titleAbbr.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        with(findCachedView(R.id.search_card_interaction_lock) as ImageView) { isEnabled = true }
        if (item.isOfflineOnly) {
            titleAbbr.visibility = View.GONE
        } else {
            titleAbbr.text = FormularyHelper.getFormularyName(drugId - 1)
            titleAbbr.setOnClickListener {
                listener?.onPageOpened(FormularyHelper.getFormularyName(drugId - 1))
            }
            titleAbbr.visibility = View.VISIBLE
        }
        // Applied after the branch above, so for alt-med drugs it overrides both the offline-only
        // and the online outcome.
        if (isAltMed) {
            if (item.isPending) {
                titleAbbr.text = ""
                titleAbbr.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_premium_lock_normal,
                    0,
                    0,
                    0
                )
                titleAbbr.visibility = View.VISIBLE

                with(findCachedView(R.id.search_card_interaction_lock) as ImageView) { isEnabled = false }
            } else {
                with(findCachedView(R.id.search_card_diffdiag_lock) as ImageView) { visibility = View.GONE }
                titleAbbr.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the black-box row in one of three states: a tappable warning that opens the monograph
     * at the black-box view, a disabled no-warning message, or, for OTC drugs without a warning,
     * no row at all. The divider is shown only with a warning.
     */
    private fun bindBlackBox(jsonCardInfo: JSONObject, item: SearchStateItem) {
        hasBlackBox = hasBlackBoxWarning(jsonCardInfo)
        // Made visible first because an earlier OTC bind may have hidden it.
        with(findCachedView(R.id.search_card_drug_blackbox) as LinearLayout) { visibility = (View.VISIBLE) }
        if (hasBlackBox) {
            with(findCachedView(R.id.search_card_drug_no_bbw) as TextView) { visibility = (View.GONE) }
            with(findCachedView(R.id.search_card_drug_bbw) as TextView) { visibility = (View.VISIBLE) }
            findCachedView(R.id.divider1).visibility = View.VISIBLE
            with(findCachedView(R.id.search_card_drug_blackbox) as LinearLayout) { isEnabled = (true) }
            with(findCachedView(R.id.search_card_drug_blackbox) as LinearLayout) {
                setOnClickListener {
                    if (item.isCached) {
                        TrackerRegistry.trackEvent(
                            "Universal Search - Search Result Card - Category Name - Select",
                            Maps.mapOf(
                                "Event ID",
                                drugSelectEventId,
                                "Searched Asset Name",
                                item.longSearchTerm,
                                "Category Name",
                                "Black Box Warning"
                            )
                        )
                    }
                    // Reports the tap as a "deep" label, then submits the monograph link for
                    // drugId - 1 together with the black_box view link.
                    listener?.onLabelTapped(
                        when {
                            item.isDirty -> "otc"
                            item.isOfflineOnly -> "altmed"
                            else -> "rx"
                        },
                        "Black Box Warning",
                        "deep"
                    )
                    listener?.onSearchSubmitted(
                        "epoc://rx/monograph/" + (drugId - 1),
                        "epoc://current?view=black_box"
                    )
                }
            }

        } else {
            // The no_bbw and bbw texts keep their previous visibility here, but the whole row is
            // gone.
            if (isOtc) {
                with(findCachedView(R.id.search_card_drug_blackbox) as LinearLayout) { visibility = (View.GONE) }
            } else {
                with(findCachedView(R.id.search_card_drug_no_bbw) as TextView) { visibility = (View.VISIBLE) }
                with(findCachedView(R.id.search_card_drug_bbw) as TextView) { visibility = (View.GONE) }
                with(findCachedView(R.id.search_card_drug_blackbox) as LinearLayout) {
                    isEnabled = false
                }
            }
            val divider = findCachedView(R.id.divider1)
            // The divider is hidden whenever it is not already gone, attached or not.
            if (divider.visibility != View.GONE) {
                findCachedView(R.id.divider1).visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds parent as rows of class chips, one TextView per entry of title paired with ids at
     * the same index, packed greedily into horizontal lines of at most 32 counted characters. Each
     * entry counts its length plus 2 for the separator. For example, "Analgesics" (12) and "Opioid
     * Agonists" (17) share a line at 29, while "NSAIDs" (8) would reach 37, so it starts a new
     * line with count 8. Nothing changes when either array is null or empty.
     */
    private fun addClassChips(
        category: String,
        title: JSONArray?,
        ids: JSONArray?,
        parent: LinearLayout,
        textSize: Int,
        cached: Boolean,
        searchTerm: String
    ) {
        if (title != null && title.length() > 0 && ids != null && ids.length() > 0) {
            // Clearing first keeps chips from a previous bind out of this reused container.
            parent.removeAllViews()

            val length = title.length()
            var count = 0
            for (i in 0 until length) {
                // Missing ids, or an ids array shorter than title, give -1 for that chip; ids
                // beyond title's length are ignored.
                val classId = ids.optInt(i, -1)
                val item = title.optString(i, "")
                // Inflated with a null root, so the chip layout's own layout_ attributes are
                // ignored and addView gives it the row's default params.
                val view = LayoutInflater.from(context).inflate(R.layout.search_card_class_item, null)
                val textView = view.findViewById<View>(R.id.text) as TextView
                val textLength = item.length

                // Every entry but the last gets the "; " separator, though the packing below
                // counts 2 extra for the last one too.
                if (i < title.length() - 1) {
                    textView.text = (item + "; ")
                } else {
                    textView.text = (item)
                }
                // The only caller passes -1, which keeps the text size from the chip layout.
                if (textSize > 0)
                    textView.textSize = (textSize.toFloat())

                // Tracking here goes through the listener's onEventTracked rather than
                // TrackerRegistry, so nothing is tracked when no listener is set.
                textView.setOnClickListener {
                    if (cached) {
                        val actionLog = Maps.mapOf(
                            "Event ID",
                            drugSelectEventId,
                            "Searched Asset Name",
                            searchTerm,
                            "Category Name",
                            "Subclass (Alternatives)"
                        )
                        listener?.onEventTracked("Universal Search - Search Result Card - Category Name - Select", actionLog)
                    }
                    listener?.onLabelTapped(category, item, "category")
                    listener?.onMonographOpened("epoc://rx/list/class/" + (classId - 1))
                }


                if (count + textLength + 2 <= 32) {

                    count += textLength + 2 // The plus 2 is for the ;. As these are appended to the line.
                    if (parent.getChildCount() > 0) {
                        // Every child of parent is a LinearLayout row added in this loop, so the
                        // last child can be cast and extended.
                        val viewAt = (parent.getChildAt(parent.getChildCount() - 1) as ViewGroup)
                        viewAt.addView(view)
                    } else {
                        // Reached only for the first chip, and only when it fits in the line
                        // budget.
                        val line = LinearLayout(context)
                        line.setOrientation(LinearLayout.HORIZONTAL)
                        line.addView(view)

                        parent.addView(line)
                    }

                } else {
                    LinearLayout(context).setOrientation(LinearLayout.HORIZONTAL)
                    // An entry longer than 30 characters still gets its own row, and since count
                    // then exceeds 32 the next entry starts another row.
                    count = textLength + 2 // Start again and reset this for this row of text.
                    val line = LinearLayout(context)
                    line.setOrientation(LinearLayout.HORIZONTAL)
                    line.addView(view)
                    parent.addView(line)

                }

            }
        }
    }

    private fun hideDrugSections() {
        with(findCachedView(R.id.search_card_for_discontinued_drug) as LinearLayout) { visibility = View.GONE }
        with(findCachedView(R.id.search_card_for_withdrawn_drug) as LinearLayout) { visibility = View.GONE }
        with(findCachedView(R.id.search_card_for_drug) as LinearLayout) { visibility = View.GONE }
    }

    /**
     * Takes names and ids from the classes object of the first document and shows them as chips in
     * the classes container for the current card type; the shared classes section is hidden when
     * either list is missing or empty.
     */
    private fun bindDrugClasses(jsonCardInfo: JSONObject?, item: SearchStateItem) {
        var drugClasses: JSONArray? = null
        var drugClassIds: JSONArray? = null
        if (jsonCardInfo != null)
            try {
                // If there is no classes object, calling optJSONArray on the null result throws a
                // NullPointerException, which the catch logs, leaving both lists null.
                drugClasses =
                    jsonCardInfo.optJSONObject("classes").optJSONArray("classes")
                drugClassIds =
                    jsonCardInfo.optJSONObject("classes").optJSONArray("class_ids")
            } catch (e: Exception) {
                EpocLogger.error(e)
            }
        if (drugClasses != null && drugClasses.length() > 0 && drugClassIds != null && drugClassIds.length() > 0) {
            val drugClassView =
                drugClassesLayoutFor(cardType)
            // The category order here is OTC, then alt-med, else rx, taken from the drug flags
            // rather than the item flags used by the title tap.
            addClassChips(
                when {
                    isOtc -> "otc"
                    isAltMed -> "altmed"
                    else -> "rx"
                },
                drugClasses,
                drugClassIds,
                drugClassView,
                -1,
                item.isCached,
                item.longSearchTerm
            )
            // This section view is the same for all card types, unlike the chip container chosen
            // above.
            with(findCachedView(R.id.search_card_drug_classes_layout) as RelativeLayout) { visibility = (View.VISIBLE) }
        } else {
            with(findCachedView(R.id.search_card_drug_classes_layout) as RelativeLayout) { visibility = (View.GONE) }
        }
    }

    /**
     * True only for more than one brand; zero or one brand gives false.
     */
    private fun hasMultipleBrands(id: Int) =
        Epoc.getInstance().getDatabaseManager().getDrugBrands((id - 1).toString()).size > 1

    /**
     * Each of these lookups maps TYPE_DISCONTINUED and TYPE_WITHDRAWN to their own views and any
     * other value, including defaultType, to the regular drug views.
     */
    private fun drugSectionLayoutFor(type: Int): LinearLayout = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_for_discontinued_drug) as LinearLayout
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_for_withdrawn_drug) as LinearLayout
        else -> findCachedView(R.id.search_card_for_drug) as LinearLayout
    }

    private fun drugClassesLayoutFor(type: Int): LinearLayout = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_drug_classes) as LinearLayout
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_drug_classes) as LinearLayout
        else -> findCachedView(R.id.search_card_drug_classes) as LinearLayout
    }

    /**
     * Returns the layout typed as View, so callers only use View members such as visibility,
     * isEnabled and click listeners.
     */
    private fun genericTitleLayoutFor(type: Int): View = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_drug_generic_title_layout) as RelativeLayout
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_drug_generic_title_layout) as RelativeLayout
        else -> findCachedView(R.id.search_card_generic_title_layout) as RelativeLayout
    }

    private fun titleLayoutFor(type: Int): View = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_drug_title_layout) as RelativeLayout
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_drug_title_layout) as RelativeLayout
        else -> findCachedView(R.id.search_card_title_layout) as RelativeLayout
    }

    private fun titleAbbrFor(type: Int): TextView = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_title_abbr) as TextView
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_title_abbr) as TextView
        else -> findCachedView(R.id.search_card_title_abbr) as TextView
    }

    private fun titleViewFor(type: Int): TextView = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_drug_title) as TextView
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_drug_title) as TextView
        else -> findCachedView(R.id.search_card_title) as TextView
    }

    private fun genericTitleViewFor(type: Int): TextView = when (type) {
        TYPE_DISCONTINUED -> findCachedView(R.id.search_card_discontinued_drug_generic_title) as TextView
        TYPE_WITHDRAWN -> findCachedView(R.id.search_card_withdrawn_drug_generic_title) as TextView
        else -> findCachedView(R.id.search_card_generic_title) as TextView
    }

    /**
     * Matches DEA_FDA exactly and case-sensitively; a missing key yields "" and so defaultType, as
     * does "discontinued" in lower case.
     */
    fun resolveCardType(cardJSONInfo: JSONObject): Int =
        when (cardJSONInfo.optString("DEA_FDA", "")) {
            "Discontinued" -> TYPE_DISCONTINUED
            "Withdrawn" -> TYPE_WITHDRAWN
            else -> defaultType
        }

    /**
     * drug_type in the first document wins over the response's type when non-empty, and the
     * comparison ignores case. For example, drug_type "OTC" with type "altmed" gives false here
     * and true in isOtcDrug. Because isOtcDrug reads the same source the same way, the two can
     * never both be true.
     */
    fun isAltMedDrug(searchResponse: SearchResultResponse): Boolean {
        val jsonCardInfo: JSONObject? = searchResponse.firstDoc
        val drugType = jsonCardInfo?.optString("drug_type", "") ?: ""
        return if (drugType.isNotEmpty()) "altmed".equals(drugType, true)
        else "altmed".equals(searchResponse.type, true)
    }

    fun isOtcDrug(searchResponse: SearchResultResponse): Boolean {
        val jsonCardInfo: JSONObject? = searchResponse.firstDoc
        val drugType = jsonCardInfo?.optString("drug_type", "") ?: ""
        return if (drugType.isNotEmpty()) "otc".equals(drugType, true)
        else "otc".equals(searchResponse.type, true)
    }

    //Rx views are cached for performance purposes so that we don't have to search through the full
    // view heirarchy every time we bind a view to a holder.
    private var viewCache: HashMap<Int, View>? = null


    /**
     * Throws ClassCastException for any ViewItem that is not a SearchStateItem.
     */
    override fun bind(recyclerItem: ViewItem) {
        val searchStateItem = recyclerItem as SearchStateItem
        drugItem = searchStateItem
        bindCard(searchStateItem)
    }

    override fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * A missing bbw_status defaults to "false"; only "true", in any letter case, counts.
     */
    fun hasBlackBoxWarning(jsonCardInfo: JSONObject): Boolean =
        jsonCardInfo.optString("bbw_status", "false").equals("true", true)

    // Peds dosing takes precedence over adult dosing when both are present.
    fun resolveDosingType(searchResponse: SearchResultResponse): DosingType {
        // Stays NO_DOSING when dosingInfo is null or both fields are blank; optString without a
        // default returns "" for a missing key. For example, adult "5 mg" with peds "  " gives
        // IS_ADULT_DOSING.
        var dosingType = DosingType.NO_DOSING
        val dosingJSonObject = searchResponse.dosingInfo
        if (dosingJSonObject != null) {
            val adultDosing = dosingJSonObject.optString("adult_dosing")
            if (adultDosing.trim { it <= ' ' }.isNotEmpty()) {
                dosingType = DosingType.IS_ADULT_DOSING
            }
            val pedsDosing = dosingJSonObject.optString("peds_dosing")
            if (pedsDosing.trim { it <= ' ' }.isNotEmpty()) {
                dosingType = DosingType.IS_PEDS_DOSING
            }
        }
        return dosingType
    }

    /**
     * Replaces any earlier listener; click handlers read the field when tapped, so a listener set
     * after bind still receives taps.
     */
    fun setListener(listener: SearchResultsAdapter.SearchListener) {
        this.listener = listener
    }

    /**
     * Looks each id up once with findViewById and returns the stored view afterward; the map is
     * created on first use.
     */
    fun findCachedView(id: Int): View {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    companion object {
        /**
         * Sent as the Event ID with every tracked tap on this card.
         */
        val drugSelectEventId = "taxo94.0"
    }


}
