/*
 * A feedback row reported under its own editable view type, with a separate mutable feedbackType
 * that overrides the parent's.
 */
package com.melsanex.search.results.items

class EditableFeedbackItem(feedbackType: FeedbackType) : FeedbackItem(feedbackType) {

    override var feedbackType: FeedbackType = feedbackType

    override val viewType: Int
        get() = ViewItem.editableFeedbackViewType

}
