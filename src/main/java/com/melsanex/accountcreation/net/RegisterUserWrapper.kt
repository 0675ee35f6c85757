package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsanex.user.login.UserInfo
import java.util.ArrayList

/**
 * Result of sending [CreateUserRequestBody].
 */
data class RegisterUserWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,

        @SerializedName("userInfo")
        @Expose
        val userInfo: UserInfo,

        @SerializedName("errmsg")
        @Expose
        val errmessage: String,

        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>)
