/*
 * Nests a single BffError under an error property, one level deep.
 */
package com.melsanex.rest.sdk.errors

data class BffErrorWrapper(val error: BffError)
