/*
 * Builds the QuestionsService from a given Retrofit instance and wraps it with a Context into a
 * QuestionsSync.
 */
package com.melsanex.content.feedback

import android.content.Context
import retrofit2.Retrofit

class QuestionsSyncFactory {
    fun createService(contentService: Retrofit): QuestionsService = contentService.create(QuestionsService::class.java)
    fun createSync(service: QuestionsService, context: Context): QuestionsSync = QuestionsSync(service, context)
}
