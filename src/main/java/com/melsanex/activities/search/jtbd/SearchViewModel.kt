/*
 * Turns search input and result clicks into navigation for the UI. search() records the query and
 * the user's upgrade state and may start a repository load, which getResults() exposes;
 * handleListClick2() picks a destination for a tapped row. Destinations go to linkLiveData as
 * LinkEvents, upgrade prompts and the recents screen go through urlLiveData, and click analytics
 * go through trackingLiveData, all of which callers read through the get methods. needsUpgrade
 * gates several result types and keeps its initial true value until search() first runs.
 */
package com.melsanex.activities.search.jtbd

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.o
import com.melsanex.Epoc
import com.melsanex.activities.search.SearchRecentsActivity
import com.melsanex.core.NavigationItem
import com.melsanex.core.UrlBuilder
import com.melsanex.data.model.search.link.LinkEvent
import com.melsanex.data.model.SearchListItem
import com.melsanex.data.model.search.SearchResult
import com.melsanex.data.sqllite.data.DbULitems
import com.melsanex.FeatureFlags
import com.melsanex.medmath.CalcKeys
import com.melsanex.logging.EpocLogger
import com.melsanex.util.Maps
import com.melsanex.util.CalcKeyConverter
import com.melsanex.analytics3.TrackerRegistry

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A new instance is created on each search() call, and loadResults dereferences it, so
     * loadResults may only run after search() has set it.
     */
    private lateinit var jtbdSearchRepository : JtbdSearchRepository
    private var loadPending: Boolean = false
    private var query: String? = null
    /**
     * loadResults reassigns this to the repository's LiveData, so a reference taken from
     * getResults() before that keeps pointing at the initial object.
     */
    private var results : LiveData<ArrayList<SearchResult>> = o()
    private var urlLiveData : o<String> = o()
    private var firstLoad: Boolean = true
    private var needsUpgrade: Boolean = true
    private val eventName = "SearchResultSelected"
    private val analyticsEnabled = true
    private var trackingParams: MutableMap<String, Any> = HashMap()
    private var trackingLiveData : o<Map<String,Any>> = o()
    private var navigationLiveData : o<NavigationItem> = o()
    private var linkLiveData : o<LinkEvent> = o()
    private var lastQuery: String = ""
    private var lastPosition: Int = -1
    /**
     * This is set once at construction and never updated here, so the elapsed value in click
     * tracking counts from ViewModel creation.
     */
    private var searchStartMillis: Long = System.currentTimeMillis()
    private var lastEventTime: Long = -1
    private var lastSearchTime: Long = -1
    private val pageSize = 100
    /**
     * Only a query exactly equal to this string counts as a jtbd search and triggers a repository
     * load.
     */
    private val jtbdSearchType = "all18_6"

    private val dxLinkType = "dx"
    private val rxLinkType = "rx"
    private val idLinkType = "id"
    private val glLinkType = "gl"
    private val icd10LinkType = "icd10"
    private val altMedLinkType = "altmeds"

    fun search(query: String?) {
        this.query = query
        jtbdSearchRepository = JtbdSearchRepository()

        // An auth level of 0 marks the user as needing an upgrade, which later blocks several
        // result types in handleListClick2.
        val noUpgrade = Epoc.getAuthCredentials().authlevel.level == 0
        needsUpgrade = noUpgrade

        // Only the first call passes true. Later calls pass false, and loadResults only loads when
        // given true, so results can change only on the first search() call.
        if (firstLoad) {
            loadResults(true)
            firstLoad = false
        } else if (!loadPending) {
            loadResults(false)
        }
    }

    fun isJtbdSearch(): Boolean {
        // String?.equals is null-safe, so a null query gives false rather than throwing.
        return query.equals(jtbdSearchType)
    }

    protected fun loadResults(newSearch: Boolean) {

        if (isJtbdSearch()) {
            if (newSearch) {

                // Nothing in this class clears loadPending, so once a jtbd load starts, search()
                // no longer calls loadResults.
                loadPending = true

                val searchQuery = query!!
                results = jtbdSearchRepository.search(searchQuery, pageSize, false, false)
            }
        }
    }

    fun getResults(): LiveData<ArrayList<SearchResult>> {
        return results
    }

    fun getUrls(): LiveData<String> {
        return urlLiveData
    }

    fun getTracking(): o<Map<String, Any>> {
        return trackingLiveData
    }

    fun getNavigation(): o<NavigationItem> {
        return navigationLiveData
    }

    fun getLinkEvents(): o<LinkEvent> {
        return linkLiveData
    }


    /**
     * Works in two stages. A row carrying a ulItem is first tracked if it is recent, then opened
     * by its built link, and the method returns early. A row whose link is null or has fewer than
     * two path parts falls through to the switch on type.
     */
    fun handleListClick2(searchListItem: SearchListItem, pageType: Int, header: String, position: Int) {

        var rs = searchListItem

        if (rs.hasUlItem()) {

            val routes = rs.ulItem as DbULitems
            val link = UrlBuilder.build(routes.section, routes.itemId) // build url
            if (rs.isRecent) {
                // Each recent row's numeric type maps to an analytics link type, type 3 splits
                // into otc or rx by isOtc, and unknown types only log. pageType goes into
                // trackPresearchClick's position parameter, and the list position becomes
                // linkRank.
                when (rs.type) {
                    21 -> trackPresearchClick(pageType, rs, glLinkType, routes.toString(), position)
                    23 -> trackPresearchClick(pageType, rs, "altmed", routes.toString(), position)
                    25 -> trackPresearchClick(pageType, rs, "rx_table", routes.toString(), position)
                    27 -> trackPresearchClick(pageType, rs, idLinkType, routes.toString(), position)
                    29 -> trackPresearchClick(pageType, rs, icd10LinkType, routes.toString(), position)
                    4 -> trackPresearchClick(pageType, rs, dxLinkType, routes.toString(), position)
                    5 -> trackPresearchClick(pageType, rs, "rx_class", routes.toString(), position)
                    6 -> trackPresearchClick(pageType, rs, "lab", routes.toString(), position)
                    7 -> trackPresearchClick(pageType, rs, "lab_panel", routes.toString(), position)
                    8 -> trackPresearchClick(pageType, rs, "calc", routes.toString(), position)
                    3 -> {
                        if (rs.isOtc) {
                            trackPresearchClick(pageType, rs, "otc", routes.toString(), position)
                        } else {
                            trackPresearchClick(pageType, rs, "rx", routes.toString(), position)
                        }
                    }
                    else -> EpocLogger.debug("Search", "No Adapter Type specified")
                }
            }

            // record the item under its universal-list url, then open the original link
            if (link != null) {
                val routez = link.split("/+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (routez.size > 1) {
                    var type = routez[1]
                    val id = routes.itemId
                    if (type == "tables") {
                        type = "tbl"
                    }
                    var url = "epoc://ul/all?select=&type=$type&id="
                    // This is true for every type except id, rx and tbl. Those three append itemId
                    // + 1 to the stored url, while the rest append itemId unchanged.
                    val shouldIncrementType = !("id" == type || "rx" == type || "tbl" == type)
                    url = url + if (shouldIncrementType) routes.itemId else routes.itemId + 1
                    var pref = Epoc.getInstance().getAppPreferences()
                    // The url is saved to app preferences before the event goes out, and the event
                    // carries the original link, not this rebuilt url.
                    pref.putUrl(url)

                    if ("rx" == type) {
                    } else if ("id" == type) {
                    }
                    linkLiveData.b(LinkEvent(link))

                    // Returning here skips the type switch below, so a ulItem row with a usable
                    // link never reaches it.
                    return
                }
            }
        }

        // In cases gated by needsUpgrade, the upgrade url is sent instead of a link. Types 3, 23
        // and 27 and the class list of type 5 use resultId minus 1, while types 4, 6 and 7 use
        // resultId as is.
        when (searchListItem.type) {
            21 -> {
                EpocLogger.debug("Search", "GL Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://guidelines", searchListItem.key))
                }
            }
            3 -> {
                EpocLogger.debug("Search", "RX Result Clicked")
                linkLiveData.b(LinkEvent("epoc://rx/monograph/" + (searchListItem.resultId - 1)))
            }
            23 -> {
                EpocLogger.debug("Search", "ALT MED Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://rx/monograph/" + (searchListItem.resultId - 1)))
                }
            }
            25 -> {
                EpocLogger.debug("Search", "TABLE Result Clicked")
                linkLiveData.b(LinkEvent("epoc://tables/tables/table/" + Epoc.getInstance().tableManager.getTableKey(searchListItem.resultId)))
            }
            4 -> {
                EpocLogger.debug("Search", "DX Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://dx/monograph/" + searchListItem.resultId))
                }
            }
            27 -> {
                EpocLogger.debug("Search", "ID Result Clicked")
                linkLiveData.b(LinkEvent("epoc://id/monograph/" + (searchListItem.resultId - 1)))
            }
            5 -> {
                EpocLogger.debug("Search", "Result CLASS Result Clicked")
                // The term check ignores case, and resultId 194 also opens the alternatives list
                // whatever the term.
                if (searchListItem.resultTerm.toLowerCase() == "alternative medicines" || searchListItem.resultId == 194) {
                    linkLiveData.b(LinkEvent("epoc://rx/list/alternatives"))
                } else {
                    linkLiveData.b(LinkEvent("epoc://rx/list/class/" + (searchListItem.resultId - 1)))
                }
            }
            6 -> {
                EpocLogger.debug("Search", "Result LAB Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://lab/monograph/" + searchListItem.resultId))
                }
            }
            7 -> {
                EpocLogger.debug("Search", "Result LAB Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://lab/list/panel/" + searchListItem.resultId))
                }
            }
            8 -> {
                EpocLogger.debug("Search", "Result CALC Result Clicked")
                // A row reaches here with a ulItem only if its link was null or too short above.
                // Its item id then goes to CalcKeys. Otherwise the server key is converted to a
                // client key, and with no key the main calculator page opens.
                if (searchListItem.hasUlItem()) {

                    // start a real calculator with type id
                    linkLiveData.b(LinkEvent("epoc://calc/" + CalcKeys.forId(searchListItem.ulItem.itemId)))
                } else {
                    var key = searchListItem.key
                    if (key != null) {
                        EpocLogger.debug("key (from server): $key")
                        key = CalcKeyConverter.toClientKey(key)
                        EpocLogger.debug("key (from client): $key")
                        linkLiveData.b(LinkEvent("epoc://calc/" + key))

                    } else {
                        EpocLogger.debug("key for calculator is null")

                        // take to main calculators page as fall back
                        linkLiveData.b(LinkEvent("epoc://calc"))
                    }
                }
            }
            29 -> {
                EpocLogger.debug("Search", "ICD-10 Result Clicked")
                // ICD-10 stays open to users who need an upgrade when the feature flag unlocks it.
                if (needsUpgrade && !FeatureFlags.isIcd10Unlocked()) {
                    showUpgradePrompt()
                } else {
                    linkLiveData.b(LinkEvent("epoc://icd10/monograph/" + searchListItem.icd10Code))
                }
            }
            36 -> {
                EpocLogger.debug("Search", "View All Recents")
                // This sends the activity's simple class name, not an epoc url, through the same
                // stream as the upgrade prompt, so observers have to tell the two apart.
                urlLiveData.b(SearchRecentsActivity::class.java.simpleName)
            }


            11 -> EpocLogger.debug("Search", "Section TOP Result Clicked")
            10 -> EpocLogger.debug("Search", "Section RX Result Clicked")
            // Of the section headers only type 9 acts, by prompting for an upgrade; the others
            // just log.
            9 -> {
                EpocLogger.debug("Search", "Section DX Result Clicked")
                if (needsUpgrade) {
                    showUpgradePrompt()
                }
            }
            13 -> EpocLogger.debug("Search", "Section LAB Result Clicked")
            12 -> EpocLogger.debug("Search", "Section CLASS Result Clicked")
            14 -> EpocLogger.debug("Search", "Section CALC Result Clicked")
            31 -> {
                EpocLogger.debug("Search", "SearchResult.TYPE_RESULT_DEVICES Clicked")
                val permissionManager = Epoc.getInstance().authPermissionManager
                // Without devices access this click does nothing; with it, the same url fills both
                // LinkEvent arguments.
                if (permissionManager.hasDevicesAccess()) {
                    // show Devices
                    val url = "epoc://clinical/rx/Product/" + searchListItem.resultId
                    linkLiveData.b(LinkEvent(url, url))
                }
            }
            32 -> {
                EpocLogger.debug("Search", "SearchResult.TYPE_SECTION_DEVICES Clicked")
                val permissionManager = Epoc.getInstance().authPermissionManager

                if (permissionManager.hasDevicesAccess()) {
                    // do nothing here for now
                }
            }
            33 -> EpocLogger.debug("Search - handleListClick()", "View More Clicked")
            37 -> {
                EpocLogger.debug("Search", "Chemo regimen Result Clicked")
                // The extra map tags the chemo link with Universal Search as its source.
                linkLiveData.b(LinkEvent("epoc://chemo/table/" + searchListItem.resultId, Maps.mapOf<String, String>("Source", "Universal Search")))
            }
            else -> EpocLogger.debug("Search", "No Adapter Type specified")
        }
    }

    private fun showUpgradePrompt() {
        urlLiveData.b("epoc://upgrade")
    }

    fun trackPresearchClick(position: Int, rs: SearchListItem, linkType: String, query: String, rank: Int) {
        // Each call clears and refills this one shared map and emits that same instance, so what
        // an observer received earlier changes on the next click.
        trackingParams.clear()
        trackingParams["query"] = query
        trackingParams["clickType"] = "presearch"
        trackingParams["linkType"] = linkType
        trackingParams["linkId"] = rs.resultId
        trackingParams["type"] = "click"
        trackingParams["searchView"] = "viewAllRecents"
        trackingParams["linkRank"] = rank
        trackingParams["presearchType"] = "recents"
        // Milliseconds since searchStartMillis, narrowed to Int.
        trackingParams["elapsed"] = (System.currentTimeMillis() - searchStartMillis).toInt()
        val eventld = "taxo88.0"
        // The analytics event is sent separately from trackingParams and carries only the event
        // id, asset name and link type.
        TrackerRegistry.trackEvent("Universal Search - Recents - Asset Name - Select", Maps.mapOf("Event ID", eventld, "Asset Name", rs.resultTerm, "Asset Type", linkType))
        EpocLogger.debug("executeClickPresearch" + trackingParams.toString())
        trackingLiveData.b(trackingParams)
    }
}
