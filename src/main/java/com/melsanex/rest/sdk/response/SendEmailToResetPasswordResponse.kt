/*
 * Wraps a single string reply to a password-reset email request.
 */
package com.melsanex.rest.sdk.response

data class SendEmailToResetPasswordResponse(
    val response: String
)
