/*
 * Fetches an ad stream by first storing the requested type and then handing the request to
 * BaseRestService.execute, which calls back into createCall to pick the Retrofit call.
 * requestAdStream must set requestType before execute runs, because createCall reads that field
 * rather than a parameter. Each call's type therefore stays in effect on the instance until the
 * next requestAdStream.
 */
package com.melsanex.di.switchmap

import com.melsanex.api.core.AuthSession
import com.melsanex.rest.sdk.rest.SearchBannerApi
import com.melsanex.api.core.callback.ApiErrorListener
import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.errors.ServiceCallback
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import com.melsanex.rest.sdk.response.BaseResponse
import org.slf4j.LoggerFactory

class AdStreamService(config: AuthSession) : AdStreamApi, BaseRestService() {
    private var requestType: OpenAdStreamRequestType? = null
    private var callback: ApiErrorListener? = null
    private val streamService: SearchBannerApi

    init {
        logger = LoggerFactory.getLogger(AdStreamService::class.java)
        streamService = serviceFactory.createStreamService(config)
    }

    override fun requestAdStream(openAdStreamRequestType: OpenAdStreamRequestType,
                                 baseRequest: BaseRequest, callback: ApiErrorListener) {
        this.requestType = openAdStreamRequestType
        this.callback = callback
        execute(baseRequest, callback)
    }

    @Throws(RemoteAPIServiceException::class)
    override fun createCall(request: BaseRequest?, parameters: Map<String, Any>?): ServiceCallback<out BaseResponse>? =
            when (requestType) {
                OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE -> {
                    streamService.searchBanner(requestType!!.serviceUrl, parameters!!)
                }

                // NotImplementedError is an Error, not an Exception, so execute's catch blocks do
                // not catch it and it propagates out of requestAdStream.
                OpenAdStreamRequestType.HOME_SCREEN_MESSAGE -> {
                    throw NotImplementedError()
                }

                OpenAdStreamRequestType.MONOGRAPH -> {
                    throw NotImplementedError()
                }

                else -> null
            }!!
}
