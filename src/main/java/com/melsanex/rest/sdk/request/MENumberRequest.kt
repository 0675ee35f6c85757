package com.melsanex.rest.sdk.request

/**
 * ME number request model.
 */
data class MENumberRequest(val meNumber: String)
