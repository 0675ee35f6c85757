/*
 * Carries an error message, HTTP status code and ErrorType, each nullable and mutable.
 */
package com.melsanex.rest.sdk.response

import com.melsanex.rest.sdk.errors.ErrorType

data class ServiceErrorResponse(
        var error: String?,
        var httpStatusCode: Int?,
        var errorType: ErrorType?
)
