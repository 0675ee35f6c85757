/*
 * Groups courses under a section, where both the activities list and the title may be null.
 */
package com.melsanex.rest.sdk.response

data class CmeSection(
    val processInstanceId: String,
    val processVersionId: String,
    val subtype: String,
    val activities: List<CmeCourse>?,
    val subTypeId: Int,
    val title:String?
)
