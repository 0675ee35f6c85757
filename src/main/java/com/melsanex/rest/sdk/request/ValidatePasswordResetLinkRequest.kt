package com.melsanex.rest.sdk.request

/**
 * Validate Password ResetLink .
 */
data class ValidatePasswordResetLinkRequest(val resetCode: String)
