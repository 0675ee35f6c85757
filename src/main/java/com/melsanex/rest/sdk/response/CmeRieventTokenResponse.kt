/*
 * Holds destination, access code and redirect URL strings; userId is a Double, not an Int as in
 * BffLoginResponse.
 */
package com.melsanex.rest.sdk.response

data class CmeRieventTokenResponse(
        val userId: Double,
        val destination: String,
        val accessCode: String,
        val redirectUrl: String
)
