/*
 * Turns a selection of drugs, keyed by drug id, into interaction results and display items, using
 * the database manager reached through Epoc. drugsFromNavItem and loadDrugWithDetails rebuild a
 * selection from the id query parameters of a navigation URI. checkInteractions sorts that
 * selection by lowercase name, loads a DrugRecord per id and hands the records to
 * computeInteractionList. buildInteractionList instead groups each drug's other-info rows by their
 * name and turns the groups into labelled items through buildInteractionItems and formatDrugLabel.
 * The class holds no state besides its fixed severity strings.
 */
package com.melsanex.interactioncheck.jtbd.selection

import com.melsanex.Epoc
import com.melsanex.content.request.ComparableEntry
import com.melsanex.content.request.DrugRecord
import com.melsanex.core.ContentUris
import com.melsanex.core.InteractionCategory
import com.melsanex.core.NavigationItem
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugInteractionItem
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionGroupItem
import com.melsanex.logging.EpocLogger
import com.melsanex.util.StringUtils2

class InteractionChecker {
    /**
     * These are fixed severity labels, and their order of severity comes only from their position
     * in severityLevels.
     */
    private val severityContraindicated = "contraindicated"
    private val severityAvoid = "avoid/use alternative"
    private val severityMonitor = "monitor/modify tx"
    private val severityCaution = "caution advised"
    private val severityAdvantage = "therapeutic advantage"

    /**
     * Ordered list of interaction severity levels;
     * the first element is the most severe.
     */
    val severityLevels = arrayListOf(
        severityContraindicated,
        severityAvoid,
        severityMonitor,
        severityCaution,
        severityAdvantage
    )

    /**
     * Computes the list of [InteractionCategory]s for the specified [selectedDrugs].
     */
    fun checkInteractions(
        epoc: Epoc,
        selectedDrugs: LinkedHashMap<Int, ComparableEntry>
    ): ArrayList<InteractionCategory> {
        // Sort the drugs from A to Z by name
        val sortedDrugs = selectedDrugs.toList().sortedWith(DrugDetailComparator())
            .toMap(LinkedHashMap<Int, ComparableEntry>())
        // Records are loaded in the sorted order, so computeInteractionList receives them
        // alphabetically; ids with no record, or whose lookup throws, are dropped.
        val drugRecords = findDrugRecords(epoc, sortedDrugs)

        return epoc.databaseManager.computeInteractionList(drugRecords) // Generate the Interactions list
    }

    /**
     * Builds the [InteractionGroupItem] for the drugs in [interactionItemList].
     */
    fun buildInteractionList(
        epoc: Epoc,
        interactionItemList: LinkedHashMap<Int, ComparableEntry>
    )
            : InteractionGroupItem {
        // Maps each other-info name to the names of every selected drug that has a row with that
        // name, in selection order.
        val severityInteraction = LinkedHashMap<String?, ArrayList<String>?>()
        // Keeps one item per name: a later drug with the same name replaces the earlier one, so
        // only the last drug's id and info survive for that name.
        val drugInteractionMap = LinkedHashMap<String?, DrugInteractionItem?>()

        for (id in interactionItemList.keys) {
            val otherInfoInteractions = epoc.databaseManager.getOtherInfoInteractions(id)
            // A null or empty result adds nothing for that drug.
            if (otherInfoInteractions != null && otherInfoInteractions.size > 0) {
                for (otherInfo in otherInfoInteractions) {
                    val severity = otherInfo.name
                    val info = otherInfo.value
                    var list = severityInteraction[severity]
                    if (list == null) {
                        list = ArrayList()
                        severityInteraction[severity] = list
                    }
                    // id comes from the map's own keys, so the lookup finds an entry; a drug with
                    // two rows of the same name is added twice.
                    list.add((interactionItemList[id] as ComparableEntry).name)
                    drugInteractionMap[severity] = DrugInteractionItem(id, severity, info)
                }
            }
        }
        // Output order follows the first time each name was seen, because LinkedHashMap keeps a
        // key's position when its value is overwritten.
        return InteractionGroupItem(buildInteractionItems(drugInteractionMap, severityInteraction))
    }

    /**
     * Returns a [Pair] of the [DrugRecord] and its [ComparableEntry]
     * for the specified [id].
     */
    fun loadDrugWithDetails(
        epoc: Epoc,
        id: String
    ): Pair<DrugRecord?, ComparableEntry?> {
        // id must parse as an Int, otherwise toInt throws NumberFormatException.
        val drug = epoc.databaseManager.getDrugWithParent(id.toInt())
        // The entry is looked up only when a record exists, so a missing drug yields (null, null).
        val entry = if (drug != null) {
            ContentUris.findByName("/rx/drugs", drug.name, drug.id.toString())
        } else {
            null
        }
        return Pair(drug, entry)
    }

    /**
     * Returns a [LinkedHashMap] of selected drug records given a [NavigationItem].
     */
    fun drugsFromNavItem(
        epoc: Epoc,
        navItem: NavigationItem
    ): LinkedHashMap<Int, ComparableEntry> {
        // Collects every repeated id query parameter; a null URI or no ids gives an empty list and
        // so an empty result.
        val selectedDrugIds = navItem.uri?.getQueryParameters("id")?.let {
            ArrayList(it)
        } ?: arrayListOf()

        val selectedDrugs = LinkedHashMap<Int, ComparableEntry>()

        for (sId in selectedDrugIds) {
            val selectedDrug = loadDrugWithDetails(epoc, sId)
            val drug = selectedDrug.first
            val comparableEntry = selectedDrug.second
            // Ids that lack either a record or a matching entry are skipped without notice.
            if (drug != null && comparableEntry != null) {
                // The key is the record's drugId, not the query string, so two ids resolving to
                // the same drugId leave one slot holding the last entry at the first position.
                selectedDrugs[drug.drugId] = comparableEntry
            }
        }

        return selectedDrugs
    }

    /**
     * Rebuilds each stored item with its key turned into a display label, keeping the map's order;
     * null items are skipped, and every key must be non-null.
     */
    private fun buildInteractionItems(
        drugInteractionMap: LinkedHashMap<String?, DrugInteractionItem?>,
        severityInteraction: Map<String?, ArrayList<String>?>
    ): ArrayList<DrugInteractionItem> {
        val interactionDrugs = ArrayList<DrugInteractionItem>()
        if (drugInteractionMap.isNotEmpty()) {
            for (severity in drugInteractionMap.keys) {
                val drugInteractionItem = drugInteractionMap[severity]
                if (drugInteractionItem != null) {
                    interactionDrugs.add(
                        DrugInteractionItem(
                            drugInteractionItem.drugId,
                            formatDrugLabel(severity!!, severityInteraction[severity]),
                            drugInteractionItem.drugInfo
                        )
                    )
                }
            }
        }
        return interactionDrugs
    }

    /**
     * Starts with interactDrug, then lists the other collected names, adding "also" when
     * interactDrug was itself among them. Example: key X with names [X, A, B] gives "X (also in A
     * B)", [A] gives "X (in A)", and [X] alone gives "X". A null list gives an empty string.
     */
    private fun formatDrugLabel(
        interactDrug: String,
        severityInfoInteractions: MutableList<String>?
    ): String {
        return buildString {
            if (severityInfoInteractions != null) {
                // remove deletes only the first match and mutates the list still held in
                // severityInteraction.
                val sameName = severityInfoInteractions.remove(interactDrug)
                append(interactDrug)
                if (!severityInfoInteractions.isEmpty()) {
                    append(" (")
                    if (sameName) {
                        append("also ")
                    }
                    append("in ")
                    append(StringUtils2.joinWithSeparator(severityInfoInteractions, " "))
                    append(")")
                }
            }
        }
    }

    private fun findDrugRecords(
        epoc: Epoc,
        selectedDrugs: LinkedHashMap<Int, ComparableEntry>
    ): ArrayList<DrugRecord> {
        val drugRecord = ArrayList<DrugRecord>()
        for (drugId in selectedDrugs.keys) {
            // Each lookup is guarded separately, so one failing id is logged and skipped while the
            // rest still load.
            try {
                val drugWithParent: DrugRecord? = epoc.databaseManager.getDrugWithParent(drugId)
                drugWithParent?.let { drugRecord.add(it) }
            } catch (t: Throwable) {
                EpocLogger.error(t)
            }
        }
        return drugRecord
    }

    /**
     * Orders by lowerCaseName only; compareValues puts a null name before any non-null one, and
     * equal names keep their original order because sortedWith is stable.
     */
    private class DrugDetailComparator : Comparator<Pair<Int, ComparableEntry>> {
        override fun compare(
            a: Pair<Int, ComparableEntry>,
            b: Pair<Int, ComparableEntry>
        ): Int {
            return compareValues(a.second!!.lowerCaseName, b.second!!.lowerCaseName)
        }
    }
}
