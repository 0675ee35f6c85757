/*
 * Holds the state of the bug (organism) screen and the drug screen, and sends their analytics
 * events. fetchOrganismList, or loadCachedOrganisms from saved JSON, fills the organism list,
 * specimen filter, zip code, radius and isolate count. fetchDrugList then requests one organism's
 * drugs with those values, falling back to "All", "0" and the default zip when none have been set.
 * It fills the drug list and names, then sets ready. Each request turns loading on before it
 * starts and off when it finishes. A failure becomes a title and message pair in errorMessage.
 */
package com.melsanex.bugsanddrugs.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.antibiogram.BugsAndDrugsDrugListResponse
import com.melsanex.antibiogram.BugsAndDrugsOrganismListResponse
import com.melsanex.antibiogram.Drug
import com.melsanex.antibiogram.DrugSection
import com.melsanex.antibiogram.HeaderItem
import com.melsanex.antibiogram.IsolateFilter
import com.melsanex.antibiogram.ListItem
import com.melsanex.antibiogram.Organism
import com.melsanex.antibiogram.Proxy
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.util.JsonUtils
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class BugsAndDrugsViewModel(
    private val bugsAndDrugsRepository: BugsAndDrugsRepository,
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application
) : BugsAndDrugsNavigationTracker(application, analyticsTrackingManager) {

    val bugName = MutableLiveData<String>()
    val isolate = MutableLiveData<String>()
    val selectedSpecimen = MutableLiveData<String>()
    val bugs = MutableLiveData<List<IsolateFilter>>()
    val loading = MutableLiveData<Boolean>()
    val ready = MutableLiveData<Boolean>()
    var zipCode = "12345"   // default zip code, until a saved location gives the one the user picked
    /**
     * The first value is the title. The second is the message, which can be null when it comes
     * from the error body.
     */
    val errorMessage = MutableLiveData<Pair<String, String?>>()
    val radius = MutableLiveData<String>()

    val organismItems = MutableLiveData<List<ListItem>>()
    val drugItems = MutableLiveData<List<ListItem>>()

    val bacteria = MutableLiveData<String>()
    private val bacteriaDetail = MutableLiveData<Drug>()
    val drugDetail = MutableLiveData<Proxy>()
    var screenName: String = "Bug screen"

    init {
        ready.value = false
    }

    /**
     * Parses errorCode as an integer. A socket timeout gives the no-network pair. A generic code
     * gives the error body's message, or the network-error pair when there is no body. Any other
     * code gives the network-error pair. Values go out through postValue, so observers see them on
     * the main thread after this returns.
     */
    private fun handleError(errorCode: String, error: BffError?) {
        try {
            when {
                errorCode.toInt() == ErrorCode.SocketTimeOut.code -> {
                    errorMessage.postValue(
                        (getApplication<Epoc>().getString(R.string.no_network_error_title) to
                                getApplication<Epoc>().getString(R.string.check_network_try_again)))
                }
                errorCode.toInt() == ErrorCode.Generic.code -> {
                    if (error != null) {
                        errorMessage.postValue(
                            (getApplication<Epoc>().getString(R.string.error) to error.message))
                    } else {
                        errorMessage.postValue(
                            (getApplication<Epoc>().getString(R.string.network_error) to
                                    getApplication<Epoc>().getString(R.string.try_again_later)))
                    }
                }
                else -> {
                    errorMessage.postValue((getApplication<Epoc>().getString(R.string.network_error) to
                            getApplication<Epoc>().getString(R.string.try_again_later)))
                }
            }
        } catch (er: Exception) {
            EpocLogger.error(er)
            errorMessage.postValue((getApplication<Epoc>().getString(R.string.network_error) to
                    getApplication<Epoc>().getString(R.string.try_again_later)))
        }
    }

    private fun applyDrugList(items: BugsAndDrugsDrugListResponse) {
        items.sections?.let { buildDrugItems(it) }
        // A missing organism sets both bugName and bacteria to null instead of keeping the earlier
        // values.
        items.organism.apply {
            bugName.value = this?.displayName
            bacteria.value = this?.title
        }
        isolate.value = items.totalIsolateCount.toString()
        radius.value = items.radius.toString()
    }

    /**
     * The organisms of one specimen ("All": every specimen) near the location's zip code, which the drug lists then
     * ask for; the specimens with their isolate counts are the filter's choices.
     */
    private fun applyOrganismList(items: BugsAndDrugsOrganismListResponse) {
        // The zip changes only when the response carries a location with a zip. Otherwise the
        // previous zipCode, at first the default, stays in use for later requests.
        items.location.apply {
            this?.zip?.let { zipCode = it }
        }
        selectedSpecimen.value = items.specimen
        radius.value = items.radius.toString()
        bugs.value = items.isolates
        // Sums totalIsolateCount over the isolates whose specimen matches the selected one,
        // ignoring case. If none match, it sums all of them. For example, with Blood 10 and Urine
        // 5, specimen "urine" gives 5. "All", which is listed by neither, gives 15.
        val counted = items.isolates.orEmpty().filter { it.specimenName.equals(items.specimen, ignoreCase = true) }
        isolate.value = (if (counted.isEmpty()) items.isolates.orEmpty() else counted).sumOf { it.totalIsolateCount }.toString()
        organismItems.value = buildOrganismItems(items.sections)
    }

    /**
     * Each section (a JSON object: its title and its organisms) as a header followed by its organisms; only the first
     * header gets true, as the drug sections.
     */
    private fun buildOrganismItems(sections: List<*>?): List<ListItem> {
        val organismListItems = mutableListOf<ListItem>()
        // Entries that are not maps are skipped. Each organism is turned back into JSON and parsed
        // as an Organism, and any that do not parse are dropped.
        sections.orEmpty().filterIsInstance<Map<*, *>>().forEachIndexed { index, section ->
            organismListItems.add(HeaderItem(section["title"]?.toString().orEmpty(), index == 0))
            (section["organisms"] as? List<*>).orEmpty().forEach { organism ->
                JsonUtils.fromJson(JsonUtils.toJson(organism!!), Organism::class.java)?.let { organismListItems.add(it) }
            }
        }
        return organismListItems
    }

    private fun buildDrugItems(sections: List<DrugSection>) {
        val drugListItems = mutableListOf<ListItem>()

        // Adds each section's header followed by its drugs. With sections A (d1, d2) and B (d3),
        // the list is [A header (true), d1, d2, B header (false), d3].
        sections.count().run {
            repeat(this) {
                drugListItems.add(HeaderItem(sections[it].title.orEmpty(), it == 0))
                drugListItems.addAll(sections[it].drugs.orEmpty())
            }
        }

        // Posted rather than set, so observers get the list on a later main-thread pass, after
        // bugName and the other fields have been set.
        drugItems.postValue(drugListItems)
    }

    /**
     * Reads the saved organism response from app preferences. If it does not parse, every field
     * keeps its current value.
     */
    fun loadCachedOrganisms() {
        getApplication<Epoc>().appPreferences.bugsAndDrugsBugResponse.run {
            val response = JsonUtils.fromJson(this, BugsAndDrugsOrganismListResponse::class.java)

            if (response != null) {
                applyOrganismList(response)
            }
        }
    }

    fun fetchDrugList(organism: String) {
        loading.value = true

        viewModelScope.launch {
            bugsAndDrugsRepository.fetchDetails(
                selectedSpecimen.value ?: "All", radius.value ?: "0", zipCode, organism
            ).let { response ->
                when (response.status) {
                    // A success without data updates nothing and leaves ready unchanged, but
                    // loading is still reset below.
                    LoadState.SUCCESS -> response.data?.let {
                        applyDrugList(it)
                        ready.value = true
                    }

                    else -> {
                        // A failure with no error code posts nothing to errorMessage, so the
                        // screen only sees loading turn off.
                        response.errorMessage?.let { errorMessage ->
                            val errorData = response.errorData
                            handleError(errorMessage, errorData?.error)
                        }
                    }
                }
            }

            loading.value = false
        }
    }

    fun fetchOrganismList(specimenFilter: String) {
        // Skips the request when the filter names the specimen already shown; in that case loading
        // is not touched at all.
        if (isNewSpecimen(specimenFilter)) {
            loading.value = true

            viewModelScope.launch {
                bugsAndDrugsRepository.fetchSearchResults(
                    specimen = specimenFilter, zipCode = zipCode
                ).let { response ->
                    when (response.status) {
                        LoadState.SUCCESS -> response.data?.let { data ->
                            applyOrganismList(data)
                        }

                        else -> {
                            response.errorMessage?.let { errorMessage ->
                                val errorData = response.errorData
                                handleError(errorMessage, errorData?.error)
                            }
                        }
                    }
                }

                loading.value = false
            }
        }
    }

    /**
     * True when no specimen has been selected yet, or when the filter differs from the current one
     * ignoring case. For example, current "Blood" with filter "blood" gives false.
     */
    fun isNewSpecimen(specimenFilter: String) =
        selectedSpecimen.value?.equals(specimenFilter, ignoreCase = true) != true

    //Analytics start

    fun trackDrugScreenView() {
        // Sends the current LiveData values, which are null until the matching lists have loaded.
        val eventMap =
            Maps.mapOf("Event ID", "taxo906.0", "Zip Code", zipCode, "Radius", radius.value, "Bacteria", bacteria.value, "Isolate", isolate.value)
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Drug Screen - View", eventMap)
    }

    fun trackBugFilterClick(action: String, value: String?, isolateName: String?) {
        val eventMap = Maps.mapOf("Event ID", "taxo905.0", "Zip Code", zipCode, "Radius", radius.value, "Action", action, "Value", value, "Isolate", isolateName)
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Bug Screen - Filter - Click", eventMap)
    }

    fun trackBugClick(bacteriaName: String?, isolateName: String) {
        val eventMap = Maps.mapOf("Event ID", "taxo904.0", "Zip Code", zipCode, "Radius", radius.value, "Bacteria", bacteriaName, "Isolate", isolateName)
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Bug Screen - Bug - Click", eventMap)
    }

    fun trackBugScreenView() {
        val eventMap = Maps.mapOf("Event ID", "taxo903.0", "Zip Code", zipCode, "Radius", radius.value)
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Bug Screen - View", eventMap)
    }


    //endregion Analytics
}
