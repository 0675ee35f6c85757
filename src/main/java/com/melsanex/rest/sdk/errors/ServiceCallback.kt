/*
 * Hands a result sink, as a NetworkCallback, to a service call.
 */
package com.melsanex.rest.sdk.errors

import com.melsanex.rest.sdk.response.BaseResponse

interface ServiceCallback<T> {
    fun onResult(callback: NetworkCallback<out BaseResponse>)
}
