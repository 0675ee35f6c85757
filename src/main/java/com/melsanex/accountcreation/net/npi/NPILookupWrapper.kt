/*
 * Wraps a lookup reply's results array.
 */
package com.melsanex.accountcreation.net.npi

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * items stays null when the reply has no results key.
 */
data class NPILookupWrapper(
    @Expose
    @SerializedName("results") val items: List<com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem>? = null
)
