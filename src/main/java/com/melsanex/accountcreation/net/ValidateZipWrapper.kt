/*
 * Carries the same four reply keys as ValidateEmailWrapper, with errmsg read into errmessage.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only errcode is a var, so it alone can be reassigned after Gson builds the object.
 */
data class ValidateZipWrapper(
    @Expose
    @SerializedName("errcode") var errcode: Int,
    @Expose
    @SerializedName("valid") val valid: Boolean,
    @Expose
    @SerializedName("errmsg") val errmessage: String,
    @Expose
    @SerializedName("errors") val errors: ArrayList<com.melsanex.accountcreation.net.Error>)
