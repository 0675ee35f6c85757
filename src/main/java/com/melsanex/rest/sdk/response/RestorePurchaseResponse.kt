/*
 * Wraps the single non-null string result of restoring a purchase.
 */
package com.melsanex.rest.sdk.response

data class RestorePurchaseResponse(
    val response: String
)
