/*
 * Forwards a FeedbackSubmitRequest unchanged to FeedbackSubmitRestService from a suspending call
 * and returns its result.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.request.FeedbackSubmitRequest
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService

class FeedbackService(private val fbService: FeedbackSubmitRestService) {
    suspend fun submitFeedback(request: FeedbackSubmitRequest) =
        fbService.submitFeedback(request)
}
