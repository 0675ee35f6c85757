/*
 * A home tile grid that, after its normal drawing, paints two vertical and two horizontal border
 * lines over itself, splitting it into three columns and three rows of tiles.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melsanex.R;
import com.melsanex.home.drawing.BitmapUtils;

public class PlusHomeTileGridView extends HomeTileGridView
{
	public static int columns = 3;
	private Paint gridPaint = 
		BitmapUtils.createPaint(getResources().getColor(R.color.plus_tile_grid_border), 1, Paint.Style.FILL);
	
	public PlusHomeTileGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// A width of 300 px gives w = 100, so the vertical lines fall at x = 100 and x = 200.
		int w = getWidth() / 3;
		int top = getTop();
		int bottom = getBottom();
		
		canvas.drawLine(w, top, w, bottom, gridPaint);
		canvas.drawLine(w + w, top, w + w, bottom, gridPaint);

		int left = getLeft();
		int right = getRight();
		// Row lines sit one and two tile heights down, taken from HomeTileView's shared
		// tileHeight, so a zero value draws both at y = 0.
		int h = HomeTileView.tileHeight;
		canvas.drawLine(left, h, right, h, gridPaint);
		canvas.drawLine(left, h + HomeTileView.tileHeight, right, h + HomeTileView.tileHeight, gridPaint);
	}
}
