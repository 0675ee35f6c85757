/*
 * Gson maps the change-email reply onto this class. It carries an error code, an optional message,
 * a list of errors, and the nested result that holds the new token.
 */
package com.melsanex.activities.account.net

import com.melsanex.accountcreation.net.Error
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChangeEmailReponseWrapper(
        @SerializedName("errcode")
        @Expose
        val errcode: Int,
        @SerializedName("changeEmail")
        @Expose
        val changeEmail: ChangeEmailResponse,
        @SerializedName("errmsg")
        @Expose
        val errmessage: String?,
        @SerializedName("errors")
        @Expose
        val errors: ArrayList<Error>
)
