/*
 * Turns the repository's abbreviation list into a flat list for a recycler view, in which each
 * first-letter header is followed by the abbreviations under it. getAbbreviationItems groups the
 * list captured at construction through groupByLetter, then flattens the groups with
 * buildRecyclerItems. Support list clicks are also reported to analytics.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import com.melsanex.activities.account.model.AbbreviationsHeaderItem
import com.melsanex.activities.account.model.AbbreviationsItem
import com.melsanex.activities.account.model.AbbreviationsRecyclerItem
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps
import java.util.ArrayList
import java.util.Locale

class AbbreviationsViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application,
    accountRepository: AccountRepository
) : BaseAccountViewModel(application, analyticsTrackingManager) {

    /**
     * Fetched once, when the view model is created.
     */
    private var abbreviations = accountRepository.getAbbreviations()

    fun getAbbreviationItems(): List<AbbreviationsRecyclerItem> {
        // mutableMapOf keeps insertion order, so groups follow the order in which each letter
        // first appears, not the alphabet. For example, "bp", "Abx", "bid" gives header B with bp
        // and bid, then header A with Abx.
        var itemsMap = mutableMapOf<String, ArrayList<AbbreviationsItem>>()
        abbreviations.forEach { item ->
            itemsMap = groupByLetter(itemsMap, item)
        }
        return buildRecyclerItems(itemsMap)
    }

    override fun trackListItemClick(listItem: String) {
        val map = Maps.mapOf("Event ID", "taxo816.0", "List Item", listItem)
        analyticsTrackingManager.sendEvent("Account - Support - Click", map)
    }

    /**
     * Add to a list grouped by the first letter in this abbreviation.
     */

    private fun groupByLetter(map: MutableMap<String, ArrayList<AbbreviationsItem>>, item: AbbreviationsItem) = map.apply {
        // Uppercasing puts "abx" and "Abx" in the same A group.
        val firstLetter = item.abbr.take(1).uppercase(Locale.getDefault())
        if (containsKey(firstLetter)) {
            get(firstLetter)?.add(item)
        } else {
            put(firstLetter, arrayListOf(item))
        }
    }

    /**
     * Build a list displaying the first letter in this grouping followed by the list of abbreviations in that grouping.
     */

    private fun buildRecyclerItems(map: Map<String, ArrayList<AbbreviationsItem>>): MutableList<AbbreviationsRecyclerItem> = mutableListOf<AbbreviationsRecyclerItem>().apply {
        map.keys.forEach { key ->
            add(AbbreviationsHeaderItem(key))
            map[key]?.let { addAll(it) }
        }
    }
}
