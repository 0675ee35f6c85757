package com.melsanex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows how many drugs are selected; a highlighted count is drawn in the selected state.
 */
public class CounterTextView extends AppCompatTextView {

    public CounterTextView(Context context) {
        super(context);
    }

    public CounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateCount(int count, boolean highlight) {
        setText(String.valueOf(count));
        setSelected(highlight);
    }
}
