/*
 * Lets a view be dragged as a translucent floating copy of itself, with a trash bin shown at the
 * bottom left while the drag lasts. A long click snapshots the view, and startDragging adds the
 * image and the bin as separate windows through the WindowManager. The owner must then pass each
 * touch event to onTouch, which moves the image and reports drag positions, and on release either
 * reports the item as trashed or calls stopDragging. A non-null mDragView marks an active drag: it
 * blocks a second long click from starting another and makes onTouch consume events. The listener
 * hears startDrag, then drag calls, then itemTrashed or stopDrag.
 */
package com.melsanex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melsanex.R;

public class DragAndDropManager implements View.OnLongClickListener  {
	private Vibrator vibrator;
	private View mDragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams mWindowParams;
	private ImageView imageView;
	private Bitmap mDragBitmap;
	private Rect rect = new Rect();
	private DragAndDropListener listener;
	private ImageView trashBin;
	private WindowManager.LayoutParams tbWindowParams;
	
	public interface DragAndDropListener {
		void startDrag(View view);
		void drag(View view, int to);
		void stopDrag(View view, int to);
		void itemTrashed(View view);
	}
	
	public DragAndDropManager(Context context, WindowManager windowManager , Vibrator vibrator) {
		this.windowManager = windowManager;
		this.vibrator = vibrator;
		imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setAdjustViewBounds(true);
		imageView.setAlpha(156);
		
		trashBin = new ImageView(context);
		trashBin.setBackgroundResource(R.drawable.trashbin_selector);
		trashBin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trashBin.setAdjustViewBounds(true);
		
	}
	
	public void destroy(){
		windowManager = null;
		mDragView = null;
		imageView = null;
		mDragBitmap = null;
		mWindowParams = null;
		rect = null;
		listener = null;
		trashBin = null;
		tbWindowParams = null;
	}
	
	public void setDragAndDropListener(DragAndDropListener dragAndDropListener){
		listener = dragAndDropListener;
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean toReturn = false;
			
		if (mDragView == null && v.isInTouchMode()) {
			
			if (vibrator != null) 
				vibrator.vibrate(400);	
			
			v.setPressed(false);
			v.setSelected(false);
			
			// Find the location of the item on screen.
			v.getGlobalVisibleRect(rect) ;
			int[] location = new int[] {0, 0};
			v.getRootView().getLocationOnScreen(location);
			// getGlobalVisibleRect gives coordinates within the root view, so adding the root's
			// screen position puts rect in screen coordinates; its top is where the floating image
			// first appears.
			rect.offset(location[0], location[1]);
			// Create a copy of the drawing cache so that it does not get recycled by the framework when the 
			// list tries to clean up memory
			boolean isCacheEnabled = v.isDrawingCacheEnabled();
			v.setDrawingCacheEnabled(true);
			Bitmap bitmap = v.getDrawingCache();
			// With no drawing cache no drag starts, yet the long click is still reported as
			// handled.
			if(bitmap != null){
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
				v.setDrawingCacheEnabled(isCacheEnabled);
				// The cache bitmap is recycled only when caching was off before this call, leaving
				// alone a cache the view was already using.
				if(!isCacheEnabled){
					bitmap.recycle();
				}
				mDragView = v;
				startDragging(bitmap2, rect.top);
			}
			
			toReturn = true;
		}
		
		return toReturn;		
	}

	/**
	 * Moves the drag image, highlights the trash bin when the touch is over it and
	 * finishes the drag (trashing or dropping the item) when the touch ends.
	 */
	public boolean onTouch(MotionEvent ev) {		
		boolean toReturn = false;
		if (mDragView != null) {
			toReturn = true;
			final int action = ev.getAction();
			final int x = (int)ev.getRawX();
			final int y = (int)ev.getRawY();
			final int touchY = (int)ev.getY();
			
			// Bin hit area in screen coordinates, to match the raw touch x and y below.
			Rect fromRect = new Rect();
			trashBin.getGlobalVisibleRect(fromRect);
			int[] location = new int[] {0, 0};
			trashBin.getLocationOnScreen(location);
			fromRect.set(location[0], location[1], location[0]+fromRect.right, location[1]+fromRect.bottom);
		 	switch (action) {			
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (fromRect.contains(x, y)) {
					trashBin.setSelected(true);
					trashBin.setPressed(true);
				} else {
					trashBin.setSelected(false);
					trashBin.setPressed(false);
					// y - touchY is the offset from the event's view coordinates to the screen.
					dragView(touchY, y - touchY);
				}	
				
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (fromRect.contains(x, y)) {
					removeTrashBin();
					if(listener != null){
						listener.itemTrashed(mDragView);
					}
					// Trashing removes both windows itself and ends the drag without calling
					// stopDrag.
					windowManager.removeView(imageView);
					mDragView = null;
				} else {
					stopDragging(touchY);
				}
				
				break;
			}
		}
		return toReturn;	
	}
	
	private void stopDragging(int y) {
		removeTrashBin();
		if(listener != null){
			// stopDrag receives the top of the drag image (touch y minus half its height), while
			// drag receives the touch y itself, both in window coordinates.
			listener.stopDrag(mDragView, y - (imageView.getHeight()/2));
		}
		windowManager.removeView(imageView);
		mDragView = null;
		
	}
	private void dragView(int y, int screenOffset) {
		// Centres the image on the finger: touch y 300, offset 50 and image height 80 give a
		// window y of 310.
		mWindowParams.y = y + screenOffset - (imageView.getHeight()/2);
		
		windowManager.updateViewLayout(imageView, mWindowParams);
		if(listener != null){
			listener.drag(mDragView, y);
		}

	}
	
	/**
	 * Pinned to the bottom-left corner; FLAG_NOT_TOUCH_MODAL lets touches outside the bin reach
	 * the windows behind it.
	 */
	protected void addTrashBin(){
		tbWindowParams = new WindowManager.LayoutParams();
        tbWindowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        tbWindowParams.x = 0;
        tbWindowParams.y = 0;
        tbWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tbWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        tbWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            ;
        
        tbWindowParams.format = PixelFormat.TRANSLUCENT;
        tbWindowParams.windowAnimations = 0;
        trashBin.setSelected(false);
        trashBin.setPressed(false);
        windowManager.addView(trashBin, tbWindowParams);
	}
	
	protected void removeTrashBin(){
		windowManager.removeView(trashBin);
		
	}
	
	private void startDragging(Bitmap bm, int y) {
		addTrashBin();
		imageView.setImageBitmap(bm);
		// The previous drag bitmap is recycled only here, when a new drag replaces it; the current
		// one stays shown by imageView.
		if (mDragBitmap != null) mDragBitmap.recycle();
		mDragBitmap = bm;
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP;
		mWindowParams.x = 0;
		mWindowParams.y = y ;
		
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;

		windowManager.addView(imageView, mWindowParams);
		if(listener != null){
			listener.startDrag(mDragView);
		}

	}

}
