/*
 * Carries a nullable error string, the only reassignable var among these response fields.
 */
package com.melsanex.rest.sdk.response

data class AuthErrorResponse(var error: String?)
