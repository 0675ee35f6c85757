/*
 * Gson target for the resource discovery reply, with the same top-level keys as the config reply
 * but with data parsed into Wrapper.
 */
package com.melsanex.net.discovery.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, its equality, hashCode and toString cover all four properties.
 */
data class DiscoveryResponse(@SerializedName("service")
                             @Expose
                             var service: String?,
                             @SerializedName("action")
                             @Expose
                             var action: String?,
                             @SerializedName("transdata")
                             @Expose
                             var transdata: String?,
                             @SerializedName("data")
                             @Expose
                             var data: Wrapper?)
