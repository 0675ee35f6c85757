/*
 * Gson model for one question: its answer list, patient-safety flag, parent id, prompt and type.
 * When a key is missing, the defaults apply, for example the DROPDOWN type and the default prompt
 * text.
 */
package com.melsanex.activities.feedback.model

import com.google.gson.annotations.SerializedName

class Question(
    @SerializedName("answers")
    val answers: ArrayList<Answer>? = null,
    @SerializedName("patient_safety")
    val patientSafety: Boolean = false,
    @SerializedName("parent_question_id")
    val parentQuestionId: Double = 0.0,
    @SerializedName("question")
    val question: String = "How can we help you?",
    @SerializedName("question_type")
    val questionType: String = "DROPDOWN"
)
