/*
 * Holds email, reset code and new password; toString renders all three, password included, as Gson
 * JSON.
 */
package com.melsanex.rest.sdk.request

import com.google.gson.Gson

/**
 * Reset password request model.
 */
data class ResetNewPasswordRequest(val email: String, val resetCode: String, val newPassword: String) {

    override fun toString() : String{
        return Gson().toJson(this)
    }

}
