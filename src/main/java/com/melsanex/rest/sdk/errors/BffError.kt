/*
 * Holds an error code string together with its message text.
 */
package com.melsanex.rest.sdk.errors

data class BffError(val code: String, val message: String)
