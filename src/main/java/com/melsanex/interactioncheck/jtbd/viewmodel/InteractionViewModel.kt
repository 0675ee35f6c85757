/*
 * Builds the rows for the interaction screen from the drugs saved in preferences, and sends
 * analytics events for user actions on that screen. loadInteractions asks the checker for
 * interaction categories and sorts them by severity, then url, then label. It then asks the
 * checker for a separate group of drug items, reading the saved drugs a second time. The outcome
 * is published either as true on noInteractionsState when both results are empty, or as a list of
 * the categories followed by the group row on interactions. Each tracking method builds a property
 * map and sends one named event through the tracker registry.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.InteractionCategory
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class InteractionViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val interactionCheckUtil: InteractionChecker,
    private val interactionCheckPreferenceManager: SelectedDrugsPreferences,
    application: Application
) : AppViewModel(application) {

    val interactions = MutableLiveData<ArrayList<ListItem>>()
    val noInteractionsState = MutableLiveData<Boolean>()

    /**
     * Sent as the "Source" property of the close event.
     */
    private val screenName = "Interaction View Screen"

    fun loadInteractions() {
        val categories = interactionCheckUtil.checkInteractions(getApplication(),
            interactionCheckPreferenceManager.loadSelectedDrugs())

        // Sort By Severity / From Name / To Name
        categories.sortWith(compareBy<InteractionCategory> {
            // The lowercased category name is looked up in severityLevels, and its position sets
            // the order. A name missing from that list gets -1, so it sorts ahead of every listed
            // severity.
            interactionCheckUtil.severityLevels.indexOf(it.categoryName.lowercase())
        }.then(FromNameComparator()).then(ToNameComparator()))

        val interactionGroup =
            interactionCheckUtil.buildInteractionList(getApplication<Epoc>(),
                interactionCheckPreferenceManager.loadSelectedDrugs())

        // Each call sets only one of the two LiveData values and leaves the other at whatever it
        // last held.
        if (categories.size == 0 && interactionGroup.otherInfoList.size == 0) {

            noInteractionsState.value = true
        } else {

            val interactionListItems: ArrayList<ListItem> = ArrayList()

            interactionListItems.addAll(categories)
            // The group row is added only when it has items, so it always comes after every
            // category and never appears empty.
            if (interactionGroup.otherInfoList.size != 0) {
                interactionListItems.add(interactionGroup)
            }

            // Assigning value through MutableLiveData must happen on the main thread.
            interactions.value = interactionListItems
        }

    }

    fun trackInteractionSelect(categoryName: String, drugNames: String) {
        val props = Maps.mapOf(
            "Event ID", "taxo149.0",
            "Interaction Category", categoryName,
            "Drug Combination", drugNames,
            "User Flow", "New"
        )
        analyticsTrackingManager.sendEvent("Interaction Check - Drug List - Drug Interactions - Select", props)
    }

    fun trackDrugSelect(drugId: Int, drugName: String) {
        val props = Maps.mapOf(
            "Event ID", "taxo147.0",
            "Drug ID", drugId.toString(),
            "Drug Name", drugName,
            "User Flow", "New"
        )
        analyticsTrackingManager.sendEvent("Interaction Check - Drug List - View Interactions - Drug Name - Select", props)
    }

    fun trackClose(action: String) {
        val props = Maps.mapOf(
            "Action", action,
            "Source", screenName,
            "User Flow", "New"
        )
        analyticsTrackingManager.sendEvent("Interaction Check - Close", props)
    }

    /**
     * Compares lowercased urls, so ties on severity are broken without regard to case. Remaining
     * ties fall through to ToNameComparator.
     */
    private class FromNameComparator : Comparator<InteractionCategory> {
        override fun compare(type1: InteractionCategory, type2: InteractionCategory): Int {
            return compareValues(type1.url.lowercase(), type2.url.lowercase())
        }
    }

    /**
     * Last tie-breaker, comparing lowercased labels.
     */
    private class ToNameComparator : Comparator<InteractionCategory> {
        override fun compare(type1: InteractionCategory, type2: InteractionCategory): Int {
            return compareValues(type1.label.lowercase(), type2.label.lowercase())
        }
    }

}
