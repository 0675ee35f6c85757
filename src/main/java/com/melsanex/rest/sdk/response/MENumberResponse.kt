/*
 * Keeps the expiration date as a plain String, not a parsed date type.
 */
package com.melsanex.rest.sdk.response

data class MENumberResponse(val expirationDateString: String)
