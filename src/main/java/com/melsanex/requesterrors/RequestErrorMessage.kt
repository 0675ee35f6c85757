/*
 * Holds the five user-facing error strings that ErrorMessageResolver picks from.
 */
package com.melsanex.requesterrors

import android.content.Context
import com.melsanex.R

data class RequestErrorMessage(
    val error: String,
    val noNetworkError: String,
    val noNetworkErrorBody: String,
    val networkError: String,
    val networkErrorBody: String
) {
    /**
     * Loads each string from resources in field order, so networkErrorBody comes from
     * try_again_later.
     */
    constructor(context: Context) :
            this(
                context.getString(R.string.error),
                context.getString(R.string.no_network_error_title),
                context.getString(R.string.no_network_error_message),
                context.getString(R.string.network_error),
                context.getString(R.string.try_again_later)
            )
}
