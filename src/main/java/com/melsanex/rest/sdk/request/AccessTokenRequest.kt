/*
 * Immutable request value that holds a single refresh token string.
 */
package com.melsanex.rest.sdk.request

data class AccessTokenRequest(val refreshToken: String)
