/*
 * One feed section; only type is required, while title and activities may be null.
 */
package com.melsanex.rest.sdk.response

data class Section(
    val type: String,
    val title: String?,
    val activities: List<RecommendedCourseCard>?
)
