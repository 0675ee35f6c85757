/*
 * Wraps one required work Address, though that address's own fields may still be null.
 */
package com.melsanex.rest.sdk.response

data class AddressCollection(
        val work: Address
)
