package com.melsanex.ad.blur;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanex.R;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.logging.EpocLogger;

/** 
 * Class which makes Instance of Semi transparent blurred view 
 * */
public class BlurredOverlay {

	
	private HomeTileViewActivity activity = null;
	
	
	// a reference to the background drawable so it can be shown or hidden
	private Drawable background = null;

	/**
	 * Drawable alpha runs from 0 (invisible) to 255 (opaque).
	 */
	private static int maxAlpha = 255;

	private int topHeight = 0;

	
	public BlurredOverlay(HomeTileViewActivity activity, int bluredObjectHeightFromTop) {
		this.activity = activity;
		topHeight = bluredObjectHeightFromTop;
	}

	// show or hide the transparent background view
	public void setOverlayVisible(boolean shown) {
		// Does nothing until inflateView has stored the background.
		if (background != null)	{
		  background.setAlpha(shown ? maxAlpha : 0);
		}
		
	}
	
	public RelativeLayout  inflateView(){
		RelativeLayout baseInflateLayout = null;	
		// Tags set below let callers find these layers with findViewWithTag.
		baseInflateLayout = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_screen_message_blurred_view_layout, null);
		baseInflateLayout.setTag("home_screen_message_blurred_view_layout");

		RelativeLayout localLayer = (RelativeLayout) baseInflateLayout.findViewById(R.id.hsm_transparent_layout_searchbox_top);
	    localLayer.setTag("hsm_transparent_layout_searchbox_top");

		ViewGroup.LayoutParams lp = localLayer.getLayoutParams();
		// The height is in pixels, so 120 makes the top strip 120 px tall.
		lp.height = topHeight;
		localLayer.setLayoutParams(lp);
		
		localLayer = (RelativeLayout) baseInflateLayout.findViewById(R.id.hsm_transparent_layout);
		// tag the transparent layer so it can be found
		localLayer.setTag("_viewTransparentLayer");

		// save the background to show or hide
		background = localLayer.getBackground();
		// The overlay starts hidden; setOverlayVisible(true) makes it opaque.
		if (background != null) {
			background.setAlpha(0);
		}
		// A failure here is only logged, and the inflated layout is still returned.
		try
		{
		  baseInflateLayout.setBottom( baseInflateLayout.getBottom());
		  baseInflateLayout.setPadding(0, 0, 0,0);
		}
		catch( Exception e)
		{
			EpocLogger.error( e );
		}
		
		return baseInflateLayout;
	  }
	 

}
