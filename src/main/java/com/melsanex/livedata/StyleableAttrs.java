/*
 * Re-exports the ProgressButton and SwipeToRefreshView styleable arrays together with the
 * attribute indexes into them, for reading custom view attributes.
 */
package com.melsanex.livedata;

import com.melsanex.R;

public final class StyleableAttrs {
    /**
     * Each int[] goes to obtainStyledAttributes, and each Name_attr constant is an index into the
     * returned TypedArray, valid only against its own array.
     */
    public static final int[] ProgressButton = R.styleable.ProgressButton;
    public static final int ProgressButton_ringBackgroundColor = R.styleable.ProgressButton_ringBackgroundColor;
    public static final int ProgressButton_ringColor = R.styleable.ProgressButton_ringColor;
    public static final int ProgressButton_ringInset = R.styleable.ProgressButton_ringInset;
    public static final int ProgressButton_ringMargin = R.styleable.ProgressButton_ringMargin;
    public static final int ProgressButton_ringSize = R.styleable.ProgressButton_ringSize;
    public static final int[] SwipeToRefreshView = R.styleable.SwipeToRefreshView;
    public static final int SwipeToRefreshView_refreshLayout = R.styleable.SwipeToRefreshView_refreshLayout;
}
