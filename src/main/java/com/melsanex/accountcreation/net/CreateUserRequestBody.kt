package com.melsanex.accountcreation.net

import com.google.gson.Gson

/**
 * The new account's fields, sent as the "data" form field of createUserAccount.
 */
data class CreateUserRequestBody(
        val token: String?,
        val platform: String,
        val countryId: String,
        val email: String,
        val password: String,
        val confirmPassword: String,
        val occupationId: String,
        val firstName: String,
        val lastName: String,
        val postalCode: String,
        val specialtyId: String,
        val subspecialtyId: String?,
        val graduationYear: String?) {

    /**
     * Retrofit sends a @Field through toString, so this gives the Gson JSON form.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
