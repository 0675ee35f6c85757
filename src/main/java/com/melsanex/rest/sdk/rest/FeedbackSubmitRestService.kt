/*
 * Posts a FeedbackSubmitRequest unchanged to FeedbackApi and returns a Resource. A normal response
 * is wrapped by ErrorMapper.success, while a thrown Exception goes through errorFromException with
 * BffErrorWrapper as the error type.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.FeedbackApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.FeedbackSubmitRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.FeedBackSubmitResponse

class FeedbackSubmitRestService(private val feedbackService: FeedbackApi) {

    suspend fun submitFeedback(request: FeedbackSubmitRequest): Resource<FeedBackSubmitResponse, BffErrorWrapper> {
        return try {
            ErrorMapper().success(feedbackService.submitFeedback(request))
        } catch (e: Exception) {
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
    }
}
