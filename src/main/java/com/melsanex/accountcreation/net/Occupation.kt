/*
 * Holds one occupation choice as Gson reads it from the backend. Every constructor parameter has a
 * default, so a missing JSON field keeps its default value. The companion supplies a placeholder
 * with id -1 and two occupation-kind string constants.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equals compares references and never field values.
 */
class Occupation(
        @SerializedName("occupationId")
        @Expose
        val occupationId: Int = 0,

        @SerializedName("occupation")
        @Expose
        val occupation: String = "",

        @SerializedName("occupationType")
        @Expose
        val occupationType: String = "",

        @SerializedName("occupationLabel")
        @Expose
        val occupationLabel: String? = null,

        @SerializedName("mddo")
        @Expose
        val mddo: Boolean = false,

        @SerializedName("npiHolder")
        @Expose
        val npiHolder: Boolean = false,

        @SerializedName("hasSpecialty")
        @Expose
        val hasSpecialty: Boolean = false) {

    companion object {

        /**
         * Each call builds a new object, so test for this placeholder by occupationId == -1 and
         * not with == against another noOccupation().
         */
        @JvmStatic
        fun noOccupation(): Occupation = Occupation(-1, "", "", null, false, false, false)

        /**
         * Constant denotes that Occupation is a MEDICAL STUDENT
         */
        const val MEDICAL_STUDENT = "Student"

        /**
         * Constant denotes that Occupation is a PRACTICING PHYSICIAN
         */
        const val PRACTICING_DOCTOR = "Practicing"
    }

    /**
     * return occupation name to present to the user
     */
    override fun toString(): String {
        // This is an empty string for noOccupation.
        return occupation
    }
}
