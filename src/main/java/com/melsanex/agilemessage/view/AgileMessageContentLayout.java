/*
 * Holds a single content view, fills its own bounds with it, and adds heightAdjustment to the
 * measured height. setContent must be called before the first measure or layout pass, since both
 * use contentView directly. setHeightAdjustment changes the extra height and requests a new
 * layout.
 */
package com.melsanex.agilemessage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AgileMessageContentLayout extends ViewGroup {

    private View contentView;
    private int heightAdjustment = 0;

    public AgileMessageContentLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed,
                            int l,
                            int t,
                            int r,
                            int b) {
        // The child is placed at the origin and sized to this layout's own width and height.
        contentView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int measuredWidth = getDefaultSize(0, widthMeasureSpec);
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED; a
        // height of 1000 with an adjustment of -50 gives 950.
        int measuredHeight = getDefaultSize(0, heightMeasureSpec) + heightAdjustment;

        setMeasuredDimension(measuredWidth, measuredHeight);
        final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, measuredWidth);
        final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, measuredHeight);
        contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    }

    /**
     * wrap the view with the wrapping layout
     * @param mainContent
     */
    public void setContent(View mainContent) {
        // Any earlier content is removed first so there is at most one child.
        if (contentView != null)
            removeView(contentView);
        contentView = mainContent;
        addView(contentView);
    }

    public void setHeightAdjustment(int ajustmentPixels){
        heightAdjustment = ajustmentPixels;
        // requestLayout makes the new adjustment apply on the next measure pass.
        requestLayout();
    }
}
