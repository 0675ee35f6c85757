/*
 * Gson-mapped monograph id paired with its monograph body kept as raw JSON text.
 */
package com.melsanex.dx.dao

import com.google.gson.annotations.SerializedName

data class DxMonographDAO(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("monographJson")
        var monographJson: String = "")
