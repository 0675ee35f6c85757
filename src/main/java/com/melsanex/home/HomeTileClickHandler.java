/*
 * A Kotlin one-argument function bound to an activity and view: invoke casts its argument to
 * Integer, passes it to updateCarouselVisibility and returns null.
 */
package com.melsanex.home;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class HomeTileClickHandler implements Function1<Object, Object> {
	
	public final HomeTileViewActivity activity;
	public final View view;
	
	public HomeTileClickHandler(HomeTileViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

    @Override
    public final Object invoke(Object p) {
        activity.updateCarouselVisibility(view, (Integer)p);
        return null;
    }
}
