/*
 * Second level of the resource tree: a baseuri and a flat list of resource strings, each nullable,
 * so a missing key stays null.
 */
package com.melsanex.net.discovery.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResourceChild(@SerializedName("baseuri")
                         @Expose
                         var baseuri: String?,
                         @SerializedName("resources")
                         @Expose
                         var resources: List<String>?)
