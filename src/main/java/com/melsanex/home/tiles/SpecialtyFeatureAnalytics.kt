/*
 * Sends one analytics event per user action in the specialty article viewer. Each method builds a
 * property map from the caller's values plus a fixed event ID and the current time in
 * milliseconds. It hands that map to the injected TrackerRegistry under a fixed event name. The
 * methods share no state except the platform label, which only the view event carries. No call
 * depends on another; each sends at once.
 */
package com.melsanex.home.tiles

import android.app.Application
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

/**
 * Extends AppViewModel with the Application so it can serve as a view model; the registry is the
 * only collaborator the tracking methods use.
 */
open class SpecialtyFeatureAnalytics (epoc: Application, private val analyticsTrackingManager: TrackerRegistry) : com.melsanex.uiassets.ui.AppViewModel(epoc) {
    fun trackBackIconClick(
        contentId: String?,
        currentHeadline: String?,
        position: Int?,
        articleSpecialty: String?) {

        // Maps.mapOf receives labels, each followed by its value. A null position becomes the
        // string "null" through Kotlin's nullable toString, while other null values are passed on
        // as given.
        val props = Maps.mapOf(
            "Event ID", "taxo929.0",
            "Content ID", contentId,
            "Current Headline", currentHeadline,
            "Position", position.toString(),
            "Article Specialty", articleSpecialty,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Back Icon - Click", props)
    }

    fun trackLinkClick(
        contentId: String?,
        currentHeadline: String?,
        url: String,
        position: Int?,
        articleSpecialty: String?
        ) {

        // Same shape as the back-icon event with the URL added; url is the only non-null parameter
        // here.
        val props = Maps.mapOf(
            "Event ID", "taxo926.0",
            "Content ID", contentId,
            "Current Headline", currentHeadline,
            "URL", url,
            "Position", position.toString(),
            "Article Specialty", articleSpecialty,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Link - Click", props)
    }

    fun trackDoneClick(
        articleId: String,
        currentHeadline: String,
        position: Int,
        specialty: String
    ) {

        // Every parameter here is non-null, so position always converts to its digits, for example
        // 3 becomes "3".
        val props = Maps.mapOf(
            "Event ID", "taxo936.0",
            "Content ID", articleId,
            "Position", position.toString(),
            "Article Specialty", specialty,
            "Current Headline", currentHeadline,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Done - Click", props)
    }

    fun trackLoadingError(
        contentId: String?,
        ErrorMsg: String?,
        articleSpecialty: String?
    ) {

        // Carries no headline or position; the error text goes out under the Error Message label
        // exactly as received, null included.
        val props = Maps.mapOf(
            "Event ID", "taxo937.0",
            "Content ID", contentId,
            "Article Specialty", articleSpecialty,
            "Error Message", ErrorMsg,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Loading - Error", props)
    }

    fun trackNextClick(
        contentId: String?,
        currentHeadline: String?,
        nextHeadline: String?,
        position: Int?,
        articleSpecialty: String?
        ) {

        // The nextHeadline argument is sent under the Previous Headline label.
        val props = Maps.mapOf(
            "Event ID", "taxo925.0",
            "Content ID", contentId,
            "Position", position.toString(),
            "Current Headline", currentHeadline,
            "Previous Headline", nextHeadline,
            "Article Specialty", articleSpecialty,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Next - Click", props)
    }

    fun trackSwipe(
        contentId: String?,
        currentHeadline: String?,
        previousHeadline: String?,
        swipe: String,
        position: Int?,
        articleSpecialty: String?) {

        // The swipe string is sent unchanged under the lowercase direction label, alongside both
        // headlines.
        val props = Maps.mapOf(
            "Event ID", "taxo928.0",
            "Content ID", contentId,
            "Position", position.toString(),
            "direction", swipe,
            "Article Specialty", articleSpecialty,
            "Current Headline", currentHeadline,
            "Previous Headline", previousHeadline,
            "Event Timestamp", System.currentTimeMillis().toString()
        )
        analyticsTrackingManager.sendEvent("Specialty Feature - Article - Swipe", props)
    }

    fun trackView(
        contentId: String?,
        currentHeadline: String?,
        position: Int?,
        articleSpecialty: String?
        ) {


        // Only this event adds the Platform entry, read from the platform field.
        val props = Maps.mapOf(
            "Event ID", "taxo924.0",
            "Content ID", contentId,
            "Current Headline", currentHeadline,
            "Position", position.toString(),
            "Article Specialty", articleSpecialty,
            "Event Timestamp", System.currentTimeMillis().toString(),
            "Platform", platform
        )

        analyticsTrackingManager.sendEvent("Specialty Feature - Article - View", props)
    }

    /**
     * Set at construction, before any tracking call can run, so trackView always finds it
     * assigned; nothing in this class reassigns it.
     */
    private var platform: String = "Android"
}
