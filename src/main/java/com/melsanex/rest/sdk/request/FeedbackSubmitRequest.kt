/*
 * Carries one feedback submission as eighteen constructor properties, all strings except the
 * categories list; toString turns the whole object into JSON through Gson.
 */
package com.melsanex.rest.sdk.request

import com.google.gson.Gson

/**
 * Feedback request class for submitting feedback.
 * This is a data carrier object only. No logic or conversion is applied in the models
 */
data class FeedbackSubmitRequest(val userId: String,
                                 val priority: String,
                                 val categories: ArrayList<String>,
                                 val appVersion: String,
                                 val availableDiskSpace: String,
                                 val availableMemory: String,
                                 val buildNumber: String,
                                 val browserVersion: String,
                                 val description: String,
                                 val deviceModel: String,
                                 val deviceSystemVersion: String,
                                 val deviceOS: String,
                                 val deviceTimestamp: String,
                                 val lastSyncDate: String,
                                 val platform: String,
                                 val preferredEmail: String,
                                 val sessionID: String,
                                 val rating: String) {

    /**
     * Replaces the generated data-class form, so printing or interpolating an instance gives JSON
     * with every property, email and session ID included.
     */
    override fun toString() : String{
        // A fresh Gson is built per call; keys use the property names as written, e.g. sessionID.
        return Gson().toJson(this)
    }

}
