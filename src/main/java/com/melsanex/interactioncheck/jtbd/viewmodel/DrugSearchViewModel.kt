/*
 * Drives the drug search screen of the interaction check, turning typed text into search rows and
 * tracking the chosen drugs, all published as LiveData. On creation it restores the selection from
 * SelectedDrugsPreferences, so an earlier choice shows at once. Empty text lists the selected
 * drugs under a heading and non-empty text runs a search, both writing the same searchResults
 * stream. selectedIds and selectedDrugs are kept apart: within this class only restoreSelection
 * replaces selectedIds, onDrugSelected removes from selectedDrugs alone, and the count and
 * check-button state come from selectedIds. getSelectedIds and getSelectedDrugs return these same
 * collections, so callers can change them.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.content.request.ComparableEntry
import com.melsanex.core.ContentUris
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import com.melsanex.util.search.SearchResultFormatter
import java.util.Locale

class DrugSearchViewModel(
        analyticsTrackingManager: TrackerRegistry,
        remoteConfigManager: RemoteConfigManager,
        interactionCheckPreferenceManager: SelectedDrugsPreferences,
        app: Application) : AppViewModel(app) {
    private val analyticsManager = analyticsTrackingManager
    private val remoteConfigManager = remoteConfigManager
    private val preferenceManager = interactionCheckPreferenceManager
    private var selectedIds = ArrayList<Int>()
    private var selectedDrugs = LinkedHashMap<Int, ComparableEntry>()
    private val searchResults = MutableLiveData<List<ListItem>>()
    private val canCheck = MutableLiveData<Boolean>()
    /**
     * Pair of the number of selected ids and whether that count should be shown.
     */
    private val countState = MutableLiveData<Pair<Int, Boolean>>()
    private val limitReached = MutableLiveData<Boolean>()

    val results : LiveData<List<ListItem>> = searchResults
    val getCanCheck = canCheck as LiveData<Boolean>
    private val getCountState = countState as LiveData<Pair<Int,Boolean>>
    val getLimitReached = limitReached as LiveData<Boolean>

    init {
        // Set before restoreSelection so observers get an empty list when nothing is saved.
        searchResults.value = ArrayList<ListItem>()
        restoreSelection()
    }

    private fun searchDrugs(textSearched : CharSequence) {
        // The query is lower-cased with the device locale before searching the drug content path.
        val searchRslt = ContentUris.searchItems("/rx/drugs",
                textSearched.toString().toLowerCase(Locale.getDefault()))

        // A null or empty result clears the list; a non-null formatted list is shown under a
        // suggestions title, while a null formatted list leaves the previous rows in place.
        if (searchRslt != null && searchRslt.size > 0) {
            val searchText = textSearched.toString()
            if (searchText.length > 0 && searchText.contains(textSearched.toString())) {
                val formattedItemList = SearchResultFormatter.formatResults(searchRslt, textSearched,
                        Epoc.getAuthCredentials().isPaidUser())
                if (formattedItemList != null) {
                    val searchResults = arrayListOf<ListItem>()
                    searchResults.add(TitleItem(getApplication<Epoc>().getString(R.string.label_search_suggetsions), 0))
                    searchResults.addAll(formattedItemList)
                    this.searchResults.value = searchResults
                }
            }
        } else {
            searchResults.value = ArrayList<ListItem>() // no results
        }

    }

    private fun restoreSelection() {
        val restoredSelection = preferenceManager.loadSelectedDrugs()
        if (!restoredSelection.isEmpty()) {
            selectedIds = ArrayList(restoredSelection.keys)
            // Keeps the loaded map itself, so saveSelection later writes back this same map with
            // any changes made to it.
            selectedDrugs = restoredSelection
            countState.value = Pair(selectedIds.size, true)
            refreshResults()
            updateState(true)
        } else {
            countState.value = Pair(selectedIds.size, false)
        }
    }

    private fun refreshResults() {
        if (selectedDrugs.size > 0) {
            val searchResults = arrayListOf<ListItem>()
            searchResults.add(TitleItem(getApplication<Epoc>().getString(R.string.selected_drugs_heading), 1))
            searchResults.addAll(selectedDrugs.values)
            // With exactly one drug a prompt row asks for at least one more, since a check needs
            // two.
            if (selectedDrugs.size == 1) {
                searchResults.add(InteractionTitleItem(getApplication<Epoc>().getString(R.string.add_at_least_one_more_drug_to_run_ic), 1))
            }
            this@DrugSearchViewModel.searchResults.value = ArrayList(searchResults)
        } else {
            // no results
            this@DrugSearchViewModel.searchResults.value = ArrayList<ListItem>()
        }
    }

    private fun updateState(shouldShow : Boolean) {
        val numSelected = selectedIds.size
        // Checking is enabled only from two selected ids upward; zero or one disables it.
        canCheck.value = !(numSelected == 0 || numSelected == 1)
        countState.value = Pair(selectedIds.size, shouldShow)
    }

    fun getCountState(): LiveData<Pair<Int, Boolean>> {
        return getCountState
    }

    fun getSearchHint(): String {
        return if (Epoc.getAuthCredentials().isFreeUser) {
            getApplication<Epoc>().getString(R.string.free_search_view_hint)
        } else {
            getApplication<Epoc>().getString(R.string.paid_search_view_hint)
        }
    }

    fun onSearchTextChanged(textSearched: CharSequence) {
        // Clearing the search box swaps the suggestions back for the selected-drugs list.
        if (textSearched.isEmpty()) {
            refreshResults()
        } else {
            searchDrugs(textSearched)
        }
    }

    /**
     * Resets limitReached to false, then sets it and returns true once the selected count reaches
     * the remote-config limit; with a limit of 5, five ids give true and four give false.
     */
    fun isAtLimit(): Boolean {
        var returnValue = false
        limitReached.value = false
        if (selectedIds.size >= remoteConfigManager.getAppRemoteConfig().drugInteractionLimit) {
            returnValue = true
            limitReached.value = true
        }
        return returnValue
    }

    fun getSelectedIds() : ArrayList<Int> {
        return selectedIds
    }

    fun saveSelection() {
        preferenceManager.saveSelectedDrugs(selectedDrugs)
    }

    fun getSelectedDrugs(): LinkedHashMap<Int, ComparableEntry> {
        return selectedDrugs
    }

    fun onDrugSelected(dbULitems: ComparableEntry, clicked: Boolean) {
        // A click only sends the analytics event and adds nothing here; an unclick removes the
        // drug by refId from selectedDrugs and redraws the list.
        if (clicked) {
            val drugEntry = Maps.mapOf<String, String>("Event ID", "taxo146.0", "Drug ID", dbULitems.refId.toString(),
                    "Drug Name", dbULitems.name, "User Flow", "New")
            analyticsManager.sendEvent("Interaction Check - Add Drug - Drug Name - Select", drugEntry)
        } else {
            val selectedDrugEntry = dbULitems.refId
            selectedDrugs.remove(selectedDrugEntry)
            refreshResults()
        }
        // Recounts from selectedIds, which the removal above leaves untouched, and hides the
        // count.
        updateState(false)
    }
}
