/*
 * Holds two URL strings, each of which may be null.
 */
package com.melsanex.rest.sdk.response

data class Urls(
        val adServerUrl: String?,
        val dxBaseImageUrl: String?
)
