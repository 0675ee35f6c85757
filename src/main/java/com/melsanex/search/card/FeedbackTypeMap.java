/*
 * One table, indexed by FeedbackType ordinal and filled at class load, maps init_feedback,
 * review_feedback and thankyou_feedback to 1, 2 and 3; any other constant stays 0.
 */
package com.melsanex.search.card;

import com.melsanex.search.results.items.FeedbackType;

public final class FeedbackTypeMap
{
    // Switch case index for each FeedbackType ordinal
    public static final int[] $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState = new int[FeedbackType.values().length];

    static
    {
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackType.init_feedback.ordinal()] = 1;
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackType.review_feedback.ordinal()] = 2;
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackType.thankyou_feedback.ordinal()] = 3;
    }
}
