/*
 * Drives a screen for searching formulary records, selecting up to a repository-given limit and
 * submitting them. The mutable searchItem holds query, filters and paging; each setter updates it,
 * resets paging and passes it to searchItemLiveData, whose switchMaps run a search and a plan-type
 * lookup. Results are paired with selectedRecords, which toggleSelection edits. submitSelection
 * adds the selection, runs a content sync and reports through requestState; setProperties must run
 * before the analytics calls read propertiesMap.
 */
package com.melsanex.formulary.ui.add

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.FormularyAnalytics
import com.melsanex.formulary.data.FormularyRepository
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.sync.FormularyContentSync
import com.melsanex.logging.EpocLogger
import com.melsanex.sync.ContentSync
import com.melsanex.sync.SyncRunner
import com.melsanex.uiassets.LiveDataHelper
import io.reactivex.functions.Consumer

class AddFormularyViewModelImpl(
    private val repository: FormularyRepository,
    private val parameters: Parameters,
    private val contentSync: FormularyContentSync
) : ViewModel(), AddFormularyViewModel {

    /**
     * Read from the repository once, on first use by toggleSelection, then cached.
     */
    private val maxFormularyAllowed: Int by lazy {
        repository.getMaxFormularyAllowed()
    }
    private var formularyCount = 0
    /**
     * Set only by setProperties; trackSearch's catch also covers the exception thrown while it is
     * still uninitialized.
     */
    private lateinit var propertiesMap: HashMap<String, String>
    /**
     * One instance is reused for every search, so each emission carries the same object with
     * changed fields.
     */
    private val searchItem = SearchItem()
    private val selectedRecords = mutableListOf<FormularyRecord>()

    init {
        repository.getFormularies().subscribe(Consumer<List<Formulary>> {
            formularyCount = it.size
        })
    }

    private val selectedRecordsLiveData = LiveDataHelper.mutableLiveDataOf(listOf<FormularyRecord>())
    val searchItemLiveData = MutableLiveData<SearchItem>()
    private val searchResults: LiveData<List<Pair<FormularyRecord, Boolean>>> =
        Transformations.switchMap(searchItemLiveData, this::search)
    private val requestState = MutableLiveData<RequestState>()
    private val planTypes: LiveData<List<String>> =
        Transformations.switchMap(searchItemLiveData, this::getPlanTypes)
    private val selectionEvents = MutableLiveData<Pair<Int, Boolean>>()

    override fun getSearchResults(): LiveData<List<Pair<FormularyRecord, Boolean>>> = searchResults

    override fun getRequestState() = requestState

    override fun getPlanTypeOptions() = planTypes

    override fun observeSelectionEvents(): MutableLiveData<Pair<Int, Boolean>> = selectionEvents

    override fun getCurrentPage() = searchItem.page

    override fun getSearchTerm(): String? = searchItem.planType

    override fun getState(): String? = searchItem.state

    override fun getPageCount() = searchItem.pageCount

    override fun loadNextPage() {
        // Increments the page first, so the search fetches the following page with the same query
        // and filters.
        ++searchItem.page
        searchItemLiveData.a(searchItem)
    }

    override fun getStates() = LiveDataHelper.fromSingle(repository.getAllStates())

    fun resetPaging() {
        // Clears repository paging and restarts at page 1; every query or filter change does this
        // before searching.
        repository.resetPaging()
        searchItem.page = 1
    }

    override fun getSelectedCount() = selectedRecords.size

    override fun setSearchQuery(query: String) {
        searchItem.query = query
        resetPaging()
        searchItemLiveData.a(searchItem)
    }

    override fun setFilters(state: String?, planType: String?) {
        // Both "ALL" and null leave state null, meaning no state filter.
        if (state != "ALL") {
            searchItem.state = state
        } else
            searchItem.state = null
        searchItem.planType = planType
        resetPaging()
        searchItemLiveData.a(searchItem)
    }

    override fun setPlanType(planType: String?) {
        searchItem.planType = planType
        resetPaging()
        searchItemLiveData.a(searchItem)
    }

    override fun trackSearch() {
        try {
            // Keys are written into the shared map, so they remain in later events until
            // setProperties replaces it.
            FormularyAnalytics.addProperty(propertiesMap, "Search Asset Name", searchItem.query)
            FormularyAnalytics.addProperty(propertiesMap, "Event ID", "taxo491.0")
            TrackerRegistry.trackEvent(
                "Formulary - Search Formularies - Search Keyword",
                propertiesMap
            )

        } catch (e: Exception) {
            EpocLogger.error(e)
        }
    }

    private fun trackAddFormulary(
        formularyList: List<FormularyRecord>,
        propertiesMap: HashMap<String, String>,
        success: Boolean
    ) {
        // One event per selected record; a failure is logged and the loop continues.
        formularyList.forEach { formulary ->
            try {
                FormularyAnalytics.addProperty(propertiesMap, "Formulary Name", formulary.name)
                FormularyAnalytics.addProperty(propertiesMap, "Event ID", "taxo492.0")
                TrackerRegistry.trackEvent(
                    "Formulary - Add Formulary - Add Formulary Button - Click",
                    propertiesMap
                )
            } catch (e: Exception) {
                EpocLogger.error(e)
            }
        }
    }

    override fun setProperties(properties: Map<String, String>) {
        propertiesMap = HashMap<String, String>()
        propertiesMap.putAll(properties)
    }

    // Without a known user state, all states are offered
    override fun getUserState(): LiveData<State> {
        return if (parameters.userState.isNullOrEmpty())
            // "ALL" matches the value setFilters treats as no state filter.
            LiveDataHelper.fromValue(State("All States", "ALL"))
        else {
            repository.getState(parameters.userState)
        }
    }

    private fun search(item: SearchItem): LiveData<List<Pair<FormularyRecord, Boolean>>> {
        return LiveDataHelper.mapLiveData(
            LiveDataHelper.combineLatest(
                LiveDataHelper.fromSingle(
                    repository.search(
                        item.query,
                        item.state,
                        item.planType,
                        item.page,
                        parameters
                    )
                ), selectedRecordsLiveData
            )
        ) {
            val newList = it.first
            val selectedList = it.second
            // Stores the server's page count on the shared item, which getPageCount then reports.
            item.pageCount = newList.metadata.pageCount.toInt()
            // Null records are dropped; each other record is paired with whether it is selected,
            // e.g. an already chosen record yields (record, true).
            newList.records.filterNotNull().map {
                Pair(it, selectedList.contains(it))
            }
        }
    }

    private fun getPlanTypes(item: SearchItem): LiveData<List<String>> {
        val state = item.state
        // A null or "ALL" state uses the full plan-type list instead of a per-state lookup.
        val liveData = if (state != null && state != "ALL") {
            repository.getPlanTypes(state)
        } else {
            repository.getAllPlanTypes()
        }
        return liveData
    }

    override fun toggleSelection(searchResult: FormularyRecord) {
        // With a limit of 3 and 3 selected, a selected record is removed with no event, a new one
        // emits (3, true) and is not added; below the limit it emits (3, false) and is added.
        if (selectedRecords.contains(searchResult)) {
            selectedRecords.remove(searchResult)
        } else if (selectedRecords.size >= maxFormularyAllowed) {
            selectionEvents.a(Pair(maxFormularyAllowed, true))
        } else {
            selectionEvents.a(Pair(maxFormularyAllowed, false))
            selectedRecords.add(searchResult)
        }
        selectedRecordsLiveData.a(selectedRecords)
    }

    override fun submitSelection(): LiveData<RequestState> {
        requestState.a(RequestState.RUNNING)
        repository.addFormularies(selectedRecords, parameters).subscribe(Consumer<Boolean?> { success ->
            if (success == true) {
                // Handlers are registered on contentSync before SyncRunner starts; only a
                // successful sync sets SUCCESS.
                contentSync.subscribe(Consumer<Unit> {
                    requestState.a(RequestState.SUCCESS)
                    // A plan is saved as selected only when exactly one record was submitted.
                    if (selectedRecords.size == 1) {
                        repository.saveSelectedPlan(selectedRecords[0].planId)
                    }
                })
                val error = Consumer<Throwable> {
                    EpocLogger.error(it)
                    requestState.a(RequestState.FAILURE)
                }
                contentSync.subscribeError(error)
                SyncRunner(listOf(contentSync as ContentSync<Any>)).subscribe(error)
            } else {
                // A false or null result sets FAILURE without syncing.
                requestState.a(RequestState.FAILURE)
            }
            trackAddFormulary(selectedRecords, propertiesMap, success!!)
        })
        // Returns at once, before the repository responds; callers observe it for the outcome.
        return requestState
    }
}
