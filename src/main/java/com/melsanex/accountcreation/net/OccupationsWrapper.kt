package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Response to getting occupations.
 */
data class OccupationsWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,

        @SerializedName("occupations")
        @Expose
        val occupations: ArrayList<Occupation>? = null,

        @SerializedName("errmsg")
        @Expose
        val errmessage: String,

        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>)
