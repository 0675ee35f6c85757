/*
 * Extends SeekBar so that, when an interval count comes from XML attributes, the track is drawn as
 * evenly spaced step dots joined by a progress line, and touches snap to the nearest step. The
 * constructors that take attributes run init, which fills the fields onDraw reads. onTouchEvent
 * turns a touch x into a step, sets the progress and raises the onTouch flag, which onDraw uses to
 * show the active icon at the current step.
 */
package com.melsanex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.melsanex.R;

public class DividerSeekBarView extends SeekBar{

	/**
	 * Number of steps, so interval + 1 dots are drawn; 0 means plain SeekBar drawing and touch
	 * steps of a fifth of the width.
	 */
	private int interval = 0;
	private int intervalColor = 0;
	private int intervalBackgroundColor = 0;
	private int thumbBackground = R.drawable.ic_rating_small;
	private int thumbBackgroundActive = 0;
	private Paint paint = new Paint();
	/**
	 * Set by any accepted touch, then read by onDraw to pick the active icon for the dot at the
	 * current progress.
	 */
	private boolean onTouch = false;
	private Drawable thumb ;
	
	/**
	 * Reads no XML attributes, so every field keeps its default.
	 */
	public DividerSeekBarView(Context context) {
		super(context);
	}
	public DividerSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public DividerSeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context,AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerSeekBar);
		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i)
		{
		    int attr = a.getIndex(i);
		    
		    // attr is the index within the DividerSeekBar styleable
		    switch (attr)
		    {
		        // The loop only visits attributes present in XML. An absent attribute leaves its
		        // field at its default and its fallback here is never used.
		        case 0:
		        	interval = a.getInt(attr, 0);
		            break;
		        case 1:
		        	intervalColor = a.getColor(attr, Color.LTGRAY);
		            break;
		        case 2:
		        	intervalBackgroundColor = a.getColor(attr, Color.BLUE);
		            break;
		        case 3:
		        	thumbBackground = a.getResourceId(attr, R.drawable.ic_rating_small);
		            break;
		        case 4:
		        	thumbBackgroundActive = a.getResourceId(attr, R.drawable.ic_rating_active);
		            break;
		    }
		}
		a.recycle();
	}
	
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		int dimension_radius = 0;
		// The end dots are inset by half the smaller side, e.g. 20 for a 400 by 40 view, so the
		// first dot sits 20 from the left edge.
		if(width > height){
			dimension_radius = height /2;
		}
		else {
			dimension_radius = width /2;
		}
		
		Drawable d=getResources().getDrawable(thumbBackground);
		// Dot size follows the intrinsic width of the thumbBackground drawable; icons are offset
		// by this radius to centre them on each dot, and empty dots are circles of half of it.
		int radius = d.getIntrinsicWidth()/2;
		
		int center_x = width /2;
		int center_y = height /2;
		
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(5);
		paint.setAntiAlias(true);
		paint.setTextSize(30);
		paint.setTextAlign(Paint.Align.CENTER);
		
		paint.setColor(Color.BLACK);
		
		
		// Checked before the division below, which needs a non-zero interval.
		if(interval == 0){
			super.onDraw(canvas);
			return;
		}
		Bitmap thumbIconSmall = BitmapFactory.decodeResource(this.getResources(), thumbBackground);
		Bitmap thumbIconActive = BitmapFactory.decodeResource(this.getResources(), thumbBackgroundActive);
		
		// For width 400, height 40, interval 4 and progress 2: step 90, dots at 20, 110, 200, 290
		// and 380, the interval-colour line from 20 to 200 and the background line from 200 to
		// 380; steps 0 and 1 get the small icon, step 2 the active icon once touched and otherwise
		// a circle, and steps 3 and 4 get circles.
		int intervalWidth = (width - (dimension_radius * 2))/interval;
		paint.setColor(intervalColor);
		canvas.drawLine(dimension_radius, center_y, dimension_radius + (getProgress()*intervalWidth), center_y, paint);
		
		paint.setColor(intervalBackgroundColor);
		canvas.drawLine( dimension_radius + (getProgress()*intervalWidth), center_y, dimension_radius + (interval*intervalWidth), center_y, paint);
		for(int i = 0 ; i <= interval ; i ++){
			int pos = dimension_radius + (intervalWidth*i);
			
			if(getProgress() > i){
				canvas.drawBitmap(thumbIconSmall, pos - radius, center_y - radius, paint);
			}
			else if(getProgress() == i && onTouch){
				canvas.drawBitmap(thumbIconActive, pos - radius, center_y - radius, paint);
			}
			else {
				paint.setColor(intervalBackgroundColor);
				canvas.drawCircle(pos, center_y, radius / 2, paint);
			}
		}
		
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean toReturn = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
			// The hit step matches the drawn dots and margin, and each x selects the nearest dot,
			// e.g. width 400, height 40, interval 4 and x 150 give progress 1. Without an interval
			// no dots are drawn and each fifth of the width is one step, e.g. width 500 and x 250
			// give progress 2.
			int margin = interval == 0 ? 0 : Math.min(getWidth(), getHeight()) / 2;
			int intervalWidth = interval == 0 ? getWidth()/5 : (getWidth() - (margin * 2))/interval;
			// Touches outside the view's height are not consumed and leave the progress as it was.
			if(event.getY() >= 0 && event.getY() <= getHeight()){
				toReturn = true;
				int toSet = 0; 
				// A zero step, or an x left of the first dot, selects step 0 and avoids a division
				// by zero.
				if(intervalWidth > 0 && !(event.getX() < margin)){
					toSet = interval == 0 ? (int) (event.getX()/intervalWidth) : Math.min(interval, (int) ((event.getX() - margin)/intervalWidth + 0.5f));
				}
				setProgress(1);
				setProgress(toSet	);
				onTouch = true;
			}
			
		}
		return toReturn;
	}
	
	/**
	 * Keeps the drawable so getSeekBarThumb can return it.
	 */
	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		this.thumb = thumb;
	}
	
	public Drawable getSeekBarThumb() {
		return thumb;
	}
}
