/*
 * Gson target for the configuration discovery reply: service, action and transdata stay raw
 * strings, and the data object is parsed into a ConfigWrapper.
 */
package com.melsanex.net.discovery.config.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so two parsed replies are equal only when they are the
 * same instance.
 */
class ConfigDiscoveryResponse(@SerializedName("service")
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
                              var data: ConfigWrapper?)
