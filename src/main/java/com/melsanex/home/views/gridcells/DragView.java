/*
 * Draws a dragged tile in its own translucent window that follows the finger. The constructor
 * takes the tile's bitmap and title and stores the touch offset. show adds the window at the touch
 * point minus that offset, moveTo repositions it, and remove takes it away. show must run before
 * moveTo, which writes to the layout params that show creates, and the bitmap is recycled when the
 * view leaves its window.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melsanex.R;
import com.melsanex.home.drawing.BitmapUtils;

public class DragView extends View
{
	protected Bitmap bitmap = null;
	protected String titleText;
	protected int touchOffsetX = 0;
	protected int touchOffsetY = 0;
	protected WindowManager.LayoutParams layoutParams = null;
	protected WindowManager windowManager = null;
	
	public DragView(Context context, TileCellView tile, int touchOffsetX, int touchOffsetY)
	{
		super(context);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// With a null tile, which PlusDragView passes, both offsets stay 0 and bitmap stays null;
		// PlusDragView sets its own bitmap and overrides drawing and measuring.
		if(tile != null)
		{
		    Bitmap b = tile.getBitmap();
    		scaleBitmap(b);
    		titleText = tile.getTitleText();
    		this.touchOffsetX += (0 + touchOffsetX);
    		this.touchOffsetY += (0 + touchOffsetY);
		}
	}

	void moveTo(int x, int y)
	{
		// Example: an offset of (50, 80) and a finger at (400, 600) put the window's top left at
		// (350, 520).
		layoutParams.x = x - touchOffsetX;
		layoutParams.y = y - touchOffsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	void remove()
	{
		windowManager.removeView(this);
	}

	public void show(IBinder windowToken, int touchX, int touchY)
	{
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT, touchX - touchOffsetX, touchY - touchOffsetY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.token = windowToken;
		lp.setTitle("DragView");
		layoutParams = lp;
		windowManager.addView(this, lp);
	}
	
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow(); 
        if (bitmap!=null){
        	bitmap.recycle();
        }
    }
    
	@Override
	protected void onDraw(Canvas canvas)
	{
		final Resources res = getResources();
		Paint paint = BitmapUtils.createPaint(res.getColor(R.color.tile_text_color), 1, Paint.Style.FILL);
        paint.setTextSize(TileCellView.textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Alpha 100 of 255 makes both the bitmap and the title faint.
        paint.setAlpha(100);
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        TileCellView.drawCenteredText(canvas, titleText, -1, null, paint);        
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The view is sized exactly to the bitmap.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}
	
	private void scaleBitmap(Bitmap origBitmap)
	{
		Matrix matrix = new Matrix();
		// integer division, so the scale stays at 1
		float scaleFactor = (origBitmap.getWidth() + 0) / origBitmap.getWidth();
		matrix.setScale(scaleFactor, scaleFactor);
		bitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(), origBitmap.getHeight(), matrix, true);	
	}
}
