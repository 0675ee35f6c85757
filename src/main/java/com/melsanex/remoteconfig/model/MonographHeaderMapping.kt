/*
 * Maps monograph section keys from remote config to header strings, with one nullable field for
 * each section key.
 */
package com.melsanex.remoteconfig.model

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent from the JSON, so callers need a fallback for a
 * missing header.
 */
class MonographHeaderMapping {
    @SerializedName("hxexam")
    var hxexam: String? = null

    @SerializedName("differentials")
    var differentials: String? = null

    @SerializedName("tests")
    var tests: String? = null

    @SerializedName("diag_approach")
    var diagApproach: String? = null

    @SerializedName("tx_approach")
    var txApproach: String? = null

    @SerializedName("tx_options")
    var txOptions: String? = null

    @SerializedName("tx_emerging")
    var txEmerging: String? = null

    @SerializedName("complications")
    var complications: String? = null

    @SerializedName("followup")
    var followup: String? = null
}
