/*
 * Wraps one non-null response string; data class equality compares only that string.
 */
package com.melsanex.rest.sdk.response

data class FeedBackSubmitResponse(val response: String)
