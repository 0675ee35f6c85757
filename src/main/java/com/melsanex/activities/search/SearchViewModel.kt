/*
 * Drives a search screen. startSearch stores the query, resets the timer, creates a fresh
 * SearchRepository and reads the user's free status, then loads results on the first call or while
 * nothing has loaded yet. Row clicks go through handleListClick. For cached items it reports
 * recents analytics. When the item has a URI it records history and navigates by that URI;
 * otherwise it picks a destination from the row's numeric id. Output leaves only through LiveData:
 * navigation carries UrlRequest destinations, urlEvents carries the upgrade link or the recents
 * screen name, and clickEvents carries click parameters.
 */
package com.melsanex.activities.search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.FeatureGates
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.ContentUris
import com.melsanex.core.NavigationItem
import com.melsanex.monograph3.ListItem
import com.melsanex.search.results.items.ViewItem
import com.melsanex.api.request.UrlRequest
import com.melsanex.logging.EpocLogger
import com.melsanex.medmath.CalculatorCodes
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.calculators.links.CalculatorLinkRouter
import com.melsanex.util.Maps

class SearchViewModel(application: Application) : AppViewModel(application) {

    private lateinit var searchRepository: SearchRepository
    private var dataLoaded: Boolean = false
    private var searchQuery: String? = null
    /**
     * This property is reassigned, not posted to, when results load. Observers attached to the
     * earlier LiveData object won't see the new list and must re-read this property after
     * startSearch.
     */
    var searchResults: LiveData<ArrayList<ViewItem>> = MutableLiveData()
        private set

    /**
     * Emits the shared clickParams map itself. Because that map is cleared and refilled on each
     * recents click, a previously received value changes under its observer.
     */
    val clickEvents = MutableLiveData<Map<String, Any>>()
    val pendingDialog = MutableLiveData<NavigationItem>()
    val navigation = MutableLiveData<UrlRequest>()
    /**
     * Carries either the upgrade deep link or the simple class name of SearchRecentsActivity,
     * exposed read-only through urlEventsLiveData.
     */
    private val urlEvents = MutableLiveData<String>()
    val urlEventsLiveData: LiveData<String>
        get() = urlEvents


    /**
     * firstLoad and dataLoaded together gate loading in startSearch. dataLoaded turns true only
     * when a load actually happens in search mode.
     */
    private var firstLoad = true
    /**
     * Starts true, so until startSearch reads the credentials every gated row opens the upgrade
     * page.
     */
    private var freeUser = true
    private val eventName = "SearchResultSelected"
    private val searchEnabled = true

    /**
     * A single map reused across clicks rather than a new one per click.
     */
    private val clickParams = HashMap<String, Any>()

    private var searchSource: String = ""
    private var lastClickIndex: Int = -1
    /**
     * Reset by each startSearch call, so "elapsed" measures time since the latest query.
     */
    private var searchStartTime: Long = System.currentTimeMillis()
    private var pendingResultId: Long = -1
    private var lastResultId: Long = -1
    private val resultLimit: Int = 100

    /**
     * Only a query exactly equal to this value counts as search mode and lets results load.
     */
    private val searchModeAll = "all18_6"
    private val dxType = "dx"
    private val rxType = "rx"
    private val idType = "id"
    private val glType = "gl"
    private val icd10Type = "icd10"
    private val altMedsType = "altmeds"

    private fun openUpgradePage() {
        urlEvents.setValue("epoc://upgrade")
    }

    /**
     * Fills clickParams for a click on a cached recents item. It sends a recents-select event
     * carrying the item's code and link type to TrackerRegistry, then publishes the map on
     * clickEvents.
     */
    fun recordRecentsClick(position: Int, listItem: ListItem, linkType: String, query: String, rank: Int) {
        // Cleared first so keys from the previous click don't carry over.
        clickParams.clear()
        clickParams["query"] = query
        clickParams["clickType"] = "presearch"
        clickParams["linkType"] = linkType
        clickParams["linkId"] = listItem.subId
        clickParams["type"] = "click"
        clickParams["searchView"] = "viewAllRecents"

        clickParams["linkRank"] = rank
        clickParams["presearchType"] = "recents"
        // Milliseconds since the latest startSearch, or since construction if none ran yet, cut to
        // Int. For example, a start at 1000 and a click at 4500 give 3500.
        clickParams["elapsed"] = (System.currentTimeMillis() - searchStartTime).toInt()

        TrackerRegistry.trackEvent(
            "Universal Search - Recents - Asset Name - Select",
            Maps.mapOf(
                "Event ID",
                "taxo88.0",
                "Asset Name",
                listItem.code,
                "Asset Type",
                linkType
            )
        )
        EpocLogger.debug("executeClickPresearch" + clickParams.toString())

        // LiveData.setValue must be called on the main thread and delivers to active observers
        // right away.
        clickEvents.setValue(clickParams)
    }

    /**
     * Returns false for a null query and for any query other than searchModeAll.
     */
    fun isSearchMode() : Boolean{
        return searchQuery == searchModeAll
    }

    /**
     * Outside search mode this does nothing, so dataLoaded stays false and a later startSearch
     * tries again. The !! can't throw here because isSearchMode has just proved the query
     * non-null.
     */
    protected fun loadResults(isUITab: Boolean) {
        if (isSearchMode()) {
            dataLoaded = true
            searchResults = searchRepository.loadSearchResults(
                searchQuery!!,
                resultLimit,
                false,
                false
            )
        }
    }

    /**
     * Must run before loadResults can use searchRepository, which is lateinit. Each call replaces
     * it with a newly created repository.
     */
    fun startSearch(query: String?) {
        searchQuery = query
        searchStartTime = System.currentTimeMillis()
        searchRepository = SearchRepository()
        // Refreshed on every call, and it decides the upgrade gating in handleListClick.
        freeUser =  Epoc.getAuthCredentials().isFreeUser()

        // The first call always calls loadResults; later calls retry only while no load has
        // happened. For example, calling with "x" and then with searchModeAll: the first call
        // clears firstLoad without loading, and the second loads because dataLoaded is still
        // false.
        if (firstLoad) {
            loadResults(true)
            firstLoad = false
        } else if (!dataLoaded) {
            loadResults(false)
        }


    }

    /**
     * Works in two stages. Items with a backing item and a URI that splits into more than one
     * piece are handled by URI and return early. Everything else falls through to the id-based
     * dispatch below.
     */
    fun handleListClick(
        searchListItem: ListItem,
        position: Int,
        header: String,
        rank: Int
    ) {

        if (searchListItem.hasItem()) {
            // If hasItem() reported true but item is null, this throws rather than continuing.
            val nItem =
                searchListItem.item ?: throw TypeCastException("null cannot be cast to non-null type com.melsanex.data.sqllite.data.DbULitems")
            // A null URI skips the URI branch and falls through to the id dispatch.
            val second = ContentUris.buildUri(nItem.env, nItem.refId)
            // Only cached items are reported as recents clicks, with the item's toString() sent as
            // the query and rank forwarded as linkRank. An id not listed below is only logged.
            if (searchListItem.isFromCache) {
                when (searchListItem.id) {
                    // For id 3, the expanded flag chooses "otc" over rxType as the link type.
                    3 -> recordRecentsClick(
                        position,
                        searchListItem,
                        if (searchListItem.isExpanded) "otc" else rxType,
                        nItem.toString(),
                        rank
                    )
                    4 -> recordRecentsClick(position, searchListItem, dxType, nItem.toString(), rank)
                    5 -> recordRecentsClick(position, searchListItem, "rx_class", nItem.toString(), rank)
                    6 -> recordRecentsClick(position, searchListItem, "lab", nItem.toString(), rank)
                    7 -> recordRecentsClick(position, searchListItem, "lab_panel", nItem.toString(), rank)
                    8 -> recordRecentsClick(position, searchListItem, "calc", nItem.toString(), rank)
                    21 -> recordRecentsClick(position, searchListItem, glType, nItem.toString(), rank)
                    23 -> recordRecentsClick(position, searchListItem, "altmed", nItem.toString(), rank)
                    25 -> recordRecentsClick(
                        position,
                        searchListItem,
                        "rx_table",
                        nItem.toString(),
                        rank
                    )
                    27 -> recordRecentsClick(position, searchListItem, idType, nItem.toString(), rank)
                    29 -> recordRecentsClick(
                        position,
                        searchListItem,
                        icd10Type,
                        nItem.toString(),
                        rank
                    )
                    else -> EpocLogger.debug("Search", "No Adapter Type specified")
                }
            }
            if (second != null) {
                val uriPieces =
                    second.split("/+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // With one piece or fewer there is no section name, so the click falls through to
                // the id dispatch.
                if (uriPieces.size > 1) {
                    var type: String = uriPieces[1]
                    if (type == "tables") {
                        type = "tbl"
                    }

                    var uri = "epoc://ul/all?select=&type=" + type + "&id="
                    // The id, rx and tbl types get refId + 1 appended, and every other type gets
                    // refId as is.
                    uri += if (type != idType && type != rxType && type != "tbl") {
                        nItem.refId
                    } else {
                        nItem.refId + 1
                    }

                    // The history entry uses the rebuilt ul/all URI, while the navigation below
                    // uses the item's own URI.
                    Epoc.getInstance().applicationManager.storeHistoryEvent(uri, null)
                    if (rxType != type && idType == type) {
                    }
                    navigation.setValue(UrlRequest(second))

                    // Returning here keeps the id dispatch below from firing a second navigation
                    // for the same click.
                    return
                }
            }
        }

        when {
            searchListItem.id == 3 -> {
                EpocLogger.debug("Search", "RX Result Clicked")
                val destUri = "epoc://rx/monograph/" + (searchListItem.subId - 1);
                navigation.setValue(UrlRequest(destUri))
            }
            searchListItem.id == 4 -> {
                EpocLogger.debug("Search", "DX Result Clicked")
                // Free users get the upgrade page instead of the destination here. The same rule
                // applies to ids 6, 7, 9, 21 and 23, and to id 29 unless its gate is on.
                if (freeUser) {
                    openUpgradePage()
                } else {
                    val destUri = "epoc://dx/monograph/" + searchListItem.subId;
                    navigation.setValue(UrlRequest(destUri))
                }
            }
            searchListItem.id == 5 -> {
                EpocLogger.debug("Search", "Result CLASS Result Clicked")
                val lowercase = searchListItem.code.toLowerCase()
                // The code is compared in lower case, so "Alternative Medicines" in any casing, or
                // subId 194, leads to the alternatives list. Any other class opens at subId - 1.
                if (lowercase != "alternative medicines" && searchListItem.subId != 194) {
                    val destUri = "epoc://rx/list/class/" + (searchListItem.subId - 1)
                    navigation.setValue(UrlRequest(destUri))
                } else {
                    navigation.setValue(UrlRequest("epoc://rx/list/alternatives"))
                }
            }
            searchListItem.id == 6 -> {
                EpocLogger.debug("Search", "Result LAB Result Clicked")
                if (freeUser) {
                    openUpgradePage()
                } else {
                    val destUri = "epoc://lab/monograph/" + searchListItem.subId;
                    navigation.setValue(UrlRequest(destUri))
                }
            }
            searchListItem.id == 7 -> {
                EpocLogger.debug("Search", "Result LAB Result Clicked")
                if (freeUser) {
                    openUpgradePage()
                } else {
                    val destUri = "epoc://lab/list/panel/" + searchListItem.subId;
                    navigation.setValue(UrlRequest(destUri))
                }
            }
            searchListItem.id == 8 -> {
                EpocLogger.debug("Search", "Result CALC Result Clicked")
                // A calculator with a backing item uses the code mapped from its refId. Otherwise
                // the detail string is translated by CalculatorLinkRouter.
                if (searchListItem.hasItem()) {
                    val destUri =
                        "epoc://calc/" + CalculatorCodes.getCalculatorCode(searchListItem.item.refId);
                    navigation.setValue(UrlRequest(destUri))
                } else {
                    val key = searchListItem.detail
                    // The ?: run branch fires only when detail is null. The let block ends with
                    // setValue, which returns Unit and never null.
                    key?.let { it ->
                        EpocLogger.debug("key (from server): $it")
                        val calculatorCode = CalculatorLinkRouter.getLinkValue(it)
                        EpocLogger.debug("key (from client): $calculatorCode")
                        val destUri =
                            "epoc://calc/" + calculatorCode;
                        navigation.setValue(UrlRequest(destUri))

                    } ?: run {
                        EpocLogger.debug( "key for calculator is null" )
                        navigation.setValue(UrlRequest("epoc://calc"))
                    }
                }
            }
            searchListItem.id == 9 -> {
                EpocLogger.debug("Search", "Section DX Result Clicked")
                // For premium users a section DX click has no effect beyond the log.
                if (freeUser) {
                    openUpgradePage()
                }
            }
            // Section rows 10 through 14 only log, as does 33 below.
            searchListItem.id == 10 -> {
                EpocLogger.debug("Search", "Section RX Result Clicked")
            }
            searchListItem.id == 11 -> {
                EpocLogger.debug("Search", "Section TOP Result Clicked")
            }
            searchListItem.id == 12 -> {
                EpocLogger.debug("Search", "Section CLASS Result Clicked")
            }
            searchListItem.id == 13 -> {
                EpocLogger.debug("Search", "Section LAB Result Clicked")
            }
            searchListItem.id == 14 -> {
                EpocLogger.debug("Search", "Section CALC Result Clicked")
            }
            // GL
            searchListItem.id == 21 -> {
                EpocLogger.debug("Search", "GL Result Clicked")
                if (freeUser) {
                    openUpgradePage()
                } else {
                    val gloc: String = searchListItem.detail
                    val action = "epoc://guidelines"
                    // detail is passed as the second UrlRequest argument, next to the guidelines
                    // root.
                    navigation.setValue(UrlRequest(action, gloc))
                }
            }

            searchListItem.id == 23 -> {
                EpocLogger.debug("Search", "ALT MED Result Clicked")
                if (freeUser) {
                    openUpgradePage()
                } else {
                    // Alt med rows reuse the rx monograph path with the same subId - 1 offset.
                    val destUri = "epoc://rx/monograph/" + (searchListItem.subId - 1)
                    navigation.setValue(UrlRequest(destUri))
                }
            }
            searchListItem.id == 25 -> {
                EpocLogger.debug("Search", "TABLE Result Clicked")
                // subId is resolved to a key through the table manager before the path is built.
                val tableId = Epoc.getInstance().getTableManager().getTableKey(searchListItem.subId)
                val destUri = "epoc://tables/tables/table/" + tableId
                navigation.setValue(UrlRequest(destUri))
            }
            searchListItem.id == 27 -> {
                EpocLogger.debug("Search", "ID Result Clicked")
                val destUri = "epoc://id/monograph/" + (searchListItem.subId - 1)
                navigation.setValue(UrlRequest(destUri))
            }
            searchListItem.id == 29 -> {
                EpocLogger.debug("Search", "ICD-10 Result Clicked")
                // Free users reach ICD-10 only when FeatureGates.isFreeIcd10Enabled() is true. The
                // path ends with the row's label rather than a numeric id.
                if (freeUser && !FeatureGates.isFreeIcd10Enabled()) {
                    openUpgradePage()
                } else {
                    val destUri = "epoc://icd10/monograph/" + searchListItem.getLabel()
                    navigation.setValue(UrlRequest(destUri))
                }
            }
            searchListItem.id == 36 -> {
                EpocLogger.debug("Search", "View All Recents")
                // Emits a class name, not a URI, so urlEvents observers must tell the two kinds of
                // value apart.
                urlEvents.setValue(SearchRecentsActivity::class.java.simpleName)
            }

            searchListItem.id == 31 -> {
                EpocLogger.debug("Search", "SearchResult.TYPE_RESULT_DEVICES Clicked")
                // Navigates only when isDynamicMonographBeta is set, passing the same URI as both
                // UrlRequest arguments. Otherwise the click does nothing.
                Epoc.getInstance().authPermissionManager.let {
                    if (it.isDynamicMonographBeta) {
                        val destUri = "epoc://clinical/rx/Product/${searchListItem.subId}"
                        navigation.setValue(UrlRequest(destUri, destUri))
                    }
                }
            }

            searchListItem.id == 32 -> {
                EpocLogger.debug("Search", "SearchResult.TYPE_SECTION_DEVICES Clicked")
                Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta
            }
            searchListItem.id == 33 -> {
                EpocLogger.debug("Search - handleListClick()", "View More Clicked")
            }

            else -> EpocLogger.debug("Search", "No Adapter Type specified")

        }


    }
}
