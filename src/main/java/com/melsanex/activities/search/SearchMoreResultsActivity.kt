package com.melsanex.activities.search

import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.BaseActivity
import com.melsanex.callback.FeedbackCallback
import com.melsanex.callback.FeedbackSubmitDataSource
import com.melsanex.calculators.links.CalculatorLinkRouter
import com.melsanex.monograph3.ListItem
import com.melsanex.monograph3.ProductClassGroup
import com.melsanex.search.results.items.FeedbackItem
import com.melsanex.search.results.items.FeedbackType
import com.melsanex.search.results.items.ViewItem
import com.melsanex.search.card.SearchResultsAdapter
import com.melsanex.logging.EpocLogger
import com.melsanex.webservice.WebServiceRequest
import com.melsanex.analytics.SearchTermRequest
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.FormularyHelper
import com.melsanex.util.Maps
import com.melsanex.util.SearchConstants
import java.util.ArrayList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the adapter's SearchListener for row taps and FeedbackCallback for the outcome of
 * feedback sent through onSectionOpened.
 */
class SearchMoreResultsActivity : BaseActivity(false), SearchResultsAdapter.SearchListener, FeedbackCallback {
    private var ontology = ""
    private var category = ""
    private var query: String? = null
    private var type: String? = null
    private var title: String? = null
    private var term: String? = null
    private var assetType: String? = null
    private var facet: String? = null
    /**
     * The category number that every parsed row is given; -1 means not yet known, and the first
     * usable doc then decides it for the rest of the session.
     */
    private var categoryId = -1
    private val resultSections: ArrayList<ProductClassGroup> = ArrayList<ProductClassGroup>()
    private var adapter: SearchResultsAdapter? = null
    /**
     * Count of docs received so far, which is also the start index of the next request; a short
     * page leaves it off a multiple of pageSize, and that stops further paging.
     */
    var offset = 0
    var pageSize = 20
    /**
     * Starts at -1 so that the first loadNextPage call, with offset 0, passes the page-boundary
     * test.
     */
    var lastRequestedOffset = -1
    private var hideFeedback = false
    /**
     * Set true only by showToast after a failed reply, which lets loadNextPage request the same
     * offset again.
     */
    private var loadingMore = false
    private var suggestionText: String? = null
    private var bucketRank = -1
    private var roundTripSuggest: Long = -1
    /**
     * Milliseconds from creating the current FetchResultsTask to its reply; trackResultClick sends
     * it as roundTrip.
     */
    private var roundTrip: Long = -1
    private var sessionStart: Long = -1
    /**
     * The numFound value from the last parsed reply; appendResultsToList compares it with the row
     * count to decide when to add the feedback row.
     */
    private var totalCount = 0
    private val resultClickHandler = SearchResultNavigator()
    /**
     * Remembers the last state chosen on the feedback row, so that a FeedbackItem rebuilt by
     * appendResultsToList starts in that state.
     */
    private var feedbackState: FeedbackType = FeedbackType.init_feedback
    private val searchVersionKey = "search_Ver"
    private val categoryKey = "Category"
    private val positionKey = "Position"
    private val resultIdKey = "ResultId"
    private val onlineValue = "Online"
    private val offlineValue = "Offline"
    private val connectionStatusKey = "connectionStatus"
    private val searchVersion = "2.0"
    private val analytics = TrackerRegistry()
    /**
     * Read once when the activity is created; onResultClicked uses it to send dx, alt med, ID and
     * ICD-10 taps to the upgrade screen.
     */
    private var isFreeUser = Epoc.getAuthCredentials().isFreeUser()
    //analytics
    private fun trackResultClick(resultId: Int, item: ListItem, category: String) {
        // The map lives in the companion object and is shared by all instances, so it is cleared
        // before each click is described. Query must be non-null here, because the !! throws
        // otherwise.
        analyticsParams.clear()
        analyticsParams["os"] = "Android"
        analyticsParams["osVersion"] = Build.VERSION.RELEASE
        analyticsParams["appVersion"] = Epoc.getVersionName()
        analyticsParams["query"] = query!!
        analyticsParams["clickType"] = "result"
        analyticsParams["linkType"] = category
        analyticsParams["linkId"] = item.subId
        // Adapter positions start at 0 and ranks at 1, so position 0 is sent as linkRank 1.
        analyticsParams["linkRank"] = resultId + 1
        analyticsParams["bucketRank"] = bucketRank
        analyticsParams["bucketQuery"] = item.name
        analyticsParams["bucketCore"] = item.subtitle
        // roundTrip is -1 until the first reply has arrived.
        analyticsParams["roundTrip"] = roundTrip.toInt()
        analyticsParams["elapsed"] =
            (System.currentTimeMillis() - sessionStart).toInt()
        BaseSearchFragment.addCommonParams(this, analyticsParams)
    }

    /**
     * When the ontology is "titles", the type extra picks the sub-category; for an unknown
     * ontology the title extra is used, or "More Results" when that is null or empty.
     */
    private fun resolveTitle(ont: String): CharSequence? {
        return when (ont) {
            "rx" -> "All Drugs Results"
            "icd10" -> "All ICD-10 Results"
            "dx" -> "All Disease Results"
            "titles" -> when (type) {
                "lab" -> "All Lab Results"
                "lab_panel" -> "All Lab Panels Results"
                "calc" -> "All Calculators Results"
                else -> "All Classes Results"
            }
            "altmeds" -> "All Alt Meds Results"
            "table" -> "All Table Results"
            "id" -> "All Infectious Disease Results"
            "gl" -> "All Guidelines Results"
            else -> if (title.isNullOrEmpty()) "More Results" else title
        }
    }

    /**
     * The first page is requested before setupList creates the adapter, and appendResultsToList
     * dereferences that adapter with !!, so the reply has to arrive after setupList has run.
     */
    override fun onCreate(bpaCreate: Bundle?) {
        super.onCreate(bpaCreate)
        setContentView(R.layout.search_list_more)
        val intent: Intent? = getIntent()
        if (intent != null) {
            ontology = intent.getStringExtra("ont") ?: ""
            category = intent.getStringExtra(SearchConstants.SEARCH_ONT) ?: ""
            query = intent.getStringExtra("search")
            type = intent.getStringExtra("type")
            title = intent.getStringExtra("title")
            term = intent.getStringExtra("term")
            assetType = intent.getStringExtra("assetType")
            facet = intent.getStringExtra("facet")
            hideFeedback = intent.getBooleanExtra("hideFeedback", false)
            // Kept in the companion object, so the value from the most recently created instance
            // is the one every instance reads.
            isClickLoggingEnabled = intent.getBooleanExtra("isClickLoggingEnabled", false)
            suggestionText = intent.getStringExtra("mPreSuggestionText")
            // When the extra is missing this defaults to 1, even though the field starts at -1.
            bucketRank = intent.getIntExtra("mBucketRank", 1)
            roundTripSuggest = intent.getLongExtra("mRoundTripSuggest", -1)
            sessionStart = intent.getLongExtra("sessionStart", -1)
        }
        // setupToolbar must come after the extras are read, because resolveTitle reads ontology,
        // type and title.
        setupToolbar()
        categoryId = resolveCategoryId(ontology)
        loadNextPage()
        setupList(resultSections)
        makeToastClickable()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ic_list, menu)
        return true
    }

    /**
     * The home icon navigates and then still falls through to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.homeIcon -> onNavigateUri(null)
        }
        return (super.onOptionsItemSelected(item))
    }

    private fun trackFacetSelection(resultId: Int, name: String, category: String) {
        // Maps.mapOf receives alternating keys and values. The position is the raw 0-based adapter
        // position, unlike linkRank in trackResultClick, and the facet is uppercased in the
        // default locale or sent as empty when null.
        TrackerRegistry.trackEvent(
            "Universal Search - Search Result Facet - Asset Name - Select",
            Maps.mapOf(
                "Event ID",
                "taxo95.0",
                "Searched Asset Name",
                term,
                "Facet Name",
                facet?.uppercase(Locale.getDefault()) ?: "",
                "Asset Name",
                name,
                "Asset Type",
                category,
                "Asset Name Position",
                resultId.toString(),
                "Search Facet Position",
                bucketRank.toString()
            )
        )
    }

    /**
     * After a 200 ms delay, gives the list a bottom margin so the feedback layout has room below
     * it. Both the delayed block and the click tracking are skipped when their input (the adapter,
     * the term) is null.
     */
    override fun onFeedbackRequested() {
        adapter?.let {
            findViewById<RecyclerView>(R.id.jtbd_search_list_more)
                .postDelayed(Runnable {
                    // The adapter is checked again inside the delayed block, because this check is
                    // what decides whether the margin is applied when the block runs.
                    adapter?.itemCount?.let { _ ->
                        val params = findViewById<RecyclerView>(R.id.jtbd_search_list_more)
                            .getLayoutParams() as ViewGroup.MarginLayoutParams
                        params.setMargins(
                            0,
                            0,
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.searchRecyclerFeedbackMargin)
                        )
                        findViewById<RecyclerView>(R.id.jtbd_search_list_more)
                            .setLayoutParams(params)
                    }
                }, 200)
        }

        term?.let {
            SearchAnalytics.trackFeedbackClick(analytics,
                it
            )
        }
    }

    /**
     * Only a FeedbackItem at the given position is updated; any other row type leaves
     * feedbackState unchanged.
     */
    override fun onFeedbackOptionChanged(currentPosition: Int, turnOffFeedbackLyt: FeedbackType) {
        adapter?.let { item ->
            item.getItems().get(currentPosition)?.let { feedbackItem ->
                if(feedbackItem is FeedbackItem) {
                    feedbackItem.feedbackType = turnOffFeedbackLyt
                    feedbackState = turnOffFeedbackLyt
                }
            }
        }
    }

    /**
     * onSubmitted and onFailed log the same event, and the status argument is what tells the two
     * outcomes apart.
     */
    override fun onSubmitted(description: String, rating: String, status: String) {
        SearchAnalytics.trackFeedbackSubmit(
            analytics,
            description,
            rating,
            status
        )
    }

    override fun onFailed(description: String, rating: String, status: String) {
        SearchAnalytics.trackFeedbackSubmit(
            analytics,
            description,
            rating,
            status
        )
    }

    private fun hideToast() {
        findViewById<TextView>(R.id.jtbd_search_toast).visibility = View.GONE
    }

    private fun showToast() {
        // Setting loadingMore here is what lets the retry link, or the next scroll to the bottom,
        // pass loadNextPage's guard for the same offset.
        loadingMore = true
        findViewById<TextView>(R.id.jtbd_search_toast).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.jtbd_progress).visibility = View.GONE
    }

    private fun makeToastClickable() {
        val builder = SpannableStringBuilder()
        builder.append(findViewById<TextView>(R.id.jtbd_search_toast).text.toString())
        // Text of ten characters or fewer gets no link, so the toast is not clickable and retrying
        // relies on scrolling.
        if (builder.length <= 10) return
        // the last ten characters of the toast act as a retry link
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Hides the toast before retrying; loadNextPage passes because showToast has
                // already set loadingMore.
                hideToast()
                loadNextPage()
            }
        }, builder.length - 10, builder.length, 0)
        findViewById<TextView>(R.id.jtbd_search_toast).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.jtbd_search_toast)
            .setText(builder, TextView.BufferType.SPANNABLE)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.melsanex_rebrand_toolbar)
        toolbar.findViewById<TextView>(R.id.toolbar_title)
            .setText(resolveTitle(ontology))
        setSupportActionBar(findViewById<Toolbar>(R.id.melsanex_rebrand_toolbar))
        findViewById<ImageView>(R.id.SearchMoreCloseBtn).setOnClickListener { onBackPressed() }
    }

    private fun setupList(data: ArrayList<ProductClassGroup>) {
        // Called in onCreate with resultSections, which starts empty, so the adapter begins with
        // no rows and appendResultsToList fills it.
        val display: List<ViewItem> = SearchRepository().collectAllItems(data)
        adapter =
            SearchResultsAdapter(this,
                display, this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).setBackgroundColor(
            ContextCompat.getColor(this, R.color.white))
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).setAdapter(adapter)
        // The list stays hidden until appendResultsToList makes it visible after the first
        // successful page.
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, x: Int, y: Int) {
                // Fires on every scroll event while the last row is visible, so loadNextPage can
                // be called many times for one page; its offset guard keeps this to one request
                // per page.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                    loadNextPage()
                }
                super.onScrolled(recyclerView, x, y)
            }
        })
    }

    /**
     * The clicked name and the category label go to the upgrade screen in a Bundle.
     */
    private fun showUpgradePrompt(resultClicked: String, resultType: String) {
        val bundle = Bundle()
        bundle.putString("resultClicked", resultClicked)
        bundle.putString("resultType", resultType)
        launchScreen("epoc://upgrade", bundle)
    }

    private fun onResultClicked(recyclerItem: ViewItem?, adapterPosition: Int) {
        // Throws ClassCastException if the adapter passes a row that is not a ListItem.
        val item = recyclerItem as ListItem
        // The content cases use the same numbers that resolveCategoryId and resolveResultType
        // produce. In every case the click is tracked first, and only then is the row opened or an
        // upgrade prompt shown.
        when (item.id) {
            6 -> {
                trackResultClick(adapterPosition, item, "lab")
                EpocLogger.debug("Search", "Result LAB Result Clicked")
                trackFacetSelection(adapterPosition, item.code, "lab")
                openUri2("epoc://lab/monograph/" + item.subId)
            }
            4 -> {
                trackResultClick(adapterPosition, item, "dx")
                EpocLogger.debug("Search", "DX Result Clicked")
                trackFacetSelection(adapterPosition, item.code, "dx")
                // Free users are counted as clicking the result but are shown the upgrade screen
                // instead of the monograph.
                if (isFreeUser) {
                    showUpgradePrompt(item.code, "Diseases")
                } else {
                    openUri2("epoc://dx/monograph/" + item.subId)
                }
            }
            7 -> {
                trackResultClick(adapterPosition, item, "lab_panel")
                EpocLogger.debug("Search", "Result LAB Panel Result Clicked")
                trackFacetSelection(adapterPosition, item.code, "lab_panel")
                openUri2("epoc://lab/list/panel/" + item.subId)
            }
            5 -> {
                trackResultClick(adapterPosition, item, "rx_class")
                EpocLogger.debug("Search", "Result CLASS Result Clicked")
                trackFacetSelection(adapterPosition, item.code, "rx_class")
                openUri2("epoc://rx/list/class/" + (item.subId - 1))
            }
            3 -> {
                // isExpanded is set during parsing when the doc's drug_type is "otc", so here it
                // selects the "otc" label rather than "rx".
                trackResultClick(adapterPosition, item, if (item.isExpanded) "otc" else "rx")
                EpocLogger.debug("Search", "RX Result Clicked")
                trackFacetSelection(
                    adapterPosition,
                    item.code,
                    if (item.isExpanded) "otc" else "rx"
                )
                resultClickHandler.openSearchResult(this, item)
            }
            8 -> {
                trackResultClick(adapterPosition, item, "calc")
                EpocLogger.debug("Search", "Result CALC Result Clicked")
                // Characters at or below a space (spaces and control characters) are trimmed from
                // both ends before the title is looked up by CalculatorLinkRouter.
                val calcTitle = item.detail.trim { it <= ' ' }
                trackFacetSelection(adapterPosition, item.code, "calc")
                val calcId = CalculatorLinkRouter.getLinkValue(calcTitle)
                openUri2("epoc://calc/$calcId")
            }
            23 -> {
                trackResultClick(adapterPosition, item, "altmed")
                EpocLogger.debug("Search", "AltMed Result Clicked")
                trackFacetSelection(adapterPosition, item.code, "altmed")
                if (isFreeUser) {
                    showUpgradePrompt(item.code, "Alt Meds")
                } else {
                    openUri2("epoc://rx/monograph/" + (item.subId - 1))
                }
            }
            25 -> {
                trackResultClick(adapterPosition, item, "rx_table")
                trackFacetSelection(adapterPosition, item.code, "rx_table")
                // The table route uses a key that the app's table manager looks up from subId, not
                // subId itself.
                openUri2("epoc://tables/tables/table/" + Epoc.getInstance().getTableManager()
                    .getTableKey(item.subId))
            }

            31 -> {
                trackResultClick(adapterPosition, item, "device")
                // The click is tracked as "device" while the facet event uses "med_device".
                trackFacetSelection(adapterPosition, item.code, "med_device")
                openScreen("epoc://clinical/rx/Product/${item.subId}", "epoc://clinical/rx/Product/${item.subId}")
            }
            27 -> {
                trackResultClick(adapterPosition, item, "id")
                trackFacetSelection(adapterPosition, item.code, "id")
                if (isFreeUser) {
                    showUpgradePrompt(item.code, "IDTx")
                } else {
                    openUri2("epoc://id/monograph/" + (item.subId - 1))
                }
            }
            29 -> {
                trackResultClick(adapterPosition, item, "icd10")
                // ICD-10 rows report item.detail as the asset name and open their monograph by
                // item.label, while the upgrade prompt still receives item.code.
                trackFacetSelection(adapterPosition, item.detail, "icd10")
                if (isFreeUser) {
                    showUpgradePrompt(item.code, "ICD-10")
                } else {
                    openUri2("epoc://icd10/monograph/" + item.label)
                }
            }
            21 -> {
                trackResultClick(adapterPosition, item, "gl")
                trackFacetSelection(adapterPosition, item.code, "gl")
                // Guidelines open the generic guidelines screen, with item.detail as the second
                // argument to openScreen.
                openScreen("epoc://guidelines", item.detail)
            }
            10 -> EpocLogger.debug("Search", "Section RX Result Clicked")
            12 -> EpocLogger.debug("Search", "Section CLASS Result Clicked")
            14 -> EpocLogger.debug(
                "Search",
                "Section CALC Result Clicked"
            )
            13 -> EpocLogger.debug("Search", "Section LAB Result Clicked")
            11 -> EpocLogger.debug("Search", "Section TOP Result Clicked")
            else -> EpocLogger.debug("Search", "No Adapter Type specified")
        }
    }

    fun loadNextPage() {
        // fetch on a page boundary not requested yet, or retry after a failed load
        if (offset % pageSize == 0 && offset != lastRequestedOffset || loadingMore) {
            lastRequestedOffset = offset
            // execute runs onPreExecute before returning, while loadingMore still holds its old
            // value; on a retry this keeps the progress bar hidden, and only then is the flag
            // cleared.
            FetchResultsTask().execute()
            loadingMore = false
        }
    }

    public override fun onPageOpened(code: String) {
        FormularyHelper.showMonographDialog(this, code)
    }

    /**
     * Sends the rating and message with this activity as the callback, so the outcome arrives in
     * onSubmitted or onFailed.
     */
    public override fun onSectionOpened(rating: String, msg: String) {
        FeedbackSubmitDataSource(Epoc.getInstance())
            .sendFeedback(msg, rating, this)
    }

    public override fun onSearchStarted() {
        openUri2("epoc://upgrade")
    }

    override fun onSearchClosed() {
        hideCurrentKeyboard()
    }

    /**
     * The header and child position are ignored; routing depends only on the row and its adapter
     * position.
     */
    override fun onItemClicked(
        recyclerItem: ViewItem,
        adapterPosition: Int,
        header: String,
        childPosition: Int
    ) {
        onResultClicked(recyclerItem, adapterPosition)
    }

    /**
     * Returns -1 for an unlisted ontology, and the category is then worked out from the first
     * result doc in the reply.
     */
    private fun resolveCategoryId(ont: String): Int {
        return when (ont) {
            "rx" -> 3
            "dx" -> 4
            "icd10" -> 29
            "altmeds" -> 23
            "table" -> 25
            "id" -> 27
            "gl" -> 21
            "titles" -> when (type) {
                "calc" -> 8
                "lab" -> 6
                "lab_panel" -> 7
                else -> 5
            }
            else -> -1
        }
    }

    /**
     * Builds a new list from the adapter's current rows plus the rows for this page and hands it
     * to setResults.
     */
    private fun appendResultsToList(data: ArrayList<ProductClassGroup>) {
        val items: ArrayList<ViewItem> = ArrayList(
            adapter!!
                .getItems()
        )
        val newItemsList: List<ViewItem> =
            SearchRepository().collectAllItems(data)
        items.addAll(items.size, newItemsList)
        // The feedback row is added once the row count equals numFound; for example, with numFound
        // 45 it appears when the list reaches 45 rows. A numFound of 0 never adds it.
        if (totalCount != 0 && totalCount == items.size) {
            items.add(FeedbackItem(feedbackState))
        }
        adapter!!.setResults(items)
        findViewById<RecyclerView>(R.id.jtbd_search_list_more).setVisibility(View.VISIBLE)
    }

    /**
     * A new task is created for every page, so startTime measures each request on its own.
     */
    private inner class FetchResultsTask : AsyncTask<Void?, Void?, Void?>() {
        var startTime: Long

        init {
            startTime = System.currentTimeMillis()
        }

        override fun onPreExecute() {
            // The spinner is only turned on for a normal load; during a retry loadingMore is still
            // true, so it stays hidden.
            if (findViewById<ProgressBar>(R.id.jtbd_progress).getVisibility() !=
                View.VISIBLE && !loadingMore
            ) {
                findViewById<ProgressBar>(R.id.jtbd_progress)
                    .setVisibility(View.VISIBLE)
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Also set by loadNextPage before the task is queued, so repeated scroll
            // events during the request see offset == lastRequestedOffset and start no second
            // fetch for the same page.
            lastRequestedOffset = offset
            // Requests the window from offset to offset plus pageSize, for example 20 to 40 on the
            // second page, with the ontology passed through normalizeType.
            val req: WebServiceRequest
            req = if (isClickLoggingEnabled) {
                // With click logging on, the request also carries the suggestion text, the suggest
                // round trip and the time elapsed since sessionStart.
                SearchTermRequest(
                    query,
                    category,
                    normalizeType(ontology),
                    offset,
                    offset + pageSize,
                    suggestionText,
                    -2,
                    roundTripSuggest,
                    System.currentTimeMillis() - sessionStart
                )
            } else {
                SearchTermRequest(
                    query,
                    category,
                    normalizeType(ontology),
                    offset,
                    offset + pageSize
                )
            }
            // sendRequest delivers the reply to this callback, and doInBackground returns straight
            // after sending. A null result counts as a failure and shows the retry toast.
            req.setCallback(object : WebServiceRequest.ResponseCallback {
                override fun onResult(result: Any?) {
                    if (result != null) {
                        val loadedItems: ArrayList<ProductClassGroup> =
                            ArrayList<ProductClassGroup>()
                        roundTrip = System.currentTimeMillis() - startTime
                        var docs: JSONArray? = null
                        // Cleared for any non-null response, even one that fails to parse, so only
                        // a failed response (showToast) re-arms the loadingMore bypass in
                        // loadNextPage.
                        loadingMore = false
                        try {
                            val `object` =
                                JSONObject(result.toString()).optJSONObject(("solr"))
                            val responseObj = `object`?.optJSONObject("response")
                            docs = responseObj?.optJSONArray("docs")
                            // docs is assigned before this cast. If numFound is missing or is not
                            // an Int, the cast throws into the catch with docs already set, so the
                            // page is still shown and totalCount keeps its old value.
                            totalCount = responseObj?.opt("numFound") as Int
                        } catch (e: Exception) {
                            EpocLogger.error(e)
                        }
                        if (docs != null) {
                            // All parsed rows go into the children of this single header-less
                            // group at index 0.
                            loadedItems.add(ProductClassGroup(null, ArrayList()))
                            var i = 0
                            val docCount = docs.length()
                            while (i < docCount) {
                                val doc = docs.optJSONObject(i)
                                var name = doc.optString("title")
                                val url = doc.optString("generic_name")
                                val resultType = doc.optString("type")
                                val details = doc.optString("drug_type", "")
                                val id = doc.optInt("id")
                                val otcResultType: String = doc.optString("drug_type", "")
                                val drugType = doc.optString("DEA_FDA", "")
                                val drugTypeDisplay = " ($drugType)"
                                // Appends the DEA_FDA status in parentheses only for
                                // "Discontinued" or "Withdrawn", in any letter case, and only when
                                // the title does not already contain it. For example, "Foo" with
                                // "Withdrawn" becomes "Foo (Withdrawn)".
                                if (!name.contains(drugTypeDisplay) &&
                                    (drugType.equals("Discontinued", ignoreCase = true) || drugType.equals("Withdrawn", ignoreCase = true)
                                            )
                                ) {
                                    name += drugTypeDisplay
                                }
                                if (ontology.equals("icd10", ignoreCase = true)) {
                                    // Expects titles of the form "code: title"; "A00: Cholera"
                                    // gives code "A00" and title "Cholera", the +2 skipping the
                                    // colon and the space after it. The code is then placed inside
                                    // a font tag after the title.
                                    val colonIndex = name.indexOf(':')
                                    val code = name.substring(0, colonIndex)
                                    val title = name.substring(colonIndex + 2)
                                    name =
                                        "$title <font color=\"#919aac\">$code</font>"
                                    val subItem = ListItem(
                                        0, query, ontology, name,
                                        29, id, doc.optString("code", ""),
                                        doc.optString("title", "")
                                    )
                                    loadedItems[0].children.add(subItem)
                                } else if (ontology == "titles") {
                                    if (type != null) {
                                        val type = resultType.lowercase(Locale.getDefault())
                                        // For "titles" with a type extra, only docs whose type,
                                        // lowercased, equals that type are kept; all other docs
                                        // are skipped but still count toward offset.
                                        if (type == this@SearchMoreResultsActivity.type) {
                                            // Once a doc resolves the category, it is kept for
                                            // every later doc and page; while it is still -1, docs
                                            // of unknown type are skipped.
                                            if (categoryId == -1) {
                                                categoryId = resolveResultType(resultType, details)
                                            }
                                            if (categoryId > -1) {
                                                val subItem = ListItem(
                                                    0,
                                                    query,
                                                    ontology,
                                                    name,
                                                    categoryId,
                                                    id,
                                                    null,
                                                    doc.optString("key", "")
                                                )
                                                // Marks OTC rows so that onResultClicked can label
                                                // them "otc".
                                                if (otcResultType.lowercase(Locale.getDefault()) == "otc") {
                                                    subItem.isExpanded = true
                                                }
                                                loadedItems[0].children.add(subItem)
                                            }
                                        }
                                    } else {
                                        if (categoryId == -1) {
                                            categoryId = resolveResultType(resultType, details)
                                        }
                                        if (categoryId > -1) {
                                            val subItem = ListItem(
                                                0,
                                                query,
                                                ontology,
                                                name,
                                                categoryId,
                                                id,
                                                null,
                                                doc.optString("key", "")
                                            )
                                            if (otcResultType.lowercase(Locale.getDefault()) == "otc") {
                                                subItem.isExpanded = true
                                            }
                                            loadedItems[0].children.add(subItem)
                                        }
                                    }
                                } else {
                                    if (categoryId == -1) {
                                        categoryId = resolveResultType(resultType, details)
                                    }
                                    if (categoryId > -1) {
                                        val subItem = ListItem(
                                            0,
                                            query,
                                            ontology,
                                            name,
                                            categoryId,
                                            id,
                                            null,
                                            doc.optString("key", "")
                                        )
                                        if (otcResultType.lowercase(Locale.getDefault()) == "otc") {
                                            subItem.isExpanded = true
                                        }
                                        // Only rows outside the icd10 and "titles" branches get a
                                        // URL, taken from the doc's generic_name.
                                        if (!url.isNullOrEmpty()) subItem.setUrl(url)
                                        loadedItems[0].children.add(subItem)
                                    }
                                }
                                i++
                            }
                        }
                        if (docs != null) {
                            // offset grows by the number of docs received, including docs filtered
                            // out above. An empty docs array leaves offset equal to
                            // lastRequestedOffset, so scrolling starts no new request.
                            offset += docs.length()
                            hideToast()
                            appendResultsToList(loadedItems)
                            if (findViewById<ProgressBar>(R.id.jtbd_progress)
                                    .getVisibility() !=
                                View.INVISIBLE
                            ) {
                                findViewById<ProgressBar>(R.id.jtbd_progress)
                                    .setVisibility(View.INVISIBLE)
                            }
                        } else {
                            // A reply without a readable docs array is treated like a failed one
                            // and shows the retry toast.
                            showToast()
                        }
                    } else {
                        showToast()
                    }
                }
            }).sendRequest()
            return null
        }

        /**
         * Only "calc" is renamed, to "calc_v2"; every other ontology is sent unchanged.
         */
        private fun normalizeType(type: String): String {
            return if ("calc" == type) "calc_v2" else type
        }

        /**
         * Maps a doc's type, ignoring case, to a category number. For "rx", a drug_type of
         * "altmed" gives 23 and any other value gives 3.
         */
        fun resolveResultType(type: String, drugType: String): Int {
            when (type.lowercase(Locale.getDefault())) {
                "rx" -> {
                    when (drugType.lowercase(Locale.getDefault())) {
                        "altmed" -> return 23
                        "otc" -> return 3
                    }
                    return 3
                }
                "altmed" -> return 23
                "dx" -> return 4
                "otc" -> return 3
                "rx_class" -> return 5
                "gl" -> return 21
                "icd10" -> return 29
                "calc" -> return 8
                "id" -> return 27
                "lab" -> return 6
                "lab_panel" -> return 7
                "table" -> return 25
                "device" -> return 31
            }
            // An unlisted type returns -1, and the caller then skips the doc.
            return -1
        }
    }

    companion object {
        /**
         * Shared by all instances of the activity, and written by trackResultClick.
         */
        private val analyticsParams = HashMap<String, Any>()
        private var isClickLoggingEnabled = false
    }
}
