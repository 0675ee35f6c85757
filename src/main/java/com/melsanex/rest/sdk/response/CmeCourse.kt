/*
 * Holds one course listed in a CmeSection; every property is nullable, so any value may be absent
 * and readers must check for null.
 */
package com.melsanex.rest.sdk.response

data class CmeCourse(
    val accessCode: String?,
    val creditText: String?,
    val durationInMinutes: Int?,
    val activityId: String?,
    val durationText: String?,
    val shareableUrl: String?,
    val thumbnailUrl: String?,
    val expirationDate: String?,
    val chipText: String?,
    val title: String?,
    val creditAmount: Double?,
    val mediaFormat: String?,
    val mediaFormatId: Int?,
    val expirationInDays: Int?,
    val announcementText: String?
)
