/*
 * Shows a drug monograph in a WebView and sends analytics events whose content depends on a
 * one-letter drug class. onPrepareContent looks up that class from settings using
 * currentPage.subcategory and reads the navigation section and subsection from extraInfo. The
 * class then picks the drug folder, the suffix added to the notes URI and which tracking events
 * fire. setIdTxType and onReady share pendingLoadCount: each setIdTxType posts message 0 and
 * raises the count, and onReady posts message 1 only when the count drops back to zero.
 */
package com.melsanex.activities.monograph

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.monograph3.ExpandableHtmlBuilder
import com.melsanex.monograph3.Formulary2
import com.melsanex.util.Maps
import com.melsanex.activities.NavigationListActivity
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.NavigationItem
import com.melsanex.identifiers.UiElement
import com.melsanex.logging.EpocLogger

class RxMonographActivity : MonographActivity() {

    /**
     * Empty until onPrepareContent sets it. The code checks for "R", "O" and "A", and while it is
     * empty both setIdTxType and onReady do nothing.
     */
    private var drugClass = ""

    /**
     * Maps "R" to "RX" and "O" to "OTC". Any other value, including "A" and the empty string,
     * gives an empty folder.
     */
    override fun getDrugFolder(): String {
        return when (drugClass) {
            "R" -> "RX"
            "O" -> "OTC"
            else -> ""
        }
    }

    /**
     * Both are set only when the parsed params have at least two entries, and they stay null
     * otherwise. A null navSection is required for the alternatives title change in
     * onPrepareContent.
     */
    private var navSection: String? = null
    private var navSubsection: String? = null
    private val monographUrl = "file:///android_asset/monographhtmlview.html"
    /**
     * Counts setIdTxType calls not yet matched by onReady. For example, two setIdTxType calls
     * raise it to 2. The first onReady lowers it to 1 and sends nothing, and the second lowers it
     * to 0 and posts message 1.
     */
    private var pendingLoadCount = 0

    /**
     * Outer key is the class code ("R", "O" or "A"), and the inner map links a section id to its
     * UiElement. The initial capacity matches those three codes.
     */
    private val sectionMaps: MutableMap<String, MutableMap<String?, UiElement>> = HashMap(3)

    // Goal:  build maps that ties section name in the idtx message to metrics.
    @Synchronized
    private fun initSectionMaps() {
        // A new HashMap is made for each class rather than clearing this one, because sectionMaps
        // keeps a reference to it. Clearing would empty the map already stored under the earlier
        // class.
        var map = HashMap<String?, UiElement>()
        map["adult"] = UiElement.RXAdultDosingDetail
        map["ped"] = UiElement.RXPedsDosingDetail
        map["black_box"] = UiElement.RXBlackBoxWarningDetail
        map["caution"] = UiElement.RXContraindicationsDetail
        map["adverse"] = UiElement.RXAdverseReactionsDetail
        map["interaction"] = UiElement.RXMonoInteractions
        map["interaction_overview"] = UiElement.NHL
        map["safety"] = UiElement.RXSafetyDetail
        map["pregnancy"] = UiElement.RXPregnancyLactationDetail
        map["pharmac"] = UiElement.RXPharmaDetail
        map["pricing"] = UiElement.RXMfrPricingDetail
        map["pill"] = UiElement.RXImageList
        sectionMaps["R"] = map

        map = HashMap()
        map["uses"] = UiElement.RXOTCUsesDetail
        map["dos"] = UiElement.RXOTCDosingDetail
        map["formulations"] = UiElement.RXOTCFormulationsDetail
        map["caution"] = UiElement.RXOTCContraindicationsCausesDetail
        map["interaction"] = UiElement.RXOTCMonoInteractions
        map["interaction_overview"] = UiElement.NHL
        map["adverse"] = UiElement.RXOTCAdverseReactionsCausesDetail
        map["safpharm"] = UiElement.RXOTCSafetyPharmDetail
        map["pricing"] = UiElement.RXOTCMfrPricingDetail
        map["alts"] = UiElement.RXOTCAlternatives
        sectionMaps["O"] = map

        map = HashMap()
        map["repuse"] = UiElement.RXAltMedReportedUsesDetail
        map["repdos"] = UiElement.RXAltMedReportedDosesDetail
        map["caution"] = UiElement.RXAltMedCautionsDetail
        map["interaction"] = UiElement.RXAltMedMonoInteractions
        map["interaction_overview"] = UiElement.NHL
        map["adverse"] = UiElement.RXAltMedAdverseReactionsDetail
        map["syns"] = UiElement.RXAltMedSynonymsDetail
        map["other"] = UiElement.RXAltMedOtherInfoDetail
        sectionMaps["A"] = map

    }

    /**
     * Acts only for alt meds ("A") and sends at most one category-select event.
     */
    private fun trackAltMedSectionSelect(section: String) {
        if ("A" == drugClass) {
            val labels = ExpandableHtmlBuilder.getTitleOverrides()
            for ((key, title) in labels) {
                // The section is matched against override values without regard to case, and the
                // key of the match is sent. The loop stops at the first match, so at most one
                // event is sent.
                if (section.equals(title, ignoreCase = true)) {
                    // Because the match ignores case, a section "CAUTION" matches the title
                    // "caution" and is reported as "Cautions" instead of the override key.
                    val sectionName =
                        if ("caution" == title) "Cautions" else key
                    TrackerRegistry.trackEvent(
                        "Alt Meds - Monograph - Category - Select",
                        Maps.mapOf(
                            "Event ID",
                            "taxo528.0",
                            "Alt Med Name",
                            currentPage!!.extra,
                            "Section Name",
                            sectionName
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Non-alt-med counterpart of trackAltMedSectionSelect: it sends the key of the first override
     * whose title equals the heading, ignoring case. A null heading sends nothing.
     */
    private fun trackDrugHeadingSelect(heading: String?) {
        if (heading != null && drugClass != "A") {
            val labels = ExpandableHtmlBuilder.getTitleOverrides()
            for ((key, value) in labels) {
                if (heading.equals(value, ignoreCase = true)) {
                    TrackerRegistry.trackEvent(
                        "Drugs - Drug Monograph - Heading - Select",
                        Maps.mapOf(
                            "Event ID",
                            "taxo26.1",
                            "Drug ID",
                            parseIdPlusOne(currentPage!!.subcategory).toString(),
                            "Drug Name",
                            currentPage!!.extra,
                            "Heading Name",
                            key
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * When status is 4 the error screen is started, and super.handleUriLookup still runs
     * afterwards for every status.
     */
    override fun handleUriLookup(status: Int) {
        if (status == 4) {
            startActivity(Intent(this, MonographLoadErrorActivity::class.java))
        }
        super.handleUriLookup(status)
    }

    /**
     * super runs first, then the drug class is read. currentPage must be non-null here, or the !!
     * throws.
     */
    override fun onPrepareContent() {
        super.onPrepareContent()
        drugClass =
            Epoc.getInstance().getSettings().getDrugClass(currentPage!!.subcategory)

        // The !! throws if parseRxParams returns null. With fewer than two entries, navSection and
        // navSubsection keep their previous values.
        val params: Array<String>? =
            NavigationListActivity.RxFilterCodec.parseRxParams(extraInfo)
        if (params!!.size >= 2) {
            navSection = params[0]
            navSubsection = params[1]
        }

        // The title is replaced only on the alternatives list page when no section was requested.
        if (navSection == null && "list/alternatives" == currentPage!!.path) {
            val ab = supportActionBar
            if (ab != null) {
                ab.setTitle(R.string.alternative_medicines)
            }
        }
    }

    /**
     * Appends "&type=otc" for class "O" and "&type=alt" for "A". For "R" and any other class the
     * URI from super is returned unchanged.
     */
    override fun buildNotesUri(base: Uri): String {
        var trackUrl = super.buildNotesUri(base)
        if ("O" == drugClass) {
            trackUrl = "$trackUrl&type=otc"
        } else if ("A" == drugClass) {
            trackUrl = "$trackUrl&type=alt"
        }

        return trackUrl
    }

    /**
     * super fills the map first, and these puts overwrite any values it stored under the same
     * keys. For alt meds, or a null paramKey, only the entries from super remain.
     */
    override fun addTrackingParams(
        eventProperties: MutableMap<String, String?>, paramKey: String?,
        command: String?, value: String?
    ) {
        super.addTrackingParams(eventProperties, paramKey, command, value)

        if (paramKey != null && drugClass != "A") {
            eventProperties["Event ID"] = paramKey
            eventProperties["Drug ID"] = parseIdPlusOne(currentPage!!.subcategory).toString()
            eventProperties["Drug Name"] = currentPage!!.extra
        }
    }

    /**
     * Ignored while drugClass is empty, so the count moves only after onPrepareContent has set a
     * class.
     */
    override fun onReady() {
        if (!drugClass.isEmpty()) {
            pendingLoadCount--
            if (pendingLoadCount == 0) {
                messageHandler.setStackTrace(Thread.currentThread().stackTrace)
                Message.obtain(
                    messageHandler,
                    1,
                    0,
                    0
                )
                    .sendToTarget()
            }
        }
    }

    /**
     * The count is raised and message 0 is posted before any tracking check. A "black_box" id that
     * returns early still takes part in the onReady pairing.
     */
    override fun setIdTxType(id: String) {
        if (!drugClass.isEmpty()) {
            pendingLoadCount++

            messageHandler.setStackTrace(Thread.currentThread().stackTrace)
            Message.obtain(
                messageHandler,
                0,
                0,
                0
            )
                .sendToTarget()

            // The section maps are built on the first call that has a known class, not in
            // onCreate.
            if (sectionMaps.isEmpty()) {
                initSectionMaps()
            }

            if ("black_box" == id && !bridge.isTrackingEnabled) {
                return
            }

            // Both are called, but one acts only for class "A" and the other only for other
            // classes, so at most one event is sent.
            trackDrugHeadingSelect(id)
            trackAltMedSectionSelect(id)
        }
    }

    /**
     * Gives the label sent as "Drug Type" in the monograph view event. Empty or unrecognised
     * classes give "Unknown".
     */
    fun drugTypeLabel(): String {
        when (drugClass) {
            "R" -> return "Rx"
            "O" -> return "OTC"
            "A" -> return "Alt Med"
        }
        return "Unknown"
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // This runs after super.onCreate. currentPage may still be null here, and the method logs
        // that case and sends nothing.
        trackMonographView()
    }

    /**
     * The events are sent before super decides, so a click is tracked even when
     * super.canNavigateTo returns false.
     */
    override fun canNavigateTo(item: NavigationItem, arguments: String?): Boolean {
        if ("alternatives" == item.path) {
            TrackerRegistry.trackEvent(
                "Drugs - Drug Monograph - Alternatives - Click",
                Maps.mapOf(
                    "Event ID",
                    "taxo370.0",
                    "Drug Name",
                    currentPage!!.extra
                )
            )
        }

        // Sent when moving to another drug's monograph. It records both the current drug and the
        // target item as the generic equivalent.
        if ("monograph" == item.path && drugClass != "A") {
            TrackerRegistry.trackEvent(
                "Drugs - Drug Monograph - Generic Equivalents List - Click",
                Maps.mapOf(
                    "Event ID", "taxo121.0",
                    "Drug ID", parseIdPlusOne(currentPage!!.subcategory).toString(),
                    "Drug Name", currentPage!!.extra,
                    "Generic Drug ID", parseIdPlusOne(item.subcategory).toString(),
                    "Generic Drug Name", item.extra
                )
            )
        }
        return super.canNavigateTo(item, arguments)
    }

    /**
     * Builds the "Drugs - Drug Monograph - View" event. It looks up the drug's parent record to
     * fill the generic name and ID, and the active formulary to fill the formulary fields.
     */
    private fun trackMonographView() {
        val nd = currentPage
        if (nd != null) {
            val drugName = nd.extra

            var genericDrugName = ""
            var genericDrugId = ""

            // let runs even for a null subcategory, which is replaced by "-1" before being parsed
            // and passed to getDrugWithParent.
            nd.subcategory.let {
                var drugId2Parse = it
                if (drugId2Parse == null) {
                    drugId2Parse = "-1"
                }
                val drugRecord = Epoc.getInstance().getDatabaseManager().getDrugWithParent(drugId2Parse.toInt())

                // If parsing the parent id throws, the name assigned just before it is kept while
                // the ID stays "". For example, this can produce a generic name with an empty
                // generic ID.
                try {
                    drugRecord?.parentDrug?.let {
                        genericDrugName = it.name
                        genericDrugId = parseIdPlusOne(it.id.toString()).toString()
                    }
                } catch (nfe: NumberFormatException) {
                    EpocLogger.debug("No drug for: ${currentPage!!.subcategory}")
                }

                var formularyName = ""
                var formularyCode = ""

                // Alt meds send no view event. The formulary fields stay empty when the preference
                // holds NO_FORMULARY.
                if (drugClass != "A") {
                    val formulary: Formulary2 = Epoc.getInstance().getAppPreferences().getDataState()

                    if (formulary != Formulary2.NO_FORMULARY) {
                        formularyName = formulary.name
                        formularyCode = formulary.lookupCode(drugId2Parse.toInt())
                    }

                    val map = Maps.mapOf(
                        "Event ID", "taxo25.1",
                        "Drug ID", parseIdPlusOne(currentPage!!.subcategory).toString(),
                        "Drug Name", drugName,
                        "Generic Drug Name", genericDrugName,
                        "Generic Drug ID", genericDrugId,
                        "Drug Formulary Name", formularyName,
                        "Drug Formulary Code", formularyCode,
                        "Drug Type", drugTypeLabel()
                    )

                    TrackerRegistry.trackEvent(
                        "Drugs - Drug Monograph - View",
                        map
                    )
                }
            }

        } else {
            EpocLogger.debug("currentPage is null, cannot track monograph")
        }
    }

    /**
     * Reads the class from settings at click time instead of using the drugClass field. Alt-med
     * notes clicks send no event.
     */
    override fun trackNotesClick() {
        val currentDrugClass = Epoc.getInstance().getSettings().getDrugClass(currentPage!!.subcategory)
        if ("A" != currentDrugClass) { // filter alt meds
            TrackerRegistry.trackEvent(
                "Drugs - Drug Monograph - Note - Click",
                Maps.mapOf(
                    "Event ID", "taxo125.0",
                    "Drug ID", parseIdPlusOne(currentPage!!.subcategory).toString(),
                    "Drug Name", currentPage!!.extra
                )
            )
        }
    }

    /**
     * Loads the same bundled HTML page for every monograph.
     */
    override fun loadBaseHtml() {
        webView.loadUrl(monographUrl)
    }
}
