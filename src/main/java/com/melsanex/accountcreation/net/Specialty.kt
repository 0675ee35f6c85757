/*
 * Gson model of a specialty in which toString shows the specialty field rather than name, and
 * noSpecialty returns an entry with id -1 and empty strings.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Specialty(@Expose @SerializedName("specialtyId") val specialtyId: Int = 0, @Expose @SerializedName("specialty") val specialty: String = "", @Expose @SerializedName("name") val name: String = "") {

    override fun toString(): String {
        return specialty
    }

    companion object {
        @JvmStatic
        fun noSpecialty() = Specialty(-1, "", "")
    }
}
