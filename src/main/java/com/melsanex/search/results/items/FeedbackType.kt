/*
 * The feedback states a row can hold: init, review and thank-you.
 */
package com.melsanex.search.results.items

enum class FeedbackType {
    init_feedback, review_feedback, thankyou_feedback
}
