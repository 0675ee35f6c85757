/*
 * Gson model for one answer choice in questions.json. SerializedName maps the snake_case JSON keys
 * to these properties. Because every parameter has a default, Kotlin generates a no-argument
 * constructor, so keys missing from the JSON keep these defaults.
 */
package com.melsanex.activities.feedback.model

import com.google.gson.annotations.SerializedName

class Answer(
    @SerializedName("answer")
    val answer: String? = null,
    @SerializedName("display_text")
    val displayText: String? = null,
    @SerializedName("hide_title")
    val hideTitle: Boolean = false,
    @SerializedName("hint")
    val hint: String? = null,
    @SerializedName("next_question_id")
    val nextQuestionId: Double = 1.1
)
