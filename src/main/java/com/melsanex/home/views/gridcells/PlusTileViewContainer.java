/*
 * Places a tile's children by hand in proportion to the tile's height: a lock icon at the top
 * right, the tile icon centred below it, a badge frame whose spot depends on the title text, then
 * the title, whose text size comes from a scale shared by all tiles.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsanex.R;

public class PlusTileViewContainer extends FrameLayout
{
	public PlusTileViewContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	super.onLayout(changed, left, top, right, bottom);

    	// Ratio-based layout
    	int unit = (int)((bottom - top) * 0.10);
    	
    	top = unit / 2; // half unit of padding from the top
    	
    	// Lock/unlock icon
    	int width = right - left;
    	// height is taken after top was reset, so in that example it is 190, making the lock icon
    	// 22 px and the tile icon 76 px.
    	double height = bottom - top;
    	
    	int imageSize = (int)(0.12 * height);
    	int iconLeft = width - (int)(imageSize * 1.5);
    	View lockIcon = findViewById(R.id.homeTileLockIcon);
    	if(lockIcon != null) {
    		lockIcon.layout(iconLeft, top, iconLeft + imageSize, top + imageSize);
    	}
    	
    	top += imageSize;
    	
    	// Tile icon
    	imageSize = (int)(0.4 * height);
    	iconLeft = left + (width - imageSize) / 2;
    	
    	View icon = findViewById(R.id.homeTileIcon);
    	if(icon != null) {
    		icon.layout(iconLeft, top, iconLeft + imageSize, top + imageSize);
    	}
    	
    	// Tile text
    	TextView title = ((TextView)findViewById(R.id.homeTileTitle));
    	View badgeFrame = findViewById(R.id.homeTileBadgeFrame);
    	if(badgeFrame != null) {
    		String titleText = title.getText().toString();
	        // These titles put the badge two thirds across the icon and half a unit above it; news
	        // sizes the frame from the badge's current bounds, and other titles start it halfway
	        // across the icon.
	        if(titleText.equals("athenaText")
					|| titleText.equals(getResources().getString(R.string.pmh_formulary))) {
				int badgeLeft = iconLeft + (imageSize * 2 / 3);
				int badgeTop = top - unit / 2;
    			badgeFrame.layout(badgeLeft, badgeTop, badgeLeft + (int)(width * 0.20), badgeTop + (int)(height * 0.20));
			}
			else if(titleText.equals(getResources().getString(R.string.pmh_news))) {
				TextView badge = (TextView)findViewById(R.id.homeTileBadge);
				badge.setGravity(Gravity.CENTER);
				int badgeLeft = iconLeft + (imageSize * 2 / 3);
				int badgeTop = top - unit / 2;
				badgeFrame.layout(badgeLeft, badgeTop, badgeLeft + badge.getRight(), badgeTop + badge.getBottom());
			}
			else {
				int badgeLeft = iconLeft + (imageSize / 2);
				badgeFrame.layout(badgeLeft, top, badgeLeft + (int)(width * 0.20), top + (int)(height * 0.20));
			}
    	}
    	
    	top += imageSize + unit;
    	
    	// The scale is computed only while it is still zero, so the first tile laid out fixes the
    	// text size for every tile; in the example top is 128 and the scale 20.8 px.
    	if(HomeTileView.tileScale == 0.0f) {
    		HomeTileView.tileScale = (float)((bottom - unit - top) / 2.5);
    	}
    	
    	if(title != null) {
     		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeTileView.tileScale);
     		title.layout(left + unit, top, right - unit, bottom - unit);
    	}
       	
    	TextView badge = (TextView)findViewById(R.id.homeTileBadge);
    	if(badge != null) {
    		badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomeTileView.tileScale);
    	}
    }
}
