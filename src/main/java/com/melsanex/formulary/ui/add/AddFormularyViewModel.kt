/*
 * Backs the add-formulary screen. A single mutable SearchItem holds the query, state, plan type
 * and page, and every change to it is posted to searchItemTrigger, which re-runs both the
 * formulary search and the plan-type lookup. Search results are paired with the current selection,
 * and the mapper writes the page count back into the SearchItem for paging. Selection changes
 * rewrite the add button label, and that label in turn drives list visibility. Adding saves the
 * selected records, then runs a content sync and reports the outcome through inProgress and
 * addCompleted.
 */
package com.melsanex.formulary.ui.add

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.FormularyStrings
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.livedata.liveDataOf
import com.melsanex.livedata.map
import com.melsanex.livedata.mutableLiveDataOf
import com.melsanex.livedata.liveData
import com.melsanex.livedata.zip
import com.melsanex.sync.ContentSync
import com.melsanex.sync.ContentSyncRunner
import java.util.Locale

class AddFormularyViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application,
    private val parameters: Parameters,
    private val repository: FormularyRepository,
    private val contentSync: FormularySync
) : AndroidViewModel(application) {

    /**
     * Equals the label updateAddButtonLabel(0) produces, so getVisibilityFor can spot an empty
     * selection from the label text alone.
     */
    private val addZeroTitle = "Add 0 Formulary"
    private val singularName = "Formulary"
    private val pluralName = "Formularies"
    /**
     * One instance is mutated and re-posted for every search change, and FormularyResultMapper
     * also writes its totalPage.
     */
    private val searchItem = SearchItem()
    private val searchItemTrigger = MutableLiveData<SearchItem>()
    /**
     * switchMap drops the previous search source whenever a new SearchItem arrives, so only the
     * latest query, filter and page are observed.
     */
    val formularyResults = Transformations.switchMap(searchItemTrigger) { loadFormularies(it) }
    private val selectedRecords = mutableLiveDataOf<List<FormularyRecord>>(emptyList())
    val progressVisibility = MutableLiveData<Int>()
    val addButtonLabel = MutableLiveData<String>().apply { value = addZeroTitle }
    val addEnabled = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Computed once from the repository count on its first use in toggleRecordSelection; later
     * changes to that count are not seen.
     */
    private val maxFormularyAllowed: Int by lazy { repository.countFormularies() }
    private val selectedRecordList = mutableListOf<FormularyRecord>()
    val recordSelection = MutableLiveData<Pair<Int, Boolean>>()
    val inProgress = MutableLiveData<Boolean>()
    val addCompleted = MutableLiveData<Boolean>()
    /**
     * Shares the trigger with formularyResults, so each search change also reloads the plan types.
     */
    val planTypeOptions = Transformations.switchMap(searchItemTrigger) { getPlanTypes(it) }
    var stateList: LiveData<List<State>> = MutableLiveData()
        private set
    var selectedState: LiveData<State> = MutableLiveData()
        private set
    val filteredStates = MutableLiveData<List<State>>()
    val headerTitle = MutableLiveData<String>()
    val emptyVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val contentVisibility = MutableLiveData<Int>().apply { value = View.VISIBLE }
    val title = MutableLiveData<String>()
    val hintText = MutableLiveData<String>()
    val planId = MutableLiveData<String>()
    val planName = MutableLiveData<String>()
    /**
     * Follows the button label: "Add 0 Formulary" hides the list, and any other label shows it.
     */
    val listVisibility = Transformations.map(addButtonLabel) { getVisibilityFor(it) }

    init {
        // Sets selectedState before the view can observe it; the progress indicator stays visible
        // until hideProgress is called.
        loadSelectedState()
        showProgress()
    }

    private fun getPlanTypes(itemSearchItem: SearchItem): LiveData<List<String>> {
        return if (itemSearchItem.stateCode == null ||
            itemSearchItem.stateCode == "ALL"
        ) {
            repository.getAllPlanTypes()
        } else {
            repository.getPlanTypes(itemSearchItem.stateCode!!)
        }
    }


    /**
     * The search result is paired with the current selection and mapped so that each record
     * carries a selected flag.
     */
    private fun loadFormularies(item: SearchItem) =
        repository.searchFormularies(item.query, item.stateCode, item.planType, item.page, parameters)
            .liveData()
            .zip(selectedRecords)
            .map(FormularyResultMapper(item))

    private fun createEventParams(bundle: Bundle?) =
        mutableMapOf(
            "Source" to bundle?.getString("Source"),
            "Drug Name" to bundle?.getString("Drug Name"),
            "Drug Class" to bundle?.getString("Drug Class")
        )

    fun resetSearchState() {
        emptyVisibility.value = View.GONE
        contentVisibility.value = View.VISIBLE
        addEnabled.value = true
        updateAddButtonLabel(selectedRecordList.size)
    }
    fun hideProgress() {
        progressVisibility.value = View.GONE
    }
    fun loadNextPage() {
        // Example: with totalPage 3, page 2 advances to 3 and re-triggers the search, while page 3
        // does nothing. Unlike filter changes, this does not call resetPaging.
        if (totalPage > currentPage) {
            searchItem.page += 1
            searchItemTrigger.postValue(searchItem)
        }
    }
    fun filterStates(text: String, stateList: LiveData<List<State>>) {
        val listSearch = mutableListOf<State>()
        // Case-insensitive substring match on the state name using Locale.ROOT. An empty text
        // keeps every state, and a null list gives an empty result.
        for (index in  stateList.value.orEmpty().indices)
            if (stateList.value.orEmpty().isNotEmpty()) {
                if (stateList.value!![index].name.lowercase(Locale.ROOT)
                        .contains(text.lowercase(Locale.ROOT))
                ) {
                    listSearch.add(stateList.value!![index])
                }
            }
        filteredStates.value = listSearch
    }
    fun toggleRecordSelection(formularyRecord: FormularyRecord) {
        // Tapping a selected record removes it; otherwise the record is added only while below the
        // limit. Example: with a limit of 3 and 3 selected, this posts Pair(3, true) and leaves
        // the list unchanged.
        when {
            this.selectedRecordList.contains(formularyRecord) ->
                this.selectedRecordList.remove(formularyRecord)
            this.selectedRecordList.size >= maxFormularyAllowed -> {
                recordSelection.value = Pair(maxFormularyAllowed, true)
            }
            else -> {
                recordSelection.value = Pair(maxFormularyAllowed, false)
                this.selectedRecordList.add(formularyRecord)
            }
        }
        selectedRecords.postValue(this.selectedRecordList)
        updateAddButtonLabel(this.selectedRecordList.size)
    }
    fun updateSearchFilters(stateCode: String?,
                            planType: String?) {
        // "ALL" is stored as null, so the search and the plan-type lookup treat it as no state
        // filter.
        searchItem.stateCode = if (stateCode == "ALL") null else stateCode
        searchItem.planType = planType
        // Clears repository data and returns to page 1 before the new filter is posted.
        resetPaging()
        searchItemTrigger.postValue(searchItem)
    }

    fun updatePlanType(planType: String?) {
        searchItem.planType = planType
        resetPaging()
        searchItemTrigger.postValue(searchItem)
    }

    fun updateQuery(query: String) {
        searchItem.query = query
        resetPaging()
        // Set synchronously, unlike the other updates, so this must be called on the main thread.
        searchItemTrigger.value = searchItem
    }
    val totalPage
        get() = searchItem.totalPage
    val currentPage
        get() = searchItem.page
    fun setSearchMode(isOpen: Boolean) {
        emptyVisibility.value = View.VISIBLE
        contentVisibility.value = View.GONE
        addButtonLabel.value = "Add $pluralName"
        addEnabled.value = false
        title.value =
            getApplication<Application>().getString(if (isOpen) FormularyStrings.openTitle else FormularyStrings.defaultTitle)
        hintText.value = getApplication<Application>().getString(if (isOpen) FormularyStrings.openHint else FormularyStrings.defaultHint)
    }
    fun showProgress() {
        progressVisibility.value = View.VISIBLE
    }
    fun trackAddClick(bundle: Bundle?) {
        val paramsBundle = createEventParams(bundle)
        // Sends one event per selected record, reusing the same map with each record's name
        // written over the previous one.
        selectedRecordList.forEach {
            paramsBundle["Formulary Name"] = it.name
            paramsBundle["Event ID"] = "taxo492.0"
            analyticsTrackingManager.sendEvent("Formulary - Add Formulary - Add Formulary Button - Click", paramsBundle)
        }
    }
    fun trackAddFormularyClick(bundle: Bundle?) {
        val paramsBundle = createEventParams(bundle)
        paramsBundle["Formulary Name"] = bundle?.getString("Formulary Name")
        paramsBundle["Event ID"] = "taxo483.0"
        analyticsTrackingManager.sendEvent("Formulary - Add Formulary - Click", paramsBundle)
        // The second event goes out only for the Drug Monograph source, and it still carries the
        // keys set for the first event.
        if (paramsBundle["Source"] == "Drug Monograph") {
            paramsBundle["Default Formulary Name"] = bundle?.getString("Formulary Name")
            analyticsTrackingManager.sendEvent(
                "Formulary - Drug Monograph - Select Formulary - Add Formulary \u2013 Click", paramsBundle)
        }
    }

    fun trackSearchKeyword(bundle: Bundle?) {
        val paramsBundle = createEventParams(bundle)
        // Waits for the selected formulary's first emission.
        val formularyName = repository.getSelectedFormulary().blockingFirst().name
        paramsBundle["Search Asset Name"] = searchItem.query
        paramsBundle["Formulary Name"] = formularyName
        paramsBundle["Event ID"] = "taxo491.0"
        analyticsTrackingManager.sendEvent("Formulary - Search Formularies - Search Keyword",
            paramsBundle)
    }
    fun updateAddButtonLabel(itemCount: Int) {
        // Example: 0 gives "Add 0 Formulary", 1 gives "Add 1 Formulary" and 3 gives "Add 3
        // Formularies".
        val itemName = if (itemCount > 1) pluralName else singularName
        addButtonLabel.value = "Add $itemCount $itemName"
    }
    fun setTitle(title: String) {
        headerTitle.value = title
    }
    fun addSelectedFormularies() {
        // Progress stays on until the save fails or the sync reports success or an error.
        inProgress.postValue(true)
        repository.saveFormularyRecords(selectedRecordList, parameters)
            .subscribe { success ->
                if (success == true) {
                    // The success and error callbacks are registered before the runner starts, so
                    // the sync outcome reaches them.
                    contentSync.setOnSuccess ({
                        inProgress.postValue(false)
                        addCompleted.postValue(true)
                        if (this.selectedRecordList.size == 1) {
                            repository.deleteFormularyRecord(this.selectedRecordList[0].planId)
                        }
                    })
                    contentSync.setOnError ({ throwable ->
                        inProgress.postValue(false)
                        addCompleted.postValue(false)
                    })
                    @Suppress("UNCHECKED_CAST")
                    ContentSyncRunner(listOf(contentSync as ContentSync<Any>)).startWithErrorHandler({ throwable ->
                        inProgress.postValue(false)
                        addCompleted.postValue(false)
                    })
                } else {
                    // A failed save only clears progress; addCompleted is not posted.
                    inProgress.postValue(false)
                }
            }
    }
    fun resetPaging() {
        repository.clearAllData()
        searchItem.page = 1
    }
    fun getVisibilityFor(total: String): Int {
        return if (addZeroTitle == total) View.GONE else View.VISIBLE
    }
    fun loadSelectedState() {
        // With no user state, the screen defaults to a fixed All States entry whose code "ALL"
        // means no filter; otherwise the state is observed from the repository.
        selectedState = if (parameters.userState.isEmpty()) liveDataOf(State("All States", "ALL"))
        else repository.observeState(parameters.userState)
    }
    fun loadStates() {
        // Replaces the property with a new LiveData, so observers must attach to stateList after
        // this call.
        stateList = repository.getStates().liveData()
    }
}
