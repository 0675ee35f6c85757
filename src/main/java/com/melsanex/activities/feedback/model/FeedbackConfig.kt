/*
 * Root of the parsed questions.json: Question objects keyed by the strings under "questions", or
 * null when that key is absent.
 */
package com.melsanex.activities.feedback.model

import com.google.gson.annotations.SerializedName

class FeedbackConfig(
    @SerializedName("questions")
    val questions: HashMap<String, Question>? = null
)
