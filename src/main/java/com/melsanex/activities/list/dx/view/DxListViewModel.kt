/*
 * Backs a disease list screen. It chooses which items to show from an optional category id string,
 * resolves category names and monograph links, and keeps a screen title and the selected category
 * for the view. When a disease is picked it sends an analytics event. Every lookup goes straight
 * to the repository with no caching, and only the title is exposed as LiveData.
 */
package com.melsanex.activities.list.dx.view

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.melsanex.activities.dx.repository.DxListRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.data.model.dx.DxListRecyclerItem
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class DxListViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    application: Application,
    private val dxListRepository: DxListRepository,
    private val remoteConfigManager: RemoteConfigManager
) : AppViewModel(application) {
    /**
     * Written with postValue, so it can be set from any thread, and observers get the latest value
     * on the main thread.
     */
    val title: MutableLiveData<String> = MutableLiveData()
    /**
     * Held in memory only. It is read and written through the getter and setter pair below.
     */
    private var selectedCategory: String? = null

    fun getCategorySelectedState(): String? = selectedCategory

    fun getCategoryName(categoryId: Int): String = dxListRepository.getCategoryName(categoryId)

    fun getMonographUri(monoId: String): Uri = Uri.parse(getMonographUrl(monoId))

    fun getMonographUrl(monoId: String): String = "epoc://dx/monograph/$monoId"

    /**
     * Null or empty input gives all categories. Otherwise the string must parse as an Int, or
     * toInt throws NumberFormatException. For example, "7" asks the repository for topic ids such
     * as "12,15", and that string is split into ["12", "15"] for the topic lookup.
     */
    fun getDxListItems(categoryIds: String?): List<DxListRecyclerItem> {
        val diseaseList = categoryIds?.let {
            if (it.isEmpty()) {
                dxListRepository.getAllCategories()
            } else {
                // split does not trim its pieces, so "12, 15" yields " 15", and a trailing comma
                // yields an empty id.
                dxListRepository.getTopicIds(it.toInt()).let { topicIds ->
                    dxListRepository.getTopicsByIds(topicIds.split(","))
                }
            }
        } ?: dxListRepository.getAllCategories()

        return diseaseList
    }

    fun setCategorySelectedState(selectedCategory: String?) {
        this.selectedCategory = selectedCategory
    }

    fun setTitle(titleString: String) {
        title.postValue(titleString)
    }

    /**
     * Both ids must be numeric strings, or toInt throws before any event is sent. A new resolver
     * is created on every call to label the monograph type using remote config.
     */
    fun trackDiseaseSelect(categoryId: String, monographId: String, diseaseName: String) {
        analyticsTrackingManager.sendEvent(
            "Diseases - Specialty - Disease Select",
            Maps.mapOf(
                "Event ID", "taxo521.0",
                "Specialty Name", getCategoryName(categoryId.toInt()),
                "Disease Name", diseaseName,
                "Monograph Type", MonographSectionResolver().resolveSectionLabel(
                    monographId.toInt(),
                    remoteConfigManager
                ),
                "Flow", "JTBD Flow"
            )
        )
    }
}
