/*
 * Gson model of a country whose toString gives the country name for display, while noCountry
 * returns an entry with id -1 and an empty name.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Country(@Expose @SerializedName("countryId") val countryId: Int = 0, @Expose @SerializedName("country") val country: String = "") {

    override fun toString(): String {
        return country
    }

    companion object {

        @JvmStatic
        fun noCountry() = Country(-1, "")
    }
}
