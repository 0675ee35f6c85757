/*
 * Declares the Retrofit endpoint that fetches the feedback questions JSON.
 */
package com.melsanex.content.feedback

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface QuestionsService {
    @GET("config/feedback/questions.json")
    fun fetchQuestions(): Call<ResponseBody>
}
