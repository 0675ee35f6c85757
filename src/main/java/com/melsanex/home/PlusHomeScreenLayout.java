/*
 * A LinearLayout that, after the normal measure pass, re-measures two children by id at exact
 * heights: the tiles view gets the height minus a fifth and the footer that fifth, both with the
 * parent's width spec. getHeight and getWidth come from the last layout, so nothing changes until
 * the view has been laid out at a non-zero size.
 */
package com.melsanex.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanex.R;

public class PlusHomeScreenLayout extends LinearLayout {

    public PlusHomeScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }
        int height = getHeight();
        int width = getWidth();

        if (height != 0 && width != 0) {
            // The tiles get 80% of the height, the footer the remaining 20%.
            int measureFactor = (int) (height * 0.2);
            // Height 1001 gives (int) 200.2 = 200, so the footer gets 200 and the tiles 801;
            // truncation leaves any remainder to the tiles.
            height = height - measureFactor;

            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            View homeTiles = findViewById(R.id.home_screen_tiles);
            if (homeTiles != null) {
                homeTiles.measure(widthMeasureSpec, heightMeasureSpec);
            }

            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureFactor, View.MeasureSpec.EXACTLY);
            View homeFooter = findViewById(R.id.home_footer);
            if (homeFooter != null) {
                homeFooter.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
