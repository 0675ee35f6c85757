/*
 * Immutable request value with a destination, access code and refresh token, all non-null strings.
 */
package com.melsanex.rest.sdk.request

data class CmeRieventTokenRequest(val destination: String, val accessCode: String, val refreshToken: String)
