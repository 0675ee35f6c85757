/*
 * Pairs an Int user id and email with a Tokens value.
 */
package com.melsanex.rest.sdk.response

data class BffLoginResponse(
        val userId: Int,
        val email: String,
        val tokens: Tokens
)
