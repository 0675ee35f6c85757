/*
 * Converts the remote-config monograph ordering into section titles and back. The init block
 * copies the config's description map, which links section keys to titles, into sectionTitles. The
 * load methods turn the configured key lists for generic, overview and evaluation monographs into
 * titles. findSectionKey maps a shown title back to its key for a given monograph type.
 * trimDxBaseUri is a separate URI helper used when monographs are saved.
 */
package com.melsanex.activities.monograph.sectionorder

import android.content.Context
import com.melsanex.R
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.remoteconfig.model.MonographOrder
import com.melsanex.remoteconfig.util.RemoteConfigManager

class MonographSectionOrder(private val context: Context, private val remoteConfigManager: RemoteConfigManager) {
    /**
     * These lists only grow: calling the matching load method again on the same instance appends
     * the titles a second time.
     */
    private val evaluationSections = ArrayList<String>()
    private val overviewSections = ArrayList<String>()
    private val genericSections = ArrayList<String>()
    var sectionTitles: LinkedHashMap<String, String> =
        LinkedHashMap()
        private set
    private val monographTypes =
        MonographSectionResolver()

    // Swaps the fifth path segment of the URI for the sixth one when the URI is long enough
    fun trimDxBaseUri(dxBaseUri: String): String {
        val description = dxBaseUri.split("/").toMutableList()
        return if (description.size >= 6) {
            description[5] = description[4]
            description.joinToString("/")
        } else return dxBaseUri
    }

    companion object {}

    init {
        val sectionTitles = remoteConfigManager.appRemoteConfig.monographOrder?.description
        // If the config has no monograph order, the map is empty, so each load method returns an
        // empty list and findSectionKey returns "".
        this.sectionTitles = sectionTitles?: LinkedHashMap()
    }



    fun loadGenericSections(remoteConfigManager: RemoteConfigManager): List<String> {
        // Keys with no title in sectionTitles are skipped, and the titles keep the configured key
        // order.
        remoteConfigManager.appRemoteConfig.monographOrder?.generic?.map {
            if(sectionTitles[it] != null){
                genericSections.add(sectionTitles[it]!!)
            }
        }
        return genericSections
    }

    fun loadOverviewSections(remoteConfigManager: RemoteConfigManager): List<String> {
        remoteConfigManager.appRemoteConfig.monographOrder?.overview?.map {
            if(sectionTitles[it] != null){
                overviewSections.add(sectionTitles[it]!!)
            }
        }
        return overviewSections
    }

    fun loadEvaluationSections(remoteConfigManager: RemoteConfigManager): List<String> {
        remoteConfigManager.appRemoteConfig.monographOrder?.evaluation?.map {
            if(sectionTitles[it]!=null){
                evaluationSections.add(sectionTitles[it]!!)
            }
        }
        return evaluationSections
    }

    fun findSectionKey(
        sectionName: String,
        monographType: String,
        order: MonographOrder?
    ): String {
        // Keys are checked in insertion order and the first matching key is returned. A citations
        // title matches for any type. Any other title also needs its key in the order list for the
        // given type. No match, or an unknown type, gives an empty string.
        sectionTitles.keys.forEach {
            if (sectionTitles[it] == sectionName) {
                if (sectionName == context.resources.getString(R.string.citations)) {
                    return it
                } else  {
                    if (monographType == monographTypes.evaluationLabel) {
                        order?.evaluation?.let { evaluationMonographOrder ->
                            if(evaluationMonographOrder.contains(it)) {
                                return it
                            }
                        }
                    } else if (monographType == monographTypes.overviewLabel) {
                        order?.overview?.let { overviewMonographOrder ->
                            if(overviewMonographOrder.contains(it)) {
                                return it
                            }
                        }
                    } else if (monographType == monographTypes.genericLabel) {
                        order?.generic?.let { genericMonographOrder ->
                            if(genericMonographOrder.contains(it)) {
                                return it
                            }
                        }
                    } else if (monographType == monographTypes.fullMonographLabel) {
                        order?.default?.let { defaultMonographOrder ->
                            if(defaultMonographOrder.contains(it)) {
                                return it
                            }
                        }
                    }
                }
            }
        }
        return ""
    }
}
