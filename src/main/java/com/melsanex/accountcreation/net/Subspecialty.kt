/*
 * Gson model of a subspecialty that reads the same JSON keys as Specialty, specialtyId and
 * specialty, into subspecialtyId and subspecialty, and noSubspecialty uses id -1.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Subspecialty(@Expose @SerializedName("specialtyId") val subspecialtyId: Int = 0, @Expose @SerializedName("specialty") val subspecialty: String = "", @Expose @SerializedName("name") val name: String = "") {

    override fun toString(): String {
        return subspecialty
    }

    companion object {
        @JvmStatic
        fun noSubspecialty() = Subspecialty(-1, "", "")
    }
}
