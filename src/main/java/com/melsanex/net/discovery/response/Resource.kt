/*
 * One group in a discovery reply: a baseuri string and a list of child groups, each with its own
 * baseuri and string list.
 */
package com.melsanex.net.discovery.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Resource(@SerializedName("baseuri")
                    @Expose
                    var baseuri: String?,
                    @SerializedName("resources")
                    @Expose
                    var resources: List<ResourceChild>?)
