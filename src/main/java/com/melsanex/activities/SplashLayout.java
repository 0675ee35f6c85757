package com.melsanex.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanex.R;

/**
 * Lays out the splash logo at 80% of this layout's width.
 */
public class SplashLayout extends LinearLayout {

	public SplashLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isInEditMode()) {
			return;
		}
		final int height = getHeight();
		final int width = getWidth();
		if (height == 0 || width == 0) {
			// could not get proper measurements, bail-out
			return;
		}
		// Ensures image is 80% of the layout width
		// Limit width
		final int adjustedWidth = (int) (width * .80);
		// next measure the child using the same 'heightMeasureSpec'
		// passed to us.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(adjustedWidth,
				MeasureSpec.EXACTLY);
		
		View blueBoxLogo = findViewById(R.id.splash_logo);
		if(blueBoxLogo != null)
			blueBoxLogo.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = right - left;
		// assuming side margins are 10% of layout width
		final int sideMargins = (int) (width * .10);
		View blueBoxLogo = findViewById(R.id.splash_logo);
		if(blueBoxLogo != null)
			blueBoxLogo.layout(sideMargins, 0, width - sideMargins, bottom - top);
	}
}
