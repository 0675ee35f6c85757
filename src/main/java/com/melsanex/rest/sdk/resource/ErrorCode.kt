/*
 * Integer code per error kind; ErrorMapper and ErrorMessage translate these to and from texts.
 */
package com.melsanex.rest.sdk.resource

enum class ErrorCode(val code: Int) {
    SocketTimeOut(-1),
    Unauthorized(401),
    Generic(457),
    NotFound(404),
    BadRequest(400)
}
