/*
 * Builds the home list that combines a specialty card with read and unread news items, and loads
 * the articles behind that card. showSpecialtyIfTargeted decides whether the feature applies and
 * then writes the title and subtitle. loadSpecialtyList fills specialtyArticles, or on failure
 * sets errorText and sends a load-error event. createSpecialtyCard and buildItemList take a
 * snapshot of these LiveData values at call time, so they reflect only the loads that have already
 * finished. The tracking methods send fixed event names with maps of the user's specialty and
 * other details.
 */
package com.melsanex.home.tiles

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.FeatureGates
import com.melsanex.R
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.docalert.DocAlertSearchViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.SpecialtyService
import com.melsanex.core.ContentDownloadApi
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.identifiers.ViewId
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.rest.sdk.response.SpecialtyListResponse.SpecialtyItem
import com.melsanex.util.Maps
import java.util.Locale
import kotlinx.coroutines.launch

open class SpecialtyDocAlertListViewModel(
    private val specialtyRepository: SpecialtyService,
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val configManager: AppConfigManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val newsDisplayManager: NotificationManager2,
    private val webService: ContentDownloadApi
) : DocAlertSearchViewModel(analyticsTrackingManager, epoc, newsDisplayManager, webService) {
    /**
     * Written only by showSpecialtyTitles; while it stays null or empty, buildItemList leaves out
     * the card and the spacer.
     */
    private val specialtyTitle = MutableLiveData<String>()
    fun getSpecialityName(): MutableLiveData<String> = specialtyTitle
    /**
     * Carries the subtitle from showSpecialtyTitles as well as load errors, so a later failure
     * overwrites the subtitle.
     */
    val errorText = MutableLiveData<String>()
    val specialtyArticles = MutableLiveData<List<SpecialtyItem>?>()
    val specialtyNote = MutableLiveData<String>()
    val noDataVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val listVisibility = MutableLiveData<Int>().apply { value = View.VISIBLE }
    private val noDataText = "No Data found"
    private val yesText = "Yes"
    private val noText = "No"

    /**
     * Copies the current title, errorText and article values into a new card; it does not observe
     * later changes.
     */
    fun createSpecialtyCard(): HomeItem {
        return SpecialtyDocAlertCardItem(specialtyTitle.value, errorText.value,
            specialtyArticles.value
        )
    }

    /**
     * With a titled card, two unread items and no read items, the result is [card, spacer,
     * unread1, unread2]. With no title and no news at all, it is just [FiveViewType]. The cast
     * holds because createSpecialtyCard is final and always builds this card type.
     */
    fun buildItemList(): List<HomeItem> {
        val list = ArrayList<HomeItem>()
        val specialtyCard = createSpecialtyCard() as SpecialtyDocAlertCardItem

        if (specialtyCard.title?.isNotEmpty() == true) {
            list.add(specialtyCard)
            list.add(SpacerCardItem())
        }

        val unreadList = newsDisplayManager.unreadItems
        list.addAll(unreadList)
        val readList = newsDisplayManager.readItems

        if (readList.isNotEmpty()) {
            list.add(FourViewType())
            list.addAll(newsDisplayManager.readItems)
        }

        //no unread and no read items
        if (newsDisplayManager.unreadItems.isEmpty() && newsDisplayManager.readItems.isEmpty()) {
            list.add(FiveViewType())
        }

        return list
    }

    /**
     * Uses the profile specialty lowercased with Locale.ROOT. On failure it sets errorText from
     * the error code, or to the generic error when there is no message, and always sends
     * trackLoadError.
     */
    fun loadSpecialtyList() {
        viewModelScope.launch {
            val specialties = Epoc.getAuthCredentials().specialtyText
                val response = specialtyRepository.fetchSpecialties(specialties.lowercase(
                    Locale.ROOT), Epoc.getAuthCredentials().userIdObj)
                if (response.status == LoadState.SUCCESS) {
                    populateArticles(response.data)
                } else {
                    response.errorMessage?.let {
                        handleError(it, response.errorData?.error)
                    } ?: run {
                        errorText.value = epoc.getString(R.string.specialty_error)
                    }
                    trackLoadError(response.errorData?.error)
                }
            }

    }

    /**
     * A code equal to the socket timeout value gives the no-internet text. Other numbers, or a
     * non-numeric code that makes toInt throw, give the generic specialty error.
     */
    private fun handleError(code: String, error: BffError?) {
        try {
            if (code.toInt() == ErrorCode.SocketTimeOut.code) {
                errorText.postValue(epoc.getString(R.string.specialty_no_internet_error))
            } else {
                errorText.value = epoc.getString(R.string.specialty_error)
            }
        } catch (exception: Exception) {
            errorText.value = epoc.getString(R.string.specialty_error)
        }
    }

    /**
     * Flattens the articles of all specialties in order; an empty or null result sets the generic
     * error and leaves specialtyArticles unchanged.
     */
    fun populateArticles(response: SpecialtyListResponse?) {
        val combinedList = ArrayList<SpecialtyItem>()
        response?.specialties?.forEach {
            combinedList.addAll(it.articles)
        }

        if (combinedList.isNotEmpty()) {
            specialtyArticles.value = combinedList
        } else  {
            errorText.value = epoc.getString(R.string.specialty_error)
        }
    }

    /**
     * All three checks must pass: the feature gate, a remote-config target match and the caller's
     * flag. Only then are the titles written and true returned.
     */
    fun showSpecialtyIfTargeted(isSpecialtyEnabled: Boolean): Boolean {
        val specialtyText = Epoc.getAuthCredentials().specialtyText
        return if (FeatureGates.isSpecialtyFeatureEnabled(configManager, epoc) &&
            isTargetedSpecialty(specialtyText) && isSpecialtyEnabled) {
            showSpecialtyTitles(specialtyText)
            true
        } else false
    }

    /**
     * Compares the specialty text exactly as stored in credentials, without lowercasing, against
     * the remote-config value.
     */
    fun isTargetedSpecialty(specialtyText: String): Boolean {
        val targetedSpecialties = remoteConfigManager.appRemoteConfig.targetedSpecialties
        return targetedSpecialties.contains(specialtyText)
    }

    /**
     * Runs the inherited refresh, count and image steps in this fixed order on each view.
     */
    fun onViewed(viewName: ViewId) {
        refreshList()
        resetClickLabel()
        countDocAlerts(viewName)
        refreshCounts()
        createImageTask()
        startImageTasks()
    }

    fun trackSectionView() {
        val properties = Maps.mapOf("Event ID", "taxo930.0",
            "Article Specialty", Epoc.getAuthCredentials().specialtyText)
        analyticsTrackingManager.sendEvent(
            "News - Specialty Feature - Section - View", properties
        )
    }

    /**
     * swipedToZero maps to "Yes" and otherwise to "No" for the Seen All property.
     */
    fun trackSwipe(direction: String, swipedToZero: Boolean) {
        val specialty = Epoc.getAuthCredentials().specialtyText
        val seenAll = if (swipedToZero) yesText else noText
        val map = Maps.mapOf("Event ID", "taxo931.0", "direction", direction,
            "Article Specialty", specialty,"Seen All", seenAll)

        analyticsTrackingManager.sendEvent(
            "News - Specialty Feature - Section - Swipe",
            map
        )
    }

    /**
     * A missing error or a null message is sent as "No Data found", with the current epoch
     * milliseconds as the timestamp string.
     */
    fun trackLoadError(error: BffError?) {
        val message = error?.message ?: noDataText
        val map = Maps.mapOf("Event ID", "taxo939.0",
            "Article Specialty", Epoc.getAuthCredentials().specialtyText,"Error Message", message,
            "Event Timestamp", System.currentTimeMillis().toString())

        analyticsTrackingManager.sendEvent(
            "Specialty Feature - Section - Loading - Error",
            map
        )
    }

    /**
     * Both strings are formatted with the same specialty text, and the subtitle goes into
     * errorText.
     */
    fun showSpecialtyTitles(specialtyText: String) {
        specialtyTitle.value = String.format(epoc.getString(R.string.specialty_title), specialtyText)
        errorText.value = String.format(epoc.getString(R.string.specialty_sub_title), specialtyText)
    }
}
