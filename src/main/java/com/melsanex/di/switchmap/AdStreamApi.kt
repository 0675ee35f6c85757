/*
 * Declares the single call for requesting an ad stream of a given type, with the outcome reported
 * to the callback.
 */
package com.melsanex.di.switchmap

import com.melsanex.api.core.callback.ApiErrorListener
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType

interface AdStreamApi {
    fun requestAdStream(openAdStreamRequestType: OpenAdStreamRequestType, baseRequest: BaseRequest, callback: ApiErrorListener)
}
