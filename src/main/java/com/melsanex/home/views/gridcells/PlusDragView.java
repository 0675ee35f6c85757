/*
 * Shows the drag overlay for a HomeTileView as an icon centered on the finger, instead of offset
 * by the grabbed point. The constructor sizes the icon from the tile's icon view and loads a
 * drawable whose resource id is the tile item's depth value. It falls back to a bundled drawable
 * when that fails and scales the result to the chosen size. Drawing, measuring and positioning all
 * use that size and the centering offsets derived from it.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melsanex.R;
import com.melsanex.home.drawing.BitmapUtils;
import com.melsanex.logging.EpocLogger;

public class PlusDragView extends DragView
{
	protected Paint paint = null;

	/**
	 * Defaults used when the tile or its icon view is null: a 160 by 160 image centered by offsets
	 * of -80.
	 */
	private int plusWidth = 160;
	private int plusHeight = 160;
	private int plusOffsetX = -80;
	private int plusOffsetY = -80;
	public PlusDragView(Context context, HomeTileView tile, int touchOffsetX, int touchOffsetY) 
	{
		super(context, null, touchOffsetX, touchOffsetY);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if(tile != null && tile.getIconView() != null)
		{
			// Example: a 100 by 100 icon view gives a 140 by 140 image and offsets of -70.
			plusWidth = (int) (tile.getIconView().getWidth() * 1.4f);
			plusHeight = (int) (tile.getIconView().getHeight() * 1.4f);
			plusOffsetX = -plusWidth/2;
			plusOffsetY = -plusHeight/2;
			
			EpocLogger.debug("PlusDragView.sizex: " + plusWidth + "; sizey: " + plusHeight);
			EpocLogger.debug("PlusDragView.getSelectorId: " + tile.getTileItem().getDepth());
			
			// The value of getDepth() is passed on as a drawable resource id.
			bitmap = PlusDragView.loadTileBitmap(context, tile.getTileItem().getDepth());
			if (bitmap != null)
			{
			    bitmap = Bitmap.createScaledBitmap(bitmap, plusWidth, plusHeight, false);
			}
			EpocLogger.debug("PlusDragView._bitmap is null?: " + (bitmap == null));			
		}
		// Also reached when the tile or its icon view is null, in which case the default 160 by
		// 160 size is kept.
		if (bitmap == null)
		{
	        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icd_10_hs_icon);
	        if (bitmap != null)
	            bitmap = Bitmap.createScaledBitmap(bitmap, plusWidth, plusHeight, false);
		}
        paint = BitmapUtils.createPaint(getResources().getColor(R.color.tile_text_color), 1, Paint.Style.FILL);
        paint.setAlpha(100);
	}
	
	/**
	 * Draws vector drawables at their intrinsic size onto a new ARGB_8888 bitmap, since
	 * BitmapFactory cannot decode them. Other drawables are decoded from the same id, which yields
	 * null for resources BitmapFactory cannot read. Returns null when no drawable is found.
	 */
	public static Bitmap loadTileBitmap(Context context, int selectorId)
	{
	    Drawable drawable = ContextCompat.getDrawable(context, selectorId);
	    
	    if(drawable != null)
	    {
	        if(drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable)
	        {
	            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            drawable.draw(canvas);
	            
	            return bitmap;
	        }
	        
	        return BitmapFactory.decodeResource(context.getResources(), selectorId);
	    }
	    
	    return null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		EpocLogger.debug("PlusDragView.onDraw.bitmap is null? " + (bitmap == null));
		// Draws only the image, faded by the paint's alpha of 100; unlike DragView, it draws no
		// title.
		if (bitmap != null)
		    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(plusWidth, plusHeight);
	}
	
	@Override
	void moveTo(int x, int y)
	{
		// Centers the window on the finger: with offsets of -70, a finger at (400, 600) puts its
		// top left at (330, 530).
		layoutParams.x = x + plusOffsetX;
		layoutParams.y = y + plusOffsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	@Override
	void remove()
	{
		windowManager.removeView(this);
	}

	@Override
	public void show(IBinder windowToken, int touchX, int touchY)
	{
		// The window's first position is the touch point shifted by the same centering offsets
		// that moveTo uses, so the icon does not jump on the first move.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT, touchX + plusOffsetX, touchY + plusOffsetY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.token = windowToken;
		lp.setTitle("DragView");
		layoutParams = lp;
		windowManager.addView(this, lp);
	}
}
