/*
 * Remote API error keeping the HTTP status code and status message private, with no message or
 * cause passed up.
 */
package com.melsanex.rest.sdk.errors

class RemoteApiUnexpectedResponseError(
    private val statusCode: Int,
    private val httpStatusMessage: String
) : RemoteApiError()
