/*
 * Runs the interaction check home screen, publishing the selected drugs, a status message and the
 * interaction results as LiveData, with SelectedDrugsPreferences as the stored source of the
 * selection. setNavigation records a pending navigation URI or drug id, and the next refresh
 * merges the drugs it names into the saved selection, saves it and republishes the list. refresh
 * then sets the message from the drug count and whether interactions are found, and posts the
 * built interaction list. reset and removeDrug change the stored selection and publish the new
 * state, while the tracking methods only send analytics events.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.content.request.ComparableEntry
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class InteractionHomeViewModel(
        analyticsTrackingManager: TrackerRegistry,
        interactionCheckUtil: InteractionChecker,
        interactionCheckPreferenceManager: SelectedDrugsPreferences,
        app: Application) : AppViewModel(app) {

    private val analyticsManager = analyticsTrackingManager
    private val interactionCheckUtil = interactionCheckUtil
    private val preferenceManager = interactionCheckPreferenceManager

    private val resultsList = MutableLiveData<ArrayList<ListItem>>()
    private val resultsLive = resultsList as LiveData<ArrayList<ListItem>>
    /**
     * Holds one of the four status strings below, chosen by updateMessage.
     */
    private val messageState = MutableLiveData<String>()

    /**
     * Updated with postValue, so the new list reaches observers after the current call rather than
     * at once.
     */
    val interactionsState = MutableLiveData<ArrayList<DrugInteractionItem>>()
    /**
     * Set to true only when updateMessage finds interactions while a pending URI is still set.
     */
    val showDialog = MutableLiveData<Boolean>()


    private val screenName = "Interaction Home Screen"
    private val resultsAction = "results"
    private val viewAction = "view"

    private val hideStatus = "HIDE"
    private val disableStatus = "DISABLE"
    private val interactionStatus = "INTERACTION"
    private val noInteractionStatus = "NO_INTERACTION"

    /**
     * Empty strings mean nothing is pending; refresh reads these and then clears them.
     */
    private var pendingNavUri = ""
    private var pendingDrugId = ""

    init {
        resultsList.value = ArrayList<ListItem>()
        interactionsState.value = ArrayList<DrugInteractionItem>()
    }

    private fun drugNames(selectedList: LinkedHashMap<Int, ComparableEntry>) : MutableList<String> {
        val drugNames = ArrayList<String>()
        for (drug in selectedList.values) {
            drugNames.add(drug.name)
        }
        return drugNames
    }

    private fun updateInteractionResults(selectedDrugs :  LinkedHashMap<Int, ComparableEntry>) {
        val app = (getApplication() as Epoc)
        val interactionObject = interactionCheckUtil.buildInteractionList(app, selectedDrugs)
        // A null from buildInteractionList posts null here, not an empty list.
        interactionsState.postValue(interactionObject?.otherInfoList)
    }

    private fun updateMessage(selectedDrugs : LinkedHashMap<Int, ComparableEntry>) {
        // Zero drugs hide the message, one shows it disabled, and two or more run the check; for
        // example three drugs with one interaction found give INTERACTION.
        when (selectedDrugs.size) {
            0 ->
                messageState.value = hideStatus
            1 ->
                messageState.value = disableStatus
            else -> {
                val interactionsList = interactionCheckUtil.checkInteractions((getApplication() as Epoc), selectedDrugs)
                if (interactionsList.size > 0) {
                    messageState.value = interactionStatus
                    // Clearing the pending URI keeps later refreshes from reopening the dialog; it
                    // is cleared here when interactions are found, and by refresh otherwise.
                    if (pendingNavUri.isNotEmpty()) {
                        pendingNavUri = ""
                        showDialog.value = true
                    }
                } else {
                    messageState.value = noInteractionStatus
                }
            }
        }
    }

    fun reset() {
        preferenceManager.clearSelectedDrugs()
        resultsList.value = ArrayList<ListItem>()
        // Empty maps set the HIDE status and rebuild interactions for no drugs without rereading
        // the just-cleared preferences.
        updateMessage(LinkedHashMap<Int, ComparableEntry>())
        updateInteractionResults(LinkedHashMap<Int, ComparableEntry>())
    }

    fun getResults() : LiveData<ArrayList<ListItem>> {
        return resultsLive
    }

    fun getMessage() : MutableLiveData<String> {
        return messageState
    }

    fun getSearchButtonText(): String {
        return if (Epoc.getAuthCredentials().isPaidUser) {
            getApplication<Epoc>().getString(R.string.paid_search_view_btn_txt)
        } else {
            getApplication<Epoc>().getString(R.string.free_search_view_btn_txt)
        }
    }

    fun setNavigation(navUri: String, drugId : String) {
        // Only a URI whose view query parameter equals results is kept; the drug id is stored in
        // every case.
        if (isInteractionUri(navUri)) {
            pendingNavUri = navUri
        }
        pendingDrugId = drugId
    }

    fun isInteractionUri(navUri : String) : Boolean {
        val navigationItem = (getApplication() as Epoc).navigationManager.getNavigationItem(navUri)
        // A missing item URI or view parameter makes this null, so the method returns false.
        val targetScreen = navigationItem.uri?.getQueryParameter(viewAction)
        var isValidUri = targetScreen!=null && targetScreen.isNotEmpty() &&
                targetScreen ==  resultsAction
        return isValidUri
    }

    fun refresh() {
        val selectedDrugs = preferenceManager.loadSelectedDrugs()
        // A pending URI takes priority over a pending drug id; the URI is cleared once the message is updated.
        if (pendingNavUri.isNotEmpty()) {
            val navigationItem = (getApplication() as Epoc).navigationManager.getNavigationItem(pendingNavUri)
            // A null item leaves the stored selection unchanged.
            if (navigationItem!=null) {
                val listFromNavUri = interactionCheckUtil.drugsFromNavItem((getApplication() as Epoc), navigationItem)
                // putAll overwrites entries with the same key, so a drug already selected is not
                // listed twice.
                selectedDrugs.putAll(listFromNavUri)
                resultsList.value = ArrayList<ListItem>(selectedDrugs.values)
                preferenceManager.saveSelectedDrugs(selectedDrugs)
            }
        } else if (pendingDrugId.isNotEmpty() && pendingDrugId.toIntOrNull() != null) {
            val pair = interactionCheckUtil.loadDrugWithDetails((getApplication() as Epoc), pendingDrugId)
            val searchResult = pair.first
            val comparableDrugEntry = pair.second
            if (comparableDrugEntry != null) {
                resultsList.value = arrayListOf<ListItem>(comparableDrugEntry)
                // The entry is keyed by the search result's id; without a search result the drug
                // is not added to the selection.
                if (searchResult!=null) {
                    selectedDrugs.put(searchResult.id, comparableDrugEntry)
                }
            }
            preferenceManager.saveSelectedDrugs(selectedDrugs)
            pendingDrugId = ""
        }
        // Republishes the whole selection in every case, replacing the list set in either branch
        // above.
        resultsList.value = ArrayList<ListItem>(selectedDrugs.values)
        // Must run before pendingNavUri is cleared below, since updateMessage opens the dialog
        // only while the URI is still set.
        updateMessage(selectedDrugs)
        pendingNavUri = ""
        updateInteractionResults(selectedDrugs)
    }

    fun trackAddDrugClick() {
        val addDrugClickEntry = Maps.mapOf<String, String>("Event ID", "taxo145.0", "User Flow", "New")
        analyticsManager.sendEvent("Interaction Check - Drug List - Add Drug - Click", addDrugClickEntry)
    }

    fun trackCheckInteractionsClick() {
        val selectedDrugs = preferenceManager.loadSelectedDrugs()
        val checkInteractionsClickEntry = Maps.mapOf<String, String>("Event ID", "taxo148.0", "User Flow", "New")

        checkInteractionsClickEntry["Number of drugs"] = selectedDrugs.size.toString()
        // Joins the names in selection order with semicolons; drugs A and B give A;B.
        checkInteractionsClickEntry["Drugs Selected"] = TextUtils.join(";", drugNames(selectedDrugs))
        analyticsManager.sendEvent("Interaction Check - Check for Interactions - Click", checkInteractionsClickEntry)
    }

    fun trackViewInteractions(drugID : Int, drugName : String) {
        val viewInteractionClickEntry = Maps.mapOf<String, String>("Event ID", "taxo147.0", "Drug ID", drugID.toString(),
                "Drug Name", drugName, "User Flow", "New")
        analyticsManager.sendEvent("Interaction Check - Drug List - View Interactions - Drug Name - Select", viewInteractionClickEntry)
    }

    fun removeDrug(dbULitems: ComparableEntry) {
        preferenceManager.removeSelectedDrug(dbULitems.refId)
        // refresh reloads the selection from preferences, so the list, message and interactions
        // all reflect the removal.
        refresh()
    }

    fun trackClose(action : String) {
        val closeEntry = Maps.mapOf<String, String>("Action", action, "Source", screenName,
                "User Flow", "New")
        analyticsManager.sendEvent("Interaction Check - Close", closeEntry)
    }
}
