package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response to getting countries.
 */
data class CountriesWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,
        @SerializedName("countries")
        @Expose
        val countries: ArrayList<Country>? = null,
        @SerializedName("errmsg")
        @Expose
        val errmessage: String,
        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>)
