/*
 * Holds a single non-null access token string as an immutable value.
 */
package com.melsanex.rest.sdk.response

data class AccessTokenResponse(val accessToken: String)
