/*
 * Builds the formulary list shown on screen and saves a chosen default. loadFormularies combines
 * the repository's formularies with its selected one into (formulary, checked) pairs headed by
 * NO_FORMULARY, moving the selected entry to the second slot. Callers must run it before reading
 * getFormularies(). setDefaultFormulary marks a save in progress and stores the choice, and the
 * two track methods send analytics events built from the caller's extras.
 */
package com.melsanex.formulary.ui.view

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.formulary.repository.FormularyRepositoryImpl.Companion.NO_FORMULARY
import com.melsanex.formulary.sync.FormularySync
import com.melsanex.livedata.map
import com.melsanex.livedata.liveData
import com.melsanex.livedata.zip

class FormularyViewModel(private val analyticsTrackingManager: TrackerRegistry, application: Application, private val parameters: Parameters, private val repository: FormularyRepository, private val contentSync: FormularySync) :  AndroidViewModel(application) {

    private val saveState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Replaced by loadFormularies; until then it is a LiveData that holds no value.
     */
    private var formularies: LiveData<List<Pair<Formulary, Boolean>>> = MutableLiveData()

    fun loadFormularies() {
        formularies = repository.getFormularies().liveData().zip(repository.getSelectedFormulary().liveData()).map {
            // A null or empty repository list gives an empty list, without the NO_FORMULARY entry.
            if (it.first.isNullOrEmpty()) {
                emptyList<Pair<Formulary, Boolean>>()
            } else {

                val formularies = it.first.toMutableList()
                formularies.add(0, NO_FORMULARY)

                // Example: repository [A, B, C] with C selected becomes [NO_FORMULARY, A, B, C]; C
                // is found at 3 and moved, giving [NO_FORMULARY, C, A, B] with index 1 checked.
                // Index 0 or 1 is kept as is, and -1 (selection not in the list) leaves every row
                // unchecked.
                val selectedFormularyIndex = (formularies.indexOf(it.second)).let { index ->
                    if (index > 1) {
                        // Move the selected formulary right after the leading entry
                        formularies.remove(it.second)
                        formularies.add(1, it.second)
                        1
                    } else {
                        index
                    }
                }
                formularies.mapIndexed { index, it ->  Pair(it, index == selectedFormularyIndex) }
            }
        }
    }

    fun getSaveState() = saveState

    fun getFormularies() = formularies

    /**
     * Each call returns a new LiveData built from the repository's synced flag.
     */
    fun getDefaultSelected() = repository.isDataSynced().liveData()

    fun setDefaultFormulary(formulary: Formulary) {
        // Set to true before the fetch completes, and never reset in this class.
        saveState.postValue(true)
            repository.fetchFormulary(formulary, parameters).subscribe {
                // A fetched result is stored only when its plan id is not "-1"; the clicked
                // formulary is inserted in either case.
                if (it.planId != "-1") {
                    val fetchedFormulary = Formulary(it.planId, it.name, it.contact, it.info, it.timestamp, it.checksum, it.formularyId)
                    repository.insertFormularies(listOf(fetchedFormulary))
                }

                repository.insertFormulary(formulary)
        }
    }

    fun trackFormularyChanged(formulary: Formulary, originalDefaultFormulary: String?, bundle: Bundle?) {
        val map = LinkedHashMap<String, String?>().apply {
            put("Event ID","taxo369.0")
            put("Original Default Formulary",originalDefaultFormulary)
            put("New Defualt Formulary",formulary.name)
            // "false" only when the new name equals the original default name, including when both
            // are the same string.
            put("Formulary Changed" , if (formulary.name == originalDefaultFormulary) "false" else "true")
            put("Source", bundle?.getString("Source"))
            put("Drug Name", bundle?.getString("Drug Name"))
            put("Drug Class", bundle?.getString("Drug Class"))
        }
        analyticsTrackingManager.sendEvent("Formularies - Default Formulary - Click", map)
    }

    fun trackSavedFormulariesView(bundle: Bundle?) {
        val map = LinkedHashMap<String, String?>().apply {
            put("Event ID","taxo367.0")
            put("Source", bundle?.getString("Source"))
            put("Drug Name", bundle?.getString("Drug Name"))
            put("Drug Class", bundle?.getString("Drug Class"))
        }
        analyticsTrackingManager.sendEvent("Formularies - Saved Formularies - View", map)
    }
}
