/*
 * Bundles the user id, name, state, token and platform into one object.
 */
package com.melsanex.formulary.data.network

data class Parameters(
        val userId: String,
        val userName: String,
        val userState: String,
        val token: String,
        val platform: String
)
