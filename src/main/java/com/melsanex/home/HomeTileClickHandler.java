package com.melsanex.home;

import android.view.View;

import kotlin.c0.c.l_2;

/**
 * Forwards a carousel state change for the stored view to the activity.
 */
public final class HomeTileClickHandler implements l_2 {
	
	public final HomeTileViewActivity activity;
	public final View view;
	
	public HomeTileClickHandler(HomeTileViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

    @Override
    public final Object i(Object p) {
        // p must be an Integer, or the cast throws ClassCastException.
        activity.onCarouselStateChange(view, (Integer)p);
        // Always returns null.
        return null;
    }
}
