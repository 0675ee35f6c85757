/*
 * Callback contract with one method per call outcome: a successful BaseResponse, an error
 * response, client or server errors, unexpected throwables and network IOExceptions.
 */
package com.melsanex.rest.sdk.errors

import com.melsanex.rest.sdk.response.BaseResponse

import java.io.IOException

import retrofit2.Response

interface NetworkCallback<out T> {
    fun onSuccess(response: Response<BaseResponse>)
    fun onErrorResponse(response: Response<*>)
    fun onClientError(response: Response<*>)
    fun onServerError(response: Response<*>)
    fun onUnexpectedError(e: Throwable)
    fun onNetworkError(e: IOException)
}
