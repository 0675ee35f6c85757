/*
 * Wraps two CmeApi calls, one fetching an inbox feed and one obtaining a redirect token, so that
 * each returns a Resource instead of throwing. A new ErrorMapper is made for every success or
 * failure.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.CmeApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.CmeFeedRequest
import com.melsanex.rest.sdk.request.CmeRieventTokenRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.CmeRebrandFeedResponse
import com.melsanex.rest.sdk.response.CmeRieventTokenResponse

class CmeRestService(private val cmeService: CmeApi) {

    suspend fun cmeAppInbox(request: CmeFeedRequest) : Resource<CmeRebrandFeedResponse, BffErrorWrapper> =
            try {
                // The feed request is flattened with toMap before the call, while the token
                // request below is passed to the API whole.
                ErrorMapper().success(cmeService.getAppInbox(request.toMap()))
            } catch (e: Exception) {
                ErrorMapper().errorFromExceptionText(e, BffErrorWrapper::class.java)
            }


    suspend fun cmeRieventToken(request: CmeRieventTokenRequest) : Resource<CmeRieventTokenResponse, BffErrorWrapper> =
            try {
                ErrorMapper().success(cmeService.redirectToCmeApp(request))
            } catch (e: Exception) {
                ErrorMapper().errorFromExceptionText(e, BffErrorWrapper::class.java)
            }


}
