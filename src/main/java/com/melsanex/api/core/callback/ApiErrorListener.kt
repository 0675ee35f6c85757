/*
 * Extends ResponseListener with callbacks for API errors and service exceptions.
 */
package com.melsanex.api.core.callback

import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.errors.RemoteApiError

interface ApiErrorListener : ResponseListener {
    fun onApiError(error: RemoteApiError)
    fun onServiceError(exception: RemoteAPIServiceException)
}
