/*
 * A grid container that only forwards its constructor, so it behaves exactly like its parent.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.util.AttributeSet;

public class PlusHomeTileGridViewsContainer extends HomeTileGridViewsContainer {

	public PlusHomeTileGridViewsContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}
}
