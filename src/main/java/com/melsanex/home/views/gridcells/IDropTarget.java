/*
 * Contract for drop targets: enter, over, exit and drop callbacks, an acceptance check, and
 * geometry queries.
 */
package com.melsanex.home.views.gridcells;

import android.graphics.Rect;

public interface IDropTarget {
	void onDrop(IDragSource source);
	
	Rect estimateDropLocation();

	void onDragEnter();

	void onDragOver();

	void onDragExit();

	boolean canAcceptDrop();
	
	void getLocationOnScreen(int[] location);
	int getLeft();
	int getTop();
	
	/**
	 * Fills the caller's Rect instead of returning a new one.
	 */
	void getHitRect(Rect outRect);
}
