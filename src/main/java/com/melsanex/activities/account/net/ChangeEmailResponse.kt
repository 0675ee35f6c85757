/*
 * Reads the new token from the reply's "token" JSON field.
 */
package com.melsanex.activities.account.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChangeEmailResponse(
        @SerializedName("token")
        @Expose
        val newToken: String,
)
