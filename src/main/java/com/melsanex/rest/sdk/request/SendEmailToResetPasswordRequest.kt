package com.melsanex.rest.sdk.request

/**
 * Reset password request model.
 */
data class SendEmailToResetPasswordRequest(val email: String)
