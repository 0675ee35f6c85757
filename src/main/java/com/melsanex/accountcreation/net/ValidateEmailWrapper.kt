/*
 * Maps a validation reply's errcode, valid, errmsg and errors keys through Gson, with errmsg read
 * into errmessage.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin's constructor null checks, so a key missing from the JSON can leave a non-null
 * property holding null.
 */
data class ValidateEmailWrapper(
    @Expose
    @SerializedName("errcode") var errcode: Int,
    @Expose
    @SerializedName("valid") val valid: Boolean,
    @Expose
    @SerializedName("errmsg") val errmessage: String,
    @Expose
    @SerializedName("errors") val errors: ArrayList<com.melsanex.accountcreation.net.Error>)
