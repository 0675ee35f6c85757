/*
 * A GridView that carries two plain values for its callers, a screen index starting at -1 and a
 * filled-tile count starting at 0; the view itself never reads either of them.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HomeTileGridView extends GridView {

	private int screenIndex = -1;
	private int numFilledTiles = 0;
	
	public HomeTileGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getNumFilledTiles() {
		return numFilledTiles;
	}
	
	public int getScreenIndex() {
		return screenIndex;
	}
	
	public void setNumFilledTiles(int numFilledTiles) {
		this.numFilledTiles = numFilledTiles;
	}
	
	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}
}
