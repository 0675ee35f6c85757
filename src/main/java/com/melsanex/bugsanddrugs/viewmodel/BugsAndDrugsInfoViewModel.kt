/*
 * Builds the information screen's content from the repository's loadCachedInfo result once, at
 * construction, and sends the screen's analytics events. When that result exists, each of its
 * sections becomes an entry in sections and emptyState becomes false. When it is null, sections
 * stays empty and emptyState becomes true.
 */
package com.melsanex.bugsanddrugs.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.antibiogram.BugsAndDrugsInfoModel
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class BugsAndDrugsInfoViewModel(
    private val bugsAndDrugsRepository: BugsAndDrugsRepository,
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application
) : AppViewModel(application) {

    val emptyState = MutableLiveData<Boolean>()
    /**
     * Maps each section title (empty when null) to a one-element list holding its body wrapped as
     * an HTML page. The map keeps section order. A repeated title replaces the earlier body but
     * keeps the first one's position.
     */
    val sections = LinkedHashMap<String, ArrayList<String>>()

    private lateinit var bugsAndDrugsInfo: BugsAndDrugsInfoModel

    init {
        val loadedInfo = bugsAndDrugsRepository.loadCachedInfo()

        if (loadedInfo != null) {
            bugsAndDrugsInfo = loadedInfo
            // Must come after the assignment above, because buildSections reads the lateinit field
            // and would throw if it were unset.
            buildSections()
            emptyState.value = false
        } else {
            emptyState.value = true
        }
    }

    private fun wrapHtml(raw: String) = "<html> <body> $raw</body></html>"

    private fun buildSections() {
        bugsAndDrugsInfo.sections?.forEach {
            sections[it.title.orEmpty()] = arrayListOf(wrapHtml(it.body.orEmpty()))
        }
    }

    fun trackInfoClick(action: String, section: String?) {
        val map = Maps.mapOf("Event ID", "taxo912.0", "Action", action)

        // Every action except "Cancel" also reports the section, even when it is null.
        if (action != "Cancel") map["Section"] = section
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Information Screen - Click", map)
    }

    fun trackInfoView(source: String?) {
        val eventData = Maps.mapOf("Event ID", "taxo911.0", "Source", source)
        analyticsTrackingManager.sendEvent("Bugs and Drugs - Information Screen - View", eventData)
    }
}
