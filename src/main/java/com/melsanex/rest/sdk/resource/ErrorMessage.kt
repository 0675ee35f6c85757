/*
 * Readable texts for each error kind; codeFor maps a text back to its ErrorCode.
 */
package com.melsanex.rest.sdk.resource

enum class ErrorMessage(val text: String) {
    Timeout("Timeout"),
    Unauthorized("Unauthorized"),
    Generic("Something went wrong"),
    NotFound("Not found"),
    BadRequest("Bad Request");

    companion object {
        /**
         * Inverse of the mapper's text lookup: "Not found" gives 404, while the generic text, null
         * or any unknown string gives 457.
         */
        fun codeFor(text: String?): Int {
            return when(text) {
                Timeout.text -> ErrorCode.SocketTimeOut.code
                NotFound.text -> ErrorCode.NotFound.code
                Unauthorized.text -> ErrorCode.Unauthorized.code
                BadRequest.text -> ErrorCode.BadRequest.code
                else -> ErrorCode.Generic.code
            }
        }
    }
}
