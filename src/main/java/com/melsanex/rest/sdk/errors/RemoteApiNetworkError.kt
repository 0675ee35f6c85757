/*
 * Remote API error that always carries a message and the underlying cause.
 */
package com.melsanex.rest.sdk.errors

class RemoteApiNetworkError(message: String, cause: Throwable) :
    RemoteApiError(message, cause)
