/*
 * Data object of a discovery reply: status in errcode and errmsg, the version, delta and size
 * values, and two lists of Resource groups under resources and deletes.
 */
package com.melsanex.net.discovery.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson's String adapter also reads JSON numbers, so version, delta and size arrive as text either
 * way and need parsing before any numeric use.
 */
data class Wrapper(@SerializedName("errcode")
                   @Expose
                   var errcode: String?,
                   @SerializedName("version")
                   @Expose
                   var version: String?,
                   @SerializedName("delta")
                   @Expose
                   var delta: String?,
                   @SerializedName("size")
                   @Expose
                   var size: String?,
                   @SerializedName("resources")
                   @Expose
                   var resources: List<Resource>?,
                   @SerializedName("errmsg")
                   @Expose
                   var errmsg: String?,
                   @SerializedName("deletes")
                   @Expose
                   var deletes: List<Resource>?)
