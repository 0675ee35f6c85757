/*
 * Ordering data for monograph sections from remote config: several named string lists plus two
 * string-to-string maps.
 */
package com.melsanex.remoteconfig.model

import com.google.gson.annotations.SerializedName

class MonographOrder {
    @SerializedName("default")
    var default: ArrayList<String>? = null

    @SerializedName("generic")
    var generic: ArrayList<String>? = null

    @SerializedName("evaluation")
    var evaluation: ArrayList<String>? = null

    @SerializedName("overview")
    var overview: ArrayList<String>? = null

    /**
     * LinkedHashMap keeps entries in the order Gson reads them from the JSON object.
     */
    @SerializedName("mappings")
    var mappings: LinkedHashMap<String, String>? = null

    @SerializedName("description")
    var description: LinkedHashMap<String, String>? = null

}
