/*
 * Carries one in-app feedback submission with every field held as a string. Its string form is the
 * Gson JSON of the whole object.
 */
package com.melsanex.feedback.inappfeedback

import com.google.gson.Gson

data class FeedbackRequest(
    val token: String,
    val platform: String,
    val preferredEmail: String,
    val user: String,
    val buildNumber: String,
    val deviceSystemVersion: String,
    val deviceModel: String,
    val availableMemory: String,
    val availableDiskSpace: String,
    val timestamp: String,
    val sessionID: String,
    val starRating: String,
    val comment: String,
    val lastSyncDate: String,
    val source: String,
    val _pid: String,
    val attachment: String,
    val appVersion: String
) {
    override fun toString(): String {
        // Gson's default naming uses the property names as JSON keys, so _pid keeps its
        // underscore.
        return Gson().toJson(this)
    }
}
