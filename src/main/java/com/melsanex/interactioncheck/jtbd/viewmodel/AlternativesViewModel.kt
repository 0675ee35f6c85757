/*
 * Builds the list of alternative drugs offered in place of one drug in the interaction check, and
 * swaps the chosen alternative into the saved selection. setDrugDetails must run before
 * loadAlternatives, trackAlternativeClick and updateSelection, because they read the drug id,
 * name, category and combination it stores; until then the id is -1 and the strings are empty.
 * loadAlternatives gathers the next-level entries under the drug's subclass, sorts them for the
 * current data state and publishes them behind a title row. updateSelection reads the selection
 * from SelectedDrugsPreferences, replaces the old drug with the picked one and writes it back.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.activities.comparator.FormularyComparator
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.NavigationItem
import com.melsanex.core.ContentUris
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import java.util.Collections
import java.util.Locale

class AlternativesViewModel(
        analyticsTrackingManager: TrackerRegistry,
        interactionCheckPreferenceManager: SelectedDrugsPreferences,
        app: Application) : AppViewModel(app) {

    private val analyticsManager = analyticsTrackingManager
    private val preferenceManager = interactionCheckPreferenceManager

    private val alternatives = MutableLiveData<ArrayList<ListItem>>()
    private val alternativesLive = alternatives as LiveData<ArrayList<ListItem>>

    private val formularyName = MutableLiveData<String>()
    private val formularyNameLive = formularyName as LiveData<String>

    /**
     * Stays at -1 until setDrugDetails runs; updateSelection looks this key up in the saved
     * selection.
     */
    private var selectedDrugId : Int = -1
    /**
     * Name of the drug being replaced: the fallback match in updateSelection, an analytics value,
     * and the row shown when no alternatives exist.
     */
    private var existingDrug : String = ""
    private var interactionCategory : String = ""
    private var drugCombination : String = ""

    fun loadFormulary() {
        formularyName.value = (getApplication() as Epoc).appPreferences.dataState.name
    }

    fun getAlternatives() : LiveData<ArrayList<ListItem>> {
        return alternativesLive
    }

    fun getFormularyName() : LiveData<String> {
        return formularyNameLive
    }

    fun setDrugDetails(drugId : String, navItemTitle : String, categoryName : String, drugCombination : String) {
        // toInt throws NumberFormatException if drugId is not a plain integer.
        selectedDrugId = drugId.toInt()
        existingDrug = navItemTitle
        this.interactionCategory = categoryName
        this.drugCombination = drugCombination
    }

    fun loadAlternatives(drugId : String, navItemTitle : String) {
        val app = getApplication<Epoc>()
        // Gives a one-element list, or an empty list when the lookup returns null, so the loop
        // below runs at most once.
        val alternativesNAV = listOfNotNull(app.dataHandler.getDrugSubclassFromDrugId(drugId))
        val alternativeList = LinkedHashSet<ListItem>()
        // The set keeps insertion order, so the upper-cased title stays first, and any later item
        // equal to one already added is dropped.
        alternativeList.add(TitleItem(navItemTitle.toUpperCase(Locale.getDefault()), 0))

        val alternativeItems = arrayListOf<NavigationItem>()
        if (alternativesNAV != null && !alternativesNAV.isEmpty()) {
            for (alternativeNAVEntry in alternativesNAV) {
                val formularyIdsAlternatives = app.dataHandler.getNextLevel(alternativeNAVEntry)
                if (formularyIdsAlternatives != null && !formularyIdsAlternatives.list.isEmpty()) {
                    alternativeItems.addAll(formularyIdsAlternatives.list)
                }
            }
        }
        // Only the alternatives are sorted, never the title, using a comparator built from the
        // current data state.
        Collections.sort(alternativeItems, FormularyComparator(app.appPreferences.dataState))
        alternativeList.addAll(alternativeItems)
        // A size of one means only the title went in, so a row naming the existing drug is added
        // instead of leaving the list empty.
        if (alternativeList.size == 1) {
            alternativeList.add(InteractionTitleItem(existingDrug, 1))
        }
        this@AlternativesViewModel.alternatives.value = ArrayList(alternativeList)
    }

    fun trackAlternativeClick(selectedAlternativeDrug : String) {
        val alternativesEntry = Maps.mapOf<String, String>("Event ID", "taxo143.0", "Interaction Category",
                interactionCategory, "Drug Combination", drugCombination, "Existing Drug", existingDrug,
                "Alternative Drug", selectedAlternativeDrug, "User Flow", "New")
        analyticsManager.sendEvent("Interaction Check - Drug Interactions - Drug Alternative - Click", alternativesEntry)
    }

    fun updateSelection(navigationItem : NavigationItem) {
        val selectedDrugs = preferenceManager.loadSelectedDrugs()
        // Tries the stored id first; if the drug was saved under another key, the name match below
        // removes it instead.
        if (selectedDrugs.containsKey(selectedDrugId)) {
            selectedDrugs.remove(selectedDrugId)
        } else {
            // Fall back to matching the replaced drug by its name
            val selectedMatch = selectedDrugs.values.
                    firstOrNull { existingDrug == it.name }
            if (selectedMatch != null) {
                selectedDrugs.remove(selectedMatch.refId)
            }
        }

        // With a null id the old drug is still removed and the selection is saved, but nothing
        // takes its place.
        val navItemId = navigationItem.id
        if (navItemId != null) {
            // toInt throws if the navigation id is not a plain integer.
            val drugId = navItemId.toInt()
            val drugEntity = ContentUris.findByName("all18_6", navigationItem.title, navItemId)
            selectedDrugs[drugId] = drugEntity
        }
        preferenceManager.saveSelectedDrugs(selectedDrugs)
    }
}
