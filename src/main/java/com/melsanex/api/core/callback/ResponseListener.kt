/*
 * Single-method callback that is handed each BaseResponse.
 */
package com.melsanex.api.core.callback

import com.melsanex.rest.sdk.response.BaseResponse

interface ResponseListener {
    fun onResponse(response: BaseResponse)
}
