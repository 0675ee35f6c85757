/*
 * Wraps one non-null response string, which alone decides data class equality.
 */
package com.melsanex.rest.sdk.response

data class ResetNewPasswordResponse (
        val response: String
)
