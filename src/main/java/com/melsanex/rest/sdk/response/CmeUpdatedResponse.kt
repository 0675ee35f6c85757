/*
 * Top-level response for one user, holding a nullable list of CmeSection entries.
 */
package com.melsanex.rest.sdk.response

data class CmeUpdatedResponse(
    val processInstanceId: String,
    val processVersionId: String,
    val userId: Int,
    val sections: List<CmeSection>?,
)
