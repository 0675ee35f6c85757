/*
 * Turns a SearchResultResponse into an ordered list of ViewItem cards for a search result.
 * addDrugCards is the entry point. When data is missing or the search is pending offline, it adds
 * one SearchStateItem and stops. Otherwise it calls addDosingCards for adult dosing, then for
 * pediatric dosing, then calls buildReactionCards when a field_name is present, and closes with a
 * divider and an info item. Dose and reaction text is built as HTML strings with bullets and br
 * tags. Each method appends to the caller's list, except buildReactionCards, which inserts its
 * header and cards at the front.
 */
package com.melsanex.monograph2

import com.melsanex.activities.search.BaseSearchFragment
import com.melsanex.activities.search.SearchActivity
import com.melsanex.activities.search.SearchResultsFragment
import com.melsanex.logging.EpocLogger
import com.melsanex.dosing.DosingType
import com.melsanex.monograph3.ContentItem
import com.melsanex.monograph3.DividerItem
import com.melsanex.monograph3.HeaderItem
import com.melsanex.monograph3.ScheduleItem
import com.melsanex.monograph3.SearchItem
import com.melsanex.monograph3.SearchResultItem
import com.melsanex.monograph3.SearchResultResponse
import com.melsanex.monograph3.SimpleItem
import com.melsanex.search.results.items.CardItem
import com.melsanex.search.results.items.DrugDoseItem
import com.melsanex.search.results.items.SearchStateItem
import com.melsanex.search.results.items.TitleItem
import com.melsanex.search.results.items.ViewItem
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds only constant keys and texts and no mutable state, so one instance can build cards for any
 * number of responses.
 */
class CardBuilder {

    private val fieldNameKey = "field_name"
    private val reportKey = "report"
    private val drugTypeKey = "drug_type"
    private val info1Key = "info1"
    private val seriousReactionsKey = "serious_reactions"
    private val commonReactionsKey = "common_reactions"
    private val mechanismOfActionKey = "mechanism_of_action"
    private val excretionKey = "excretion"
    private val metabolismKey = "metabolism"
    private val rxPharmacologyKey = "RX_PHARMACOLOGY"
    private val rxReactionsKey = "RX_REACTIONS"
    private val adverseReactionsKey = "adverse_reactions"
    private val unknownText = "unknown or not defined"
    private val noneReportedText = "may occur but none reported"
    /**
     * An HTML character entity followed by a space, so every reaction string built here carries
     * HTML markup.
     */
    private val bulletPrefix = "&#8226; "

    /**
     * Inserts a HeaderItem at index 0 and a ScheduleItem plus report cards right after it, with
     * the cards chosen by the doc's report value. It returns the section labels it built: "Adverse
     * Reactions" for reaction reports, or "Subclasses" and "Pharmacology" for pharmacology
     * reports. For any other report value the list comes back empty and only the header and
     * schedule item are inserted.
     */
    fun buildReactionCards(
        searchFragment: BaseSearchFragment,
        response: SearchResultResponse,
        resultList: MutableList<ViewItem>,
        dirty: Boolean,
        offlineOnly: Boolean
    ): ArrayList<String> {
        // Returned to addDrugCards, which passes it on to SearchResultItem.
        val monoSubclassList = ArrayList<String>()
        val reportMap = HashMap<String, String>()
        val doc = response.firstDoc
        val title = response.title
        val resultId = response.resultId
        val genericName = doc.optString("generic_name", "")
        val deaFda = doc.optString("DEA_FDA")
        val bbwStatus = doc.optBoolean("bbw_status")
        val dataList = ArrayList<ViewItem>()

        dataList.add(
            ScheduleItem(
                searchFragment,
                doc,
                resultId,
                deaFda,
                bbwStatus,
                dirty,
                offlineOnly
            )
        )

        // Both report branches below dereference info1 with !!, so a doc whose report is
        // RX_REACTIONS or RX_PHARMACOLOGY must carry an info1 object, or a NullPointerException is
        // thrown.
        val reportStr = doc.optString(reportKey, "")
        val drugType = doc.optString(drugTypeKey, "")
        val info1 = doc.optJSONObject(info1Key)

        // Stays empty when info1 is absent; it is only handed to the HeaderItem.
        var fieldName = ""
        if (info1 != null) {
            fieldName = info1.optString(fieldNameKey, "")
            //parse Json report and put everything in a HashMap
            val iterator = info1.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = info1.optString(key, "")
                reportMap[key] = value
            }
        }

        // Assigned only inside the branch that uses them; neither branch touches the other
        // branch's values.
        val adverseReactions: JSONArray?
        val commonReactions: JSONArray?
        val serialReactions: JSONArray?
        val metabolism: String?
        var excretion: String?
        val moa: String?

        val drugTypeOTC = drugType.equals("otc", ignoreCase = true)
        // Both flags compare case-insensitively, so "OTC" and "Otc" both count as otc.
        val drugTypeAltMed = drugType.equals("altmed", ignoreCase = true)
        // the header follows the altmed flag for reaction reports, otherwise the offline flag
        var isSelected = offlineOnly
        val sb: StringBuilder

        // For reaction reports the header's selected state follows the altmed flag; for every
        // other report it keeps the offlineOnly value.
        if (reportStr == rxReactionsKey) {
            commonReactions = info1!!.optJSONArray(commonReactionsKey)
            serialReactions = info1.optJSONArray(seriousReactionsKey)
            adverseReactions = info1.optJSONArray(adverseReactionsKey)

            //serious and common reaction card
            isSelected = drugTypeAltMed
            sb = StringBuilder()
            // Altmed drugs get one untitled card built from adverse_reactions; all other drug
            // types get separate Serious and Common cards.
            if (drugTypeAltMed && !drugTypeOTC) {
                if (adverseReactions != null && adverseReactions.length() != 0) {
                    val size = adverseReactions.length()
                    for (j in 0 until size) {
                        // If reading entry j throws, the bullet still appears with the placeholder
                        // text instead of being dropped.
                        var line = noneReportedText
                        try {
                            line = adverseReactions.get(j).toString()
                        } catch (e: JSONException) {
                            EpocLogger.error(e)
                        }

                        sb.append(bulletPrefix).append(line)
                        // Breaks go only between entries: three reactions give "• a<br/>• b<br/>•
                        // c" with no trailing break.
                        if (j < adverseReactions.length() - 1)
                            sb.append("<br/>")
                    }
                } else {
                    sb.append(bulletPrefix).append(noneReportedText)
                }
                dataList.add(SimpleItem("", sb.toString(), true))
            } else {
                if (serialReactions != null && serialReactions.length() != 0) {
                    // The try wraps the whole loop, so a JSONException stops at that entry and the
                    // card is still added with the bullets built so far.
                    try {
                        val size = serialReactions.length()
                        for (j in 0 until size) {
                            sb.append(bulletPrefix)
                            // For OTC drugs the text before the first "[" is bolded: "Nausea
                            // [rare]" becomes "<b>Nausea </b>[rare]". A bracket at index 0, or no
                            // bracket at all, leaves the text plain.
                            if (drugTypeOTC) {
                                val reaction = serialReactions.get(j).toString()
                                val start = reaction.indexOf("[")

                                if (start > 0) {
                                    sb.append("<b>")
                                        .append(reaction.substring(0, start))
                                        .append("</b>")
                                        .append(reaction.substring(start))
                                } else
                                    sb.append(serialReactions.get(j))
                            } else
                                sb.append(serialReactions.get(j))
                            if (j < serialReactions.length() - 1)
                                sb.append("<br/>")
                        }
                    } catch (e: JSONException) {
                        EpocLogger.error(e)
                    }
                } else {
                    sb.append(bulletPrefix).append(noneReportedText)
                }
                // Added even when the array is missing or empty, in which case it shows the single
                // placeholder bullet.
                dataList.add(SimpleItem("Serious Reactions", sb.toString(), true))

                val sb1 = StringBuilder()
                // Same bullet, bolding and placeholder rules as the serious card, built in its own
                // buffer.
                if (commonReactions != null && commonReactions.length() != 0) {
                    try {
                        val jsonSize = commonReactions.length()
                        for (j in 0 until jsonSize) {
                            sb1.append(bulletPrefix)
                            if (drugTypeOTC) {
                                val reaction = commonReactions.get(j).toString()
                                val start = reaction.indexOf("[")

                                if (start > 0) {
                                    sb1.append("<b>")
                                        .append(reaction.substring(0, start))
                                        .append("</b>")
                                        .append(reaction.substring(start))
                                } else
                                    sb1.append(commonReactions.get(j))
                            } else
                                sb1.append(commonReactions.get(j))
                            if (j < commonReactions.length() - 1)
                                sb1.append("<br/>")
                        }
                    } catch (e: JSONException) {
                        EpocLogger.error(e)
                    }
                } else {
                    sb1.append(bulletPrefix).append(noneReportedText)
                }
                dataList.add(SimpleItem("Common Reactions", sb1.toString(), true))
            }
            // Added for both altmed and non-altmed layouts.
            monoSubclassList.add("Adverse Reactions")
        }

        else if (reportStr == rxPharmacologyKey) {
            // The unknownText fallback is used only when the key is missing from info1.
            metabolism = info1!!.optString(metabolismKey, unknownText)
            excretion = info1.optString(excretionKey, unknownText)
            moa = info1.optString(mechanismOfActionKey, unknownText)

            //Metabolism card
            dataList.add(SimpleItem("Metabolism", metabolism, false))
            //Excretion card
            dataList.add(SimpleItem("Excretion", excretion, false))
            //CLASSIFICATION CARD (subclasses)
            dataList.add(CardItem(drugType, doc))

            // Labels are returned in this order, even though the mechanism card is added after the
            // classification card.
            monoSubclassList.add("Subclasses")
            monoSubclassList.add("Pharmacology")
            //Mechanism of Action Card
            dataList.add(SimpleItem("Mechanism of Action", moa, false))
        }

        // Uses field_name from info1 of the first doc, not the dosing info's field_name that
        // addDrugCards checks.
        val headerItem = HeaderItem(title, genericName, resultId, fieldName)
        headerItem.isSelected = isSelected
        // Inserting at 0 and 1 puts the header and cards ahead of anything already in the list,
        // including dosing cards added earlier. For example, [Content, Schedule, Dose] becomes
        // [Header, Schedule, Metabolism, Excretion, Card, MoA, Content, Schedule, Dose].
        resultList.add(0, headerItem)
        resultList.addAll(1, dataList)

        return monoSubclassList
    }


    /**
     * Appends a ContentItem and a ScheduleItem, an optional bold warning card, then for each
     * indication a TitleItem followed by one DrugDoseItem per dose. isAdult selects the adult or
     * peds keys. Any exception is logged and ends the method, keeping the items already appended.
     */
    fun addDosingCards(
        searchFragment: SearchResultsFragment,
        response: SearchResultResponse,
        dataList: MutableList<ViewItem>,
        isAdult: Boolean,
        offlineOnly: Boolean,
        dirty: Boolean
    ) {

        try {
            val doc = response.firstDoc
            val dosingDoc = response.dosingInfo
            val title = response.title
            val resultId = response.resultId

            val genericName = doc.optString("generic_name", "")
            val deaFda = doc.optString("DEA_FDA")
            val bbwStatus = doc.optBoolean("bbw_status")

            val dosingKey: String
            val doseFormKey: String
            if (isAdult) {
                dosingKey = "adult_dosing"
                doseFormKey = "adult_dosage_forms"
            } else {
                dosingKey = "peds_dosing"
                doseFormKey = "peds_dosage_forms"
            }
            val dosage_forms = dosingDoc.optString(doseFormKey)
            val dosingArray = dosingDoc.optJSONArray(dosingKey)
            // Dose cards are built only when this is true; the ContentItem is added either way and
            // is told whether doses exist.
            val hasValidDoses = dosingArray != null && dosingArray.length() != 0

            val contentItem = ContentItem(title, genericName, isAdult, dosage_forms, hasValidDoses, resultId, offlineOnly, dirty)
            dataList.add(contentItem)

            dataList.add(ScheduleItem(searchFragment, doc, resultId, deaFda, bbwStatus, dirty, offlineOnly))

            if (hasValidDoses) {
                // With a null fallback a missing warning yields null, so no warning card is added.
                // When a warning exists, its card has no indication and no calculator data.
                val warning = dosingDoc.optString("warning", null)
                if (warning != null) {
                    val boldWarning = "<b>$warning</b>"
                    dataList.add(DrugDoseItem("", boldWarning, "", title, dosage_forms!!, dirty, true, resultId))
                }
                val jsonSize = dosingArray!!.length()
                for (j in 0 until jsonSize) {
                    // Entries that are not JSON objects are skipped without adding a title.
                    val doseObj = dosingArray.optJSONObject(j)
                    if (doseObj != null) {
                        val indication = doseObj.optString("indication")
                        dataList.add(TitleItem(indication))

                        val doseArray = doseObj.optJSONArray("doses")
                        if (doseArray != null && doseArray.length() > 0) {
                            val doseJSONSize = doseArray.length()
                            for (k in 0 until doseJSONSize) {
                                val drugDoseContent = StringBuilder()

                                val jsonDose = doseArray.optJSONObject(k).optString("dose") // this is not html formatted.
                                val jsonDoseInfo = doseArray.optJSONObject(k).optString("dose_info") // this is not html formatted
                                val dose_info_list = doseArray.optJSONObject(k).optJSONArray("dose_info_list")

                                // Angle brackets are escaped and only the four br forms are
                                // restored, so line breaks are the only markup that survives: "5
                                // mg<br/>max <10" becomes "5 mg<br/>max &#60;10".
                                val doses = jsonDose.replace("<", "&#60;").replace(">", "&#62;")
                                var doseInfo = jsonDoseInfo.replace("<", "&#60;").replace(">", "&#62;")

                                // The dose line is always bold, with its br tags restored.
                                drugDoseContent.append("<b>"
                                        +  doses.replace("&#60;br/&#62;", "<br/>")
                                    .replace("&#60;br&#62;", "<br>")
                                    .replace("&#60;BR/&#62;", "<BR/>")
                                    .replace("&#60;BR&#62;", "<BR>") + "</b>")

                                var showDosingCalculator = false
                                var dosingCalcData = ""

                                // A non-empty dose_info_list replaces dose_info. Each entry is
                                // escaped on its own, and entries are joined by a blank line, so
                                // ["a","b"] becomes "a<br/><br/>b".
                                if (dose_info_list != null && dose_info_list.length() > 0) {
                                    val stringBuffer = StringBuffer()
                                    for (j in 0 until dose_info_list.length()) {
                                        var dose_info = dose_info_list.getString(j)
                                        dose_info = dose_info.replace("<", "&#60;").replace(">", "&#62;")
                                        stringBuffer.append(dose_info)
                                        if (j!=dose_info_list.length()-1)
                                            stringBuffer.append("<br/><br/>")
                                    }
                                    doseInfo = stringBuffer.toString()
                                }

                                // The detail block is skipped when the text is blank or is the
                                // literal word null in any letter case.
                                if (!("null" == doseInfo.toLowerCase(Locale.getDefault()) || doseInfo.isBlank())) {
                                    drugDoseContent.append("<br/><br/>")
                                    drugDoseContent.append(doseInfo.replace("&#60;br/&#62;", "<br/>")
                                            .replace("&#60;br&#62;", "<br>")
                                            .replace("&#60;BR/&#62;", "<BR/>")
                                            .replace("&#60;BR&#62;", "<BR>"))

                                    // The flag checks only the detail text, while calculator data
                                    // is set when either text has "/kg". Both checks run only
                                    // inside this block, so a "10 mg/kg" dose with a blank detail
                                    // gets no calculator data.
                                    showDosingCalculator = doseInfo.contains("/kg")
                                    if (doseInfo.contains("/kg") || doses.contains("/kg")) {
                                        // the calculator gets the raw dose texts
                                        dosingCalcData = jsonDose.trim { it <= ' '} + "\n" + jsonDoseInfo.trim { it <= ' ' }
                                    }
                                }

                                // The flag is only logged; it is not passed to the dose item.
                                EpocLogger.debug("show dosing calculator? $showDosingCalculator")

                                val drugDose = drugDoseContent.toString()

                                // True for the final dose of each indication, not just the final
                                // dose overall.
                                val lastItem: Boolean = (k==doseArray.length()-1)
                                dataList.add(DrugDoseItem(indication, drugDose, dosingCalcData,title,dosage_forms!!,dirty, lastItem,resultId))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
    }

    /**
     * Fills dataList for one search response: a state item alone, or dosing cards, reaction cards,
     * a divider and an info item.
     */
    fun addDrugCards(pending: Boolean, cached: Boolean, searchLongTerm: String,
                       offlineOnly: Boolean, dirty: Boolean, searchTerm: String,
                       searchFragment: SearchResultsFragment,
                       mActivity: SearchActivity,
                       dataList: MutableList<ViewItem>,
                       searchResponse: SearchResultResponse) {
        val resultId = searchResponse.resultId
        val doc = searchResponse.firstDoc
        val dosingDoc = searchResponse.dosingInfo
        val title: String

        var dosingType = DosingType.NO_DOSING

        // && binds tighter than ||, so the state item is shown when the doc or dosing info is
        // missing, or when the search is both pending and offline-only.
        if (doc == null || dosingDoc == null || pending && offlineOnly) {
            dataList.add(SearchStateItem(pending, cached, dirty, offlineOnly, searchLongTerm, searchTerm, searchFragment, mActivity,searchResponse))
            return
        }

        var showAdult = false
        var showPeds = false

        // adult dosing cards first, then pediatric dosing cards
        var adultDosing = dosingDoc.optString("adult_dosing")
        // optString returns an array's JSON text, so an empty adult_dosing array gives "[]"
        // (length 2). That still calls addDosingCards, which adds a ContentItem and ScheduleItem
        // marked as having no valid doses.
        if (adultDosing != null) {
            adultDosing = adultDosing.trim { it <= ' ' }
            val jsonDoseLength = adultDosing.length

            if (jsonDoseLength > 0) {
                showAdult = true
                addDosingCards(searchFragment, searchResponse, dataList, true, offlineOnly, dirty)
                dosingType = DosingType.IS_ADULT_DOSING
            }
        }

        var pedsDosing = dosingDoc.optString("peds_dosing")
        if (pedsDosing != null) {
            pedsDosing = pedsDosing.trim { it <= ' ' }
            val jsonDoseLength = pedsDosing.length

            if (jsonDoseLength > 0) {
                showPeds = true
                addDosingCards(searchFragment, searchResponse, dataList, false, offlineOnly, dirty)
                dosingType = DosingType.IS_PEDS_DOSING
            }
        }

        var showDose = false
        if (showAdult || showPeds) {
            showDose = true
        }

        var monoSubclassList: ArrayList<String>? = null

        var showInfo = false

        // Read from the dosing info, whereas buildReactionCards takes its header field name from
        // info1 of the first doc.
        val fieldName = dosingDoc.optString("field_name", "")
        if (fieldName.length > 0) {
            // These cards are inserted at the front of dataList, ahead of the dosing cards added
            // above.
            monoSubclassList = buildReactionCards(searchFragment, searchResponse, dataList, dirty, offlineOnly)
            showInfo = true
        }

        // divider and info card only when there is dosing or report info
        if (showDose || showInfo) {
            title = searchResponse.title
            dataList.add(DividerItem(title))

            // With reaction info, the item carries the built section labels. Otherwise it carries
            // the dosing type, which is peds whenever peds cards were added.
            if (showInfo)
            //only show click to view information
            //if there are more info data to show
                dataList.add(SearchResultItem(searchFragment, doc, "rx", resultId, monoSubclassList,offlineOnly))
            else
                dataList.add(SearchItem(searchFragment, doc, "rx", dosingType, resultId, offlineOnly))

        }
    }
}
