/*
 * Gson reads a reply's errcode, verifyPhysicianNPI flag, errmsg and errors list into this class,
 * and every property here is a val.
 */
package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VerifyNPIWrapper(
    @Expose
    @SerializedName("errcode") val errcode: Int,
    @Expose
    @SerializedName("verifyPhysicianNPI") val verifyPhysicianNPI: Boolean,
    @Expose
    @SerializedName("errmsg") val errmessage: String,
    @Expose
    @SerializedName("errors") val errors: ArrayList<com.melsanex.accountcreation.net.Error>)
