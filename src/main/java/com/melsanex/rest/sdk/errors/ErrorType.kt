/*
 * Names six failure kinds, from invalid requests to connect and socket timeouts.
 */
package com.melsanex.rest.sdk.errors

public enum class ErrorType {
    invalidRequest,
    unexpectedResponse,
    networkError,
    tokenRequired,
    connectTimeout,
    socketTimeout

}
