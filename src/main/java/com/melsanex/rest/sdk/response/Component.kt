/*
 * Relevance breakdown values; specialty is a whole number, the other three are doubles.
 */
package com.melsanex.rest.sdk.response

data class Component(
    val occupation: Double,
    val specialty: Int,
    val recentPublication: Double,
    val dither: Double
)
