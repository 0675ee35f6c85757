/*
 * Pairs an overall score with an optional component breakdown that may be null.
 */
package com.melsanex.rest.sdk.response

data class Relevance(
    val score: Double,
    val components: Component?
)
