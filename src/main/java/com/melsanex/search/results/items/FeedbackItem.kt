/*
 * An open feedback row holding a mutable FeedbackType, and subclasses may override both
 * properties.
 */
package com.melsanex.search.results.items

open class FeedbackItem(open var feedbackType: FeedbackType) : ViewItem {

    override val viewType: Int
        get() = ViewItem.feedbackViewType

}
