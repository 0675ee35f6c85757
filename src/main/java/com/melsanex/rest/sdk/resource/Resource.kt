/*
 * Wraps a load result with its LoadState status, the payload or an error message, and a typed
 * error body.
 */
package com.melsanex.rest.sdk.resource

import com.melsanex.api.core.LoadState

data class Resource<T, P>(
    val status: LoadState,
    val data: T?,
    val errorMessage: String?,
    val errorData: P?) {
    /**
     * success leaves both error fields null, error always drops data, and loading may carry
     * earlier data.
     */
    companion object {
        fun <T, P> success(data: T): Resource<T, P> {
            return Resource(LoadState.SUCCESS, data, null, null)
        }

        fun <T, P> error(msg: String, errorData: P?): Resource<T, P> {
            return Resource(LoadState.ERROR, null, msg, errorData)
        }

        fun <T, P> loading(data: T?): Resource<T, P> {
            return Resource(LoadState.LOADING, data, null, null)
        }
    }
}
