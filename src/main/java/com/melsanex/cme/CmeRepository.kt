/*
 * Passes inbox-feed and Rievent token requests straight to CmeRestService and returns its Resource
 * of response or BffErrorWrapper as is, with no caching or mapping.
 */
package com.melsanex.cme

import com.melsanex.rest.sdk.rest.CmeRestService
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.CmeFeedRequest
import com.melsanex.rest.sdk.request.CmeRieventTokenRequest
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.CmeRebrandFeedResponse
import com.melsanex.rest.sdk.response.CmeRieventTokenResponse

class CmeRepository(private val cmeRestService: CmeRestService) {

    /**
     * Feed requests go to the service's cmeAppInbox call.
     */
    suspend fun fetchFeed(request: CmeFeedRequest): Resource<CmeRebrandFeedResponse, BffErrorWrapper> =
        cmeRestService.cmeAppInbox(request)

    suspend fun fetchRieventToken(request: CmeRieventTokenRequest): Resource<CmeRieventTokenResponse, BffErrorWrapper> =
        cmeRestService.cmeRieventToken(request)
}
