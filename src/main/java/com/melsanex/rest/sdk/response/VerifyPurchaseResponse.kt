/*
 * Wraps a single response string; as a data class it gets equality and copy.
 */
package com.melsanex.rest.sdk.response

data class VerifyPurchaseResponse(
    val response: String
)
