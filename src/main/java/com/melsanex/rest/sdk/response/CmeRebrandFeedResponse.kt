/*
 * Holds a feed split into sections, each with an optional list of course cards, which activityList
 * flattens into one list.
 */
package com.melsanex.rest.sdk.response

class CmeRebrandFeedResponse(
    val userId: String?,
    val occupation: String?,
    val specialty: String?,
    val sections: List<Section>?
) {
    /**
     * Rebuilt on every read: appends each section's activities in order, skipping null lists; null
     * sections yield an empty list.
     */
    val activityList: List<RecommendedCourseCard>
        get() {
            val list: MutableList<RecommendedCourseCard> = ArrayList<RecommendedCourseCard>()
            sections?.forEach { section ->
                section.activities?.let { list.addAll(it) }
            }
            return list
        }
}
