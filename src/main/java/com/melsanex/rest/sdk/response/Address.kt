/*
 * Holds state, zipcode and country; each field may be null.
 */
package com.melsanex.rest.sdk.response

data class Address(
        val state: String?,
        val zipcode: String?,
        val country: String?
)
