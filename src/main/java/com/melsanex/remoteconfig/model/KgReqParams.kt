/*
 * Request parameters from remote config: search nests three levels of string-keyed maps down to
 * string values, and suggestion nests two.
 */
package com.melsanex.remoteconfig.model

import com.google.gson.annotations.SerializedName

class KgReqParams {
    @SerializedName("permissions")
    val permissions: List<String>? = null

    @SerializedName("search")
    val search: HashMap<String, HashMap<String, HashMap<String, String>>>? = null

    @SerializedName("suggestion")
    val suggestion: HashMap<String, HashMap<String, String>>? = null
}
