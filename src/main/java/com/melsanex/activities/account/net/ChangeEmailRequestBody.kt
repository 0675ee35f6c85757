/*
 * Carries a change-email request, and toString turns it into JSON with Gson.
 */
package com.melsanex.activities.account.net

import com.google.gson.Gson

data class ChangeEmailRequestBody(val email: String, val newEmail: String,val token: String) {

    override fun toString(): String {
        return Gson().toJson(this)
    }

}
