/*
 * Turns an error code string and an optional BffError into a title and body pair taken from
 * RequestErrorMessage. A socket timeout gets the no-network texts, and the generic code shows the
 * BffError's message when one is given.
 */
package com.melsanex.requesterrors

import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode

object ErrorMessageResolver {

    fun resolveError(code: String, e: BffError?, requestErrorMessage: RequestErrorMessage): Pair<String, String?> {
        return try {
            // A non-numeric code such as "abc" throws here, is logged below, and yields the
            // network-error pair, the same as any unmatched code.
            when (code.toInt()) {
                ErrorCode.SocketTimeOut.code -> {
                    Pair(requestErrorMessage.noNetworkError, requestErrorMessage.noNetworkErrorBody)
                }
                ErrorCode.Generic.code -> {
                    if (e != null) Pair(requestErrorMessage.error, e.message)
                    else Pair(requestErrorMessage.networkError, requestErrorMessage.networkErrorBody)
                }
                else -> {
                    Pair(requestErrorMessage.networkError, requestErrorMessage.networkErrorBody)
                }
            }
        } catch (exception: Exception) {
            EpocLogger.error(exception)
            Pair(requestErrorMessage.networkError, requestErrorMessage.networkErrorBody)
        }
    }
}
