/*
 * Holds a feed result limit and exposes it as a single-entry map keyed "maxResults".
 */
package com.melsanex.rest.sdk.request

import java.util.HashMap

data class CmeFeedRequest(val maxResults: Double) {
    fun toMap(): Map<String, Double> {
        val params: MutableMap<String, Double> = HashMap()
        params["maxResults"] = maxResults
        return params
    }
}
