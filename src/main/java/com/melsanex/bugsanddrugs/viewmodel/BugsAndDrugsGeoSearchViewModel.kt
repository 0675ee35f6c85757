/*
 * Backs the zip code search screen. fetchZipCodes loads the full zip list into memory,
 * onSearchTextChanged filters that list locally, and selectZip records the choice that
 * fetchOrganisms sends. Loading, loaded, error and tip state are published through LiveData for
 * the UI to observe. Organism results are not held in LiveData; they are serialized to JSON in app
 * preferences. Analytics methods send fixed event names through the TrackerRegistry.
 */
package com.melsanex.bugsanddrugs.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.antibiogram.BugsAndDrugsOrganismListResponse
import com.melsanex.antibiogram.ListItem
import com.melsanex.antibiogram.ZipCode
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.util.Maps
import com.melsanex.util.JsonUtils
import kotlinx.coroutines.launch

class BugsAndDrugsGeoSearchViewModel(
    private val bugsAndDrugsRepository: BugsAndDrugsRepository,
    analyticsTrackingManager: TrackerRegistry,
    application: Application
) : BugsAndDrugsNavigationTracker(application, analyticsTrackingManager) {

    var zipCodesLoading = MutableLiveData<Boolean>()
    var organismsLoading = MutableLiveData<Boolean>()
    var socketTimeout = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Pair<String, String?>>()
    var zipCodesLoaded = MutableLiveData<Boolean>()
    var organismsLoaded = MutableLiveData<Boolean>()
    /**
     * This is a plain list, not LiveData, and it stays empty until fetchZipCodes succeeds. Any
     * search before then matches nothing and shows the no-zip-found tip.
     */
    var zipCodes: List<ZipCode> = emptyList()
    var searchResults = MutableLiveData<List<ListItem>>()
    var selectedZip = MutableLiveData<ZipCode?>()
    var tipText = MutableLiveData<String>()
    var searchEnabled = MutableLiveData<Boolean>()
    /**
     * Kept here because the parent class holds its own copy of this field as private.
     */
    private val analyticsTrackingManager: TrackerRegistry = analyticsTrackingManager
    /**
     * Sent as the first argument of fetchSearchResults in fetchOrganisms.
     */
    val allLabel = "All"

    init {
        tipText.value = getApplication<Epoc>().getString(R.string.zip_search_tips)
    }

    /**
     * Overwrites any earlier stored response; this is the only place fetched organisms are kept.
     */
    private fun saveLocation(data: BugsAndDrugsOrganismListResponse) {
        val settings = getApplication<Epoc>().appPreferences
        settings.bugsAndDrugsBugResponse = JsonUtils.toJson(data)
    }

    /**
     * Does a case-insensitive substring match on zip, and entries with a null zip never match. For
     * example, "021" keeps both "10210" and "02139", which the sort then orders as "02139",
     * "10210". The tip is cleared when there are matches, so only the list shows.
     */
    private fun filterZipCodes(sequence: CharSequence) {
        val arrayList = ArrayList<ZipCode>()
        for (zipCode in zipCodes) {
            if (zipCode.zip?.contains(sequence, true) == true) {
                arrayList.add(zipCode)
            }
        }
        val sortedResults = arrayList.sortedWith(ZipCodeComparator())
        if (sortedResults.isEmpty()) {
            tipText.value = getApplication<Epoc>().getString(R.string.no_zip_found)
        } else {
            tipText.value = null
        }
        searchResults.value = sortedResults
    }

    // The error code arrives as text; anything unparsable is reported as a network error.
    private fun handleError(errorCode: String, error: BffError?) {
        try {
            val code = errorCode.toInt()
            when(code){
                // A timeout only sets the flag and posts no message.
                ErrorCode.SocketTimeOut.code->socketTimeout.postValue(true)
                ErrorCode.Generic.code->{
                    // The server's own message is shown only for the Generic code when a BffError
                    // is present.
                    if(error != null) {
                        errorMessage.postValue(Pair(getApplication<Epoc>().getString(R.string.error), error.message))
                    } else {
                        errorMessage.postValue(Pair(getApplication<Epoc>().getString(R.string.network_error), getApplication<Epoc>().getString(R.string.try_again_later)))
                    }
                }
                else->errorMessage.postValue(Pair(getApplication<Epoc>().getString(R.string.network_error), getApplication<Epoc>().getString(R.string.try_again_later)))
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
            errorMessage.postValue(Pair(getApplication<Epoc>().getString(R.string.network_error), getApplication<Epoc>().getString(R.string.try_again_later)))
        }
    }

    /**
     * Loading is set to true before the coroutine starts, so observers see it at once. If a
     * success carries null data, or a failure has a null errorMessage, organismsLoaded is never
     * posted.
     */
    fun fetchOrganisms() {
        organismsLoading.value = true
        viewModelScope.launch {
            // "0" is sent when no zip code has been selected
            val results = bugsAndDrugsRepository.fetchSearchResults(
                allLabel,
                selectedZip.value?.zip ?: "0"
            )
            if(results.status == LoadState.SUCCESS){
                val data = results.data
                if (data != null) {
                    saveLocation(data)
                    organismsLoaded.postValue(true)
                }
            }else{
                val message = results.errorMessage
                if (message != null) {
                    handleError(message, results.errorData?.error)
                    organismsLoaded.postValue(false)
                }
            }
            // viewModelScope runs on the main dispatcher, so value can be set directly here.
            // Because of this, observers see loading become false before the posted loaded value
            // arrives.
            organismsLoading.value = false
        }

    }

    fun fetchZipCodes() {
        zipCodesLoading.value = true
        viewModelScope.launch {
            val results = bugsAndDrugsRepository.fetchIndex()
            if(results.status == LoadState.SUCCESS){
                val data = results.data
                if (data != null) {
                    // Each success replaces the whole list, and a null zipcodes field becomes an
                    // empty list.
                    zipCodes = data.zipcodes ?: emptyList();
                    zipCodesLoaded.postValue(true)
                }
            }else{
                val message = results.errorMessage
                if (message != null) {
                    handleError(message, results.errorData?.error)
                    zipCodesLoaded.postValue(false)
                }
            }
            // Set directly after the posted loaded value, so loading turns false first, the same
            // as in fetchOrganisms.
            zipCodesLoading.value = false
        }
    }

    /**
     * Search is enabled from one character, but filtering starts at two. For example, "0" enables
     * search but clears the results and restores the default tip, while "02" filters.
     */
    fun onSearchTextChanged(textSearched: CharSequence) {
        searchEnabled.value = textSearched.isNotEmpty()
        if (textSearched.length < 2) {
            clearSearchResults()
        } else {
            filterZipCodes(textSearched)
        }
    }

    fun selectZip(zip: ZipCode?) {
        selectedZip.value = zip
    }

    fun trackLandingView() {
        analyticsTrackingManager.sendEvent(
            "Bugs and Drugs - Landing Screen - View",
            Maps.mapOf("Event ID", "taxo900.0")
        )
    }

    fun trackNextClick() {
        analyticsTrackingManager.sendEvent(
            "Bugs and Drugs - Landing Screen - Next - Click",
            Maps.mapOf("Event ID", "taxo902.0")
        )
    }

    /**
     * Maps.mapOf returns a map that is then added to, so Action and Search Text go into every
     * event.
     */
    fun trackZipCodeClick(searchText: String?, action: String, zipCode: String?) {
        val map = Maps.mapOf("Event ID", "taxo901.0")
        map["Action"] = action
        map["Search Text"] = searchText
        // The zip code is only reported when the user did not go back
        if (action != "Back Arrow") {
            map["Zip Code"] = zipCode
        }
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Landing Screen - Zip Code - Click", map)
    }

    /**
     * Acts only while bugsAndDrugsNewIndicator is true. It clears the flag and stores the current
     * epoch milliseconds, so later calls change nothing.
     */
    fun updateFirstLaunchState() {
        if (getApplication<Epoc>().getAppPreferences().bugsAndDrugsNewIndicator) {
            getApplication<Epoc>().getAppPreferences().bugsAndDrugsNewIndicator = false
            getApplication<Epoc>().getAppPreferences().bugsAndDrugsFirstLaunch = System.currentTimeMillis()
        }
    }

    /**
     * Restores the same default tip that init sets.
     */
    fun clearSearchResults() {
        searchResults.value = emptyList()
        tipText.value = getApplication<Epoc>().getString(R.string.zip_search_tips)
    }

    private class ZipCodeComparator : Comparator<ZipCode> {
        override fun compare(zipCode: ZipCode, zipCode2: ZipCode): Int {
            // compareValues ranks null below any string, but filterZipCodes never passes entries
            // with a null zip.
            return compareValues(zipCode.zip, zipCode2.zip)
        }
    }
}
