/*
 * Pulls a question's text and its answer options out of an HTML page as soon as the parser is
 * built, then turns each chosen answer into a map of event parameters. Construction runs
 * extractQuestionText first and parseAnswers second, and options are read only when question text
 * was found. Each buildEventParams call records its answer id, so the count of selected answers
 * keeps growing for the life of the instance.
 */
package com.melsanex.activities.notification

import com.melsanex.util.Maps

class QuestionParser(private val html: String) {

    private val questionMarker = "<div class=\"question body-copy\">"
    private val optionMarker = "<td class=\"option\""
    private val answers: HashMap<String, String> = hashMapOf()
    private val selectedAnswers: ArrayList<String> = arrayListOf()
    /**
     * The lazy `.*?` ends each match at the nearest `>`, so tags are removed one at a time and the
     * text between them is kept.
     */
    private val tagPattern: Regex = Regex("\\<.*?\\>")

    /**
     * Kotlin runs initializers and init blocks in the order they are declared. This line must come
     * after the markers and tagPattern, which it uses, and before init, because parseAnswers reads
     * it.
     */
    private val questionText: String = extractQuestionText(html)

    init {
        parseAnswers(html)
    }

    private fun addSelectedAnswer(answer: String) {
        selectedAnswers.add(answer)
    }

    // Maps each option's id (the part after "answer") to its text with tags removed
    private fun parseAnswers(html: String) {
        if (questionText.isNotEmpty()) {
            val fragment = html.split(optionMarker)
            if (fragment.size > 1) {
                for (i in 1 until fragment.size) {
                    // The text after the opening tag's first `>`, up to `</td>`, with quotes and
                    // tags removed: ` id="answer12">Yes <b>no</b></td>` gives "Yes no".
                    val answer = fragment[i].substringAfter(">").substringBefore("</td>").replace("\"", "")
                    val answerText: String = tagPattern.replace(answer, "")
                    // The same fragment gives `"answer12"`, then `answer12` once quotes are
                    // dropped, then the id "12".
                    val answerId = fragment[i].substringAfter("id=").substringBefore(">").replace("\"", "").substringAfter("answer")
                    // A repeated id overwrites the earlier text.
                    answers[answerId] = answerText
                }
            }
        }
    }

    // Joins the question blocks, turns line breaks and paragraph ends into line separators and strips the markup
    private fun extractQuestionText(html: String): String {
        val fragment = html.split(questionMarker)
        var questionBuffer = ""
        // With no marker the buffer stays empty, so the result is "" and parseAnswers adds no
        // options.
        if (html.contains(questionMarker) && fragment.size > 1) {
            questionBuffer = fragment.subList(1, fragment.size).joinToString(
                    System.lineSeparator()) {
                it.substringBefore("</div>")
            }
        }
        // Line breaks and paragraph ends become separators before the remaining tags are stripped,
        // and then empty lines are dropped.
        return questionBuffer
                .replace(Regex("\\<br\\s?/\\>"), System.lineSeparator())
                .replace(Regex("\\</p\\>"), System.lineSeparator())
                .replace(tagPattern, "").trimIndent().trim().replace(Regex("(?m)^\n"), "")
    }

    fun buildEventParams(questionId: String, answerFlag: String, answerId: String): Map<String, String> {
        // Recorded first, so the count includes this call; a repeated id is counted again.
        addSelectedAnswer(answerId)
        val extraData: Map<String, String> = Maps.mapOf(
                "Correct Answer Flag", answerFlag,
                "Number of Answers Selected", selectedAnswers.size.toString(),
                "Question ID", questionId,
                "Question", getQuestionText(),
                "Answer", getAnswer(answerId),
                "Answer ID", answerId)
        return extraData
    }

    fun getAnswer(key: String): String {
        // An unknown id gives "" rather than null.
        return answers[key].orEmpty()
    }

    fun getQuestionText(): String {
        return questionText
    }
}
