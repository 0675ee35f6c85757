package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Response to getting specialties.
 */
data class SpecialtiesWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,

        @SerializedName("specialties")
        @Expose
        val specialties: ArrayList<Specialty>? = null,

        @SerializedName("errmsg")
        @Expose
        val errmessage: String,

        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>)
