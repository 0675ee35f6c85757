/*
 * Course card listed within a feed section; every field is nullable, and thumbnailUrl is untyped.
 */
package com.melsanex.rest.sdk.response

data class RecommendedCourseCard(
    val accessCode: String?,
    val creditText: String?,
    val durationInMinutes: Int?,
    val id: String?,
    val shareableUrl: String?,
    val thumbnailUrl: Any?,
    val expirationDate: String?,
    val title: String?,
    val relevance: Relevance?
)
