/*
 * Abstract base exception for remote API failures, built either empty or with a message and cause.
 */
package com.melsanex.rest.sdk.errors

abstract class RemoteApiError : Exception {
    constructor() : super()
    constructor(message: String, cause: Throwable) : super(message, cause)
}
