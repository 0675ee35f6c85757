/*
 * Classifies a locally stored Dx monograph's layout, orders its sections, and orders search result
 * groups for users on the free tier. loadMonographItems opens the Room database, loads the
 * monograph JSON through DxMonographRepository and flattens the cell targets of the first view
 * into a list of keys. resolveSectionLabel and getSectionLayout drop "root" and classify the first
 * remaining key against the remote-config MonographOrder lists. The layout path then sorts the
 * keys by the matching list and maps them to display titles. sortForFreeUser reorders groups using
 * configured codes, tile keys from getTileKey and entitlement checks.
 */
package com.melsanex.monograph2

import androidx.room.Room
import com.melsanex.Epoc
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository
import com.melsanex.core.entitlement.NavigationItems
import com.melsanex.data.model.dx.Cell
import com.melsanex.data.model.dx.DxMonographModel
import com.melsanex.dx.db.DxDatabase
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.DxMonograph
import com.melsanex.monograph3.ListItem
import com.melsanex.monograph3.ProductClassGroup
import com.melsanex.monograph3.ResultGroup
import com.melsanex.monograph3.ResultType
import com.melsanex.remoteconfig.model.MonographOrder
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Comparator
import java.util.Locale

class MonographSectionResolver {

    /**
     * Display labels returned by resolveSectionLabel, one per classified ResultType.
     */
    val overviewLabel = "Overview"
    val evaluationLabel = "Evaluation"
    val genericLabel = "Generic"
    val fullMonographLabel = "Full Monograph"

    /**
     * Matches case-insensitively, by substring against header.code, and returns the first group in
     * list order that matches, or null.
     */
    fun findMatchingSection(stringList: List<ProductClassGroup>, partialString: String): ProductClassGroup? {
        return stringList.firstOrNull {
            it.header.code.lowercase(Locale.getDefault()).contains(partialString.lowercase(Locale.getDefault()))
        }
    }
    fun buildDxImageUrl(filename: String): String {
        return Epoc.getAuthCredentials().dxImageUrl + "/" + filename
    }

    fun resolveSectionLabel(
        monographId: Int,
        remoteConfigManager: RemoteConfigManager
    ): String {
        val listOfMonographItems = loadMonographItems(monographId, remoteConfigManager)
        var resultType = ResultType.type_invalid
        // "root" is dropped before reading the first key, so classification uses the first real
        // section; remove only drops its first occurrence.
        listOfMonographItems.remove("root")
        if (listOfMonographItems.size > 0){
            val firstKey = listOfMonographItems[0]
            resultType = determineSectionType(
                remoteConfigManager.appRemoteConfig.monographOrder,
                firstKey)
        }
        // type_invalid, from an empty list or a first key that is in no order list, falls to the
        // else branch and still reads as the full monograph.
        return when (resultType){
            ResultType.type_full -> fullMonographLabel
            ResultType.type_eval -> evaluationLabel
            ResultType.type_generic -> genericLabel
            ResultType.type_summary -> overviewLabel
            else -> fullMonographLabel
        }
    }

    /**
     * Any database or parsing exception is logged and yields an empty list. The result is always a
     * new mutable ArrayList, which callers edit in place.
     */
    fun loadMonographItems(
        monographId: Int,
        remoteConfigManager: RemoteConfigManager
    ): ArrayList<String> {
        var listOfMonographItems: Collection<String> = emptyList()
        try {
            val dxDatabase = Room.databaseBuilder(
                Epoc.getAppContext(),
                DxDatabase::class.java, "dxDatabase.db"
            ).allowMainThreadQueries().build()
            // The finally block closes the database even when loadMonograph throws, and before the
            // JSON is parsed.
            val result = try {
                val daoAccess = dxDatabase.daoAccess()
                DxMonographRepository(daoAccess, remoteConfigManager, Epoc.getInstance())
                    .loadMonograph(monographId.toString())
            } finally {
                dxDatabase.close()
            }
            val gson = Gson()
            val dxMonograph = gson.fromJson(result, DxMonographModel::class.java)
            val cells = arrayListOf<Cell>()
            // Only the first view is read; its targets keep section order, then cell order within
            // each section.
            if (dxMonograph?.views?.isNotEmpty() == true) {
                for (section in dxMonograph.views[0].sections) {
                    cells.addAll(section.cells)
                }
            }
            listOfMonographItems = cells.map { it.target }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        return ArrayList(listOfMonographItems)
    }


    fun getSectionLayout(
        monographId: Int,
        remoteConfigManager: RemoteConfigManager
    ): ResultGroup {

        try {
            val dxMonographSectionNames = DxMonograph.getTitleOverrides()
            val listOfMonographItems = loadMonographItems(monographId, remoteConfigManager)
            if (listOfMonographItems.size > 0){
                listOfMonographItems.remove("root")
                val firstKey = listOfMonographItems[0]
                val monographOrder = remoteConfigManager.appRemoteConfig.monographOrder
                val resultType = determineSectionType(monographOrder, firstKey)
                val sortOrder = getOrderForType(monographOrder, resultType)
                // Keys in the sort list move to the front by their index, and the others follow.
                // Because sortWith is stable, the rest keep their relative order. For example,
                // with order [a, b], the items [x, b, a] become [a, b, x].
                listOfMonographItems.sortWith(SortOrderComparator(sortOrder))
                // Removed after sorting, so "highlights" never reaches the mapped section names.
                listOfMonographItems.remove("highlights") // hardcode to ignore highlights
                val orderedSections = mapSectionNames(listOfMonographItems, dxMonographSectionNames)
                return ResultGroup(resultType, orderedSections)
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }

        return ResultGroup(ResultType.type_invalid,  arrayListOf())
    }

    /**
     * Keys prefixed "tx-", "tg-" or "p_" are skipped, and mapNotNull also drops keys without a
     * title override, so the result can be shorter than the input while keeping its order.
     */
    fun mapSectionNames(
        listOfMonographItems: ArrayList<String>,
        dxMonographSectionNames: Map<String, String>
    ): ArrayList<String> {
        return listOfMonographItems
            .filter { !it.startsWith("tx-") && !it.startsWith("tg-") && !it.startsWith("p_") }
            .mapNotNull { item ->
                dxMonographSectionNames[item]
            }
            .toCollection(ArrayList())
    }

    /**
     * A null order, or a type with no list, gives an empty list; the comparator then returns 0 for
     * every pair and the sort leaves the order as it was.
     */
    fun getOrderForType(
        order: MonographOrder?,
        type: ResultType
    ): ArrayList<String> {
        return when(type){
            ResultType.type_full -> order?.default
            ResultType.type_eval -> order?.evaluation
            ResultType.type_generic-> order?.generic
            ResultType.type_summary -> order?.overview
            else-> null
        } ?: arrayListOf()
    }

    /**
     * Lists are checked in a fixed priority: default, evaluation, generic, overview. A key present
     * in several lists takes the first match, and a null order or no match gives type_invalid.
     */
    fun determineSectionType(
        order: MonographOrder?,
        firstMonographItem: String
    ): ResultType {
        var resultType = ResultType.type_invalid
        if (order != null){
            if (order.default?.contains(firstMonographItem) == true){
                resultType = ResultType.type_full
            } else if (order.evaluation?.contains(firstMonographItem) == true) {
                resultType = ResultType.type_eval;
            } else if (order.generic?.contains(firstMonographItem) == true) {
                resultType = ResultType.type_generic;
            } else if (order.overview?.contains(firstMonographItem) == true)  {
                resultType = ResultType.type_summary;
            }
        }
        return resultType;
    }
    /**
     * Orders listed keys before unlisted ones; two unlisted keys compare equal.
     */
    inner class SortOrderComparator(private val sortOrder: List<String>) : Comparator<String> {

        override fun compare(o1: String, o2: String): Int {
            return if (sortOrder.contains(o1) && sortOrder.contains(o2)) {
                // Difference of positions: with the list [a, b, c], compare(c, a) is 2 - 0 = 2, so
                // c sorts after a.
                sortOrder.indexOf(o1) - sortOrder.indexOf(o2)
            } else if (sortOrder.contains(o1)) {
                -1
            } else if (sortOrder.contains(o2)) {
                1
            } else {
                0
            }
        }
    }

    /**
     * The key is chosen from the id of the first child, which is cast to ListItem.
     */
    fun getTileKey(searchSectionHeaderList: ProductClassGroup): String {
        return when ((searchSectionHeaderList.children[0] as ListItem).id) {
            3 -> {
                // For id 3 the drug class is looked up at header.subId - 1, so subId 1 looks up
                // "0".
                val contentType = Epoc.getInstance().getSettings().getDrugClass(
                    (searchSectionHeaderList.header.subId - 1).toString())
                // "a" in any case maps to altmed, only an exact "O" maps to otc, and anything else
                // maps to rx.
                return when {
                    "A".lowercase(Locale.getDefault()) == contentType.lowercase(Locale.getDefault()) -> "altmed"
                    "O" == contentType -> "otc"
                    else -> "rx"
                }
            }
            23 -> "altmed"
            21 -> "gl"
            4 -> "dx"
            31 -> "med_device"
            5 -> "rx_class"
            25 -> "rx_table"
            6, 7 -> "lab"
            27 -> "id"
            29 -> "icd10"
            8 -> "calc"
            else -> "unknown"
        }
    }
    /**
     * Converts the group's tile key to a navigation item and asks the auth credentials whether
     * that tile is available.
     */
    fun isTileAvailable2(searchSectionHeaderList: ProductClassGroup): Boolean {
        val tileKey = getTileKey(searchSectionHeaderList)
        val item = NavigationItems.itemsByKey[tileKey]
        return Epoc.getAuthCredentials().isTileAvailable(item)
    }

    /**
     * Mutates resList by removing the groups it moves. When freeSearchDxResultOrder is null, it
     * returns an empty list.
     */
    fun sortForFreeUser(
        resList: java.util.ArrayList<ProductClassGroup>,
        remoteConfigManager: RemoteConfigManager
    ): ArrayList<ProductClassGroup> {

        val orderedResList : ArrayList<ProductClassGroup> = arrayListOf()
        val storedResults = remoteConfigManager.appRemoteConfig.freeSearchDxResultOrder
        if (storedResults != null) {
            for (storedResult in storedResults) {
                // check to see if this data is in the search results
                val matchingSection = findMatchingSection(resList, storedResult)
                // Each configured code claims at most one group, the first match. Removing that
                // group from resList stops it from being placed twice.
                if (matchingSection != null) {
                    orderedResList.add(matchingSection)
                    resList.remove(matchingSection)
                }
            }
            var count = 0
            val freeSearchResultCountOrder =
                remoteConfigManager.appRemoteConfig.searchDxResultOrder
            val resultCount =
                freeSearchResultCountOrder?.get("paid") ?: 1
            val iterator = resList.iterator()
            while (iterator.hasNext()) {
                val searchSectionHeaderList = iterator.next()
                val isAvailable = isTileAvailable2(searchSectionHeaderList)
                if (!isAvailable && resultCount > count) {
                    count++
                    orderedResList.add(searchSectionHeaderList)
                    // Removing through the iterator lets the loop delete while it walks the list.
                    iterator.remove()
                }
            }
            if (resList.size > 1) {
                resList.sortWith { q, q1 ->
                    val isAvailableQ = isTileAvailable2(q)
                    val isAvailableQ1 = isTileAvailable2(q1)
                    // Compares negated availability, where false sorts before true, so available
                    // groups come first. The stable sort keeps order within each half.
                    !isAvailableQ compareTo !isAvailableQ1
                }
            }
            // Final order: configured matches, then up to resultCount unavailable groups, then the
            // available remainder, then the remaining unavailable groups.
            orderedResList.addAll(resList)
        }
        return orderedResList
    }
}
