/*
 * Places a watermark image and a logo image side by side, sized as proportions of this layout's
 * bounds instead of by normal LinearLayout placement. The watermark takes the full height at the
 * left. The logo fills the remaining width, with top and bottom margins of 35% and 22% of the
 * height. Either view may be absent, and the logo still leaves room for the watermark.
 */
package com.melsanex.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanex.R;

public class PlusHomeLogoLayout extends LinearLayout {

    public PlusHomeLogoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutWidth = r - l;
        // Horizontal padding, in units of the side margin
        final int XPADDING_PROPORTION = 3;
        // Top and bottom margin
        final int LAYOUT_HEIGHT_PROPORTION = 100;
        final int TOP_MARGIN_PROPORTION = 35;
        final int BOTTOM_MARGIN_PROPORTION = 22;

        int layoutHeight = b - t;

        // Side margin of 3% of the width; 1000 px gives 30.
        int unitXMargin = (int) (layoutWidth * 0.03);
        int topMargin = (int) (layoutHeight * (TOP_MARGIN_PROPORTION / (double) LAYOUT_HEIGHT_PROPORTION));
        int bottomMargin = (int) (layoutHeight * (BOTTOM_MARGIN_PROPORTION / (double) LAYOUT_HEIGHT_PROPORTION));
        int lastRight = 0;

        // Watermark width is 35% of the width less three side margins: (1000 - 90) * 0.35 = 318.
        int image_mw_width = (int) ((layoutWidth - (XPADDING_PROPORTION * unitXMargin)) * 0.35);

        View imageWatermark = findViewById(R.id.home_tile_epoc_logo_watermark);

        if (imageWatermark != null) {
            imageWatermark.layout(unitXMargin, 0, unitXMargin + image_mw_width, layoutHeight);
        }
        // Advanced even when there is no watermark, so the logo keeps its place.
        lastRight += unitXMargin + image_mw_width;

        View imageLogo = findViewById(R.id.home_tile_epoc_logo_image);

        if (imageLogo != null) {
            // The logo runs from one margin past the watermark to one margin before the right
            // edge: 378 to 970 in the example.
            imageLogo.layout(lastRight + unitXMargin, topMargin, layoutWidth - unitXMargin, layoutHeight - bottomMargin);
        }

    }

}
