/*
 * Builds property maps for three search analytics events (no results, feedback submit and feedback
 * click) and hands each to the given TrackerRegistry under a fixed event name. Every map gets a
 * fixed event ID and the current wall-clock time in milliseconds as a string. Nothing is kept
 * between calls.
 */
package com.melsanex.activities.search

import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps

object SearchAnalytics {

    @JvmStatic
    fun trackNoResults(
        analyticsTrackingManager: TrackerRegistry,
        searchTerm: String,
        searchMode: String,
        tool: String
    ) {
        val evtTimestamp = System.currentTimeMillis()
        val noResultsEventBundle = HashMap<String, String>()

        noResultsEventBundle.put("Event ID", "taxo114.0")
        noResultsEventBundle.put("event timestamp", evtTimestamp.toString())
        noResultsEventBundle.put("Search Term", searchTerm)
        noResultsEventBundle.put("Search Mode", searchMode)
        noResultsEventBundle.put("Tool", tool)

        analyticsTrackingManager.sendEvent("All Tools - Search Bar - No Search Results", noResultsEventBundle)
    }

    @JvmStatic
    fun trackFeedbackSubmit(
        analyticsTrackingManager: TrackerRegistry,
        description: String,
        rating: String,
        status: String
    ) {
        val evtTimestamp = System.currentTimeMillis()
        // Status is reduced to two values. Exactly "Success" passes through, and anything else,
        // including "success" or an empty string, is sent as "Failure".
        val eventProperties = Maps.mapOf(
            "Event ID", "taxo351.0",
            "Description", description,
            "event timestamp", evtTimestamp.toString(),
            "Status", if (status == "Success") "Success" else "Failure"
        )
        // Rating is added only when it has a non-whitespace character, so "" or "  " leaves the
        // key out instead of sending an empty value.
        if (rating.isNotBlank()) {
            eventProperties["Rating"] = rating
        }
        analyticsTrackingManager.sendEvent("Universal Search - Feedback - Submit", eventProperties)
    }

    @JvmStatic
    fun trackFeedbackClick(
        analyticsTrackingManager: TrackerRegistry,
        searchTerm: String
    ) {
        val evtTimestamp = System.currentTimeMillis()
        val feedbackClickEventBundle = HashMap<String, String>()

        feedbackClickEventBundle.put("Event ID", "taxo352.0")
        feedbackClickEventBundle.put("event timestamp", evtTimestamp.toString())
        feedbackClickEventBundle.put("Search Term", searchTerm)

        analyticsTrackingManager.sendEvent("Universal Search - Feedback - Click", feedbackClickEventBundle)
    }

}
