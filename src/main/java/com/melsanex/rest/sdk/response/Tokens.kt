/*
 * Pairs two non-null token strings in one immutable value object.
 */
package com.melsanex.rest.sdk.response

data class Tokens(
        val refreshToken: String,
        val accessToken: String
)
