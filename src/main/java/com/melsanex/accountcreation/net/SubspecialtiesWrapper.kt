package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Response to getting subspecialties.
 */
data class SubspecialtiesWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,

        @SerializedName("subspecialties")
        @Expose
        val subspecialties: ArrayList<Subspecialty>? = null,

        @SerializedName("errmsg")
        @Expose
        val errmessage: String,

        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>)
