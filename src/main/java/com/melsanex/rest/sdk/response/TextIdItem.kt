/*
 * Pairs an integer id with its text as an immutable value.
 */
package com.melsanex.rest.sdk.response

data class TextIdItem(
        val id: Int,
        val text: String
)
