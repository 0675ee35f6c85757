/*
 * Wraps one non-null string as an immutable value with data-class equality.
 */
package com.melsanex.rest.sdk.response

data class TextItem(
        val text: String
)
