package com.melsanex.search.card;

import com.melsanex.monograph3.feedback.FeedbackState;

public final class FeedbackTypeMap
{
    // Switch case index for each FeedbackState ordinal
    public static final int[] $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState = new int[FeedbackState.values().length];

    /**
     * Ordinals not set here stay 0 from array initialization, so a switch over this map falls to
     * its default.
     */
    static
    {
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackState.init_feedback.ordinal()] = 1;
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackState.review_feedback.ordinal()] = 2;
        $SwitchMap$com$melsanex$monograph3$feedback$FeedbackState[FeedbackState.thankyou_feedback.ordinal()] = 3;
    }
}
