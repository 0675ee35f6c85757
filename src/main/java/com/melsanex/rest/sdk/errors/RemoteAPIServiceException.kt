package com.melsanex.rest.sdk.errors

import com.melsanex.rest.sdk.response.ServiceErrorResponse

/**
 * Exception carrying the error response returned by a service. See ServiceErrorResponse.
 */
class RemoteAPIServiceException(val response: ServiceErrorResponse) :Exception() {

}
