/*
 * Retrofit interface that posts a FeedbackSubmitRequest to the feedback endpoint and suspends
 * until the FeedBackSubmitResponse is parsed.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.FeedbackSubmitRequest
import com.melsanex.rest.sdk.response.FeedBackSubmitResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {

    @POST("bff/v1/feedback")
    suspend fun submitFeedback(
        @Body feedbackRequest: FeedbackSubmitRequest
    ) : FeedBackSubmitResponse

}
