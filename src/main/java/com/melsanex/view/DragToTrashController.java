/*
 * Lets a user long-press a view and drag a translucent snapshot of it up and down the screen.
 * onLongClick captures the view's bitmap and screen top, then startDrag adds a trash window and a
 * snapshot window through the WindowManager. The owner must then feed touch events to onTouchDrag,
 * which moves the snapshot and highlights the trash while the finger is over it. On release it
 * removes both windows and reports onDragDropped or onDragFinished. A non-null draggedView marks a
 * drag in progress.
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

public class DragToTrashController implements View.OnLongClickListener {

	private WindowManager windowManager;
	private Vibrator vibrator;

	private ImageView dragImage;
	private ImageView trashImage;
	private DragCallback dragCallback;

	private View draggedView;
	private Bitmap dragBitmap;
	private Rect viewBounds = new Rect();

	private WindowManager.LayoutParams dragParams;
	private WindowManager.LayoutParams trashParams;

	public interface DragCallback {
		public void onDragStarted(View view);
		public void onDragFinished(View view, int dropTop);
		public void onDragDropped(View view);
		public void onDragMoved(View view, int dropTop);
	}

	public DragToTrashController(Context context, WindowManager windowManager, Vibrator vibrator) {
		this.windowManager = windowManager;
		this.vibrator = vibrator;
		dragImage = new ImageView(context);
		dragImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dragImage.setAdjustViewBounds(true);
		dragImage.setAlpha(156);
		trashImage = new ImageView(context);
		trashImage.setBackgroundResource(R.drawable.trashbin_selector);
		trashImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		trashImage.setAdjustViewBounds(true);
	}

	private void updateDragPosition(int top, int screenOffset) {
		// Centres the snapshot on the finger in screen coordinates. With eventY 300, rawY 420
		// (offset 120) and a 100 px tall image, y = 300 + 120 - 50 = 370.
		dragParams.y = top + screenOffset - (dragImage.getHeight() / 2);
		windowManager.updateViewLayout(dragImage, dragParams);

		if (dragCallback != null) {
			dragCallback.onDragMoved(draggedView, top);
		}
	}

	private void startDrag(Bitmap viewBitmap, int top) {
		showTrash();

		dragImage.setImageBitmap(viewBitmap);

		// The previous drag's bitmap is recycled here, when the new one replaces it, and the new
		// one is kept so it can be recycled on the next drag.
		if (dragBitmap != null)
			dragBitmap.recycle();
		dragBitmap = viewBitmap;
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		dragParams.y = top;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Not focusable and not touchable, so touches pass through the snapshot to the window
		// beneath; the layout-in-screen flag measures y against the whole screen.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; 
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;
		windowManager.addView(dragImage, dragParams);

		if (dragCallback != null) {
			dragCallback.onDragStarted(draggedView);
		}
	}

	private void finishDrag(int top) {
		hideTrash();
		if (dragCallback != null) {
			// Reports the touch y minus half the snapshot height.
			dragCallback.onDragFinished(draggedView, top - (dragImage.getHeight() / 2));
		}
		windowManager.removeView(dragImage);
		draggedView = null;
	}

	protected void showTrash() {
		trashParams = new WindowManager.LayoutParams();
		trashParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		trashParams.x = 0;
		trashParams.y = 0;
		trashParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		trashParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		trashParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		trashParams.format = PixelFormat.TRANSLUCENT;
		trashParams.windowAnimations = 0;

		trashImage.setSelected(false);
		trashImage.setPressed(false);
		windowManager.addView(trashImage, trashParams);
	}

	public boolean onTouchDrag(MotionEvent event) {
		if (draggedView != null) {
			int action = event.getAction();
			int eventY = (int) event.getY();
			int eventX = (int) event.getX();
			int rawY = (int) event.getRawY();
			int rawX = (int) event.getRawX();
			Rect trashBound = new Rect();
			trashImage.getGlobalVisibleRect(trashBound);

			int[] screenLoc = new int[]{0,0};
			trashImage.getLocationOnScreen(screenLoc);
			// The hit rectangle starts at the trash image's on-screen origin and extends by the
			// right and bottom of its visible rect. It is tested against raw screen coordinates
			// because the trash lives in its own window.
			trashBound.set(screenLoc[0], screenLoc[1], screenLoc[0] + trashBound.right, screenLoc[1] + trashBound.bottom);

			switch (action) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN:
				if (trashBound.contains(rawX, rawY)) {
					trashImage.setSelected(true);
					trashImage.setPressed(true);
				}
				else {
					trashImage.setSelected(false);
					trashImage.setPressed(false);
					// The snapshot moves only while the finger is outside the trash; rawY - eventY
					// converts the view-relative y to screen y.
					updateDragPosition(eventY, rawY - eventY);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release over the trash reports onDragDropped instead of onDragFinished;
				// ACTION_CANCEL is treated the same as ACTION_UP.
				if (trashBound.contains(rawX, rawY)) {
					hideTrash();
					if (dragCallback != null) {
						dragCallback.onDragDropped(draggedView);
					}
					windowManager.removeView(dragImage);
					draggedView = null;
				} else  {
					finishDrag(eventY);
				}
				break;
			}
			// Every event is consumed while a drag runs; false tells the caller to handle it
			// normally.
			return true;
		}
		return false;
	}

	protected void hideTrash() {
		windowManager.removeView(trashImage);
	}

	public void setDragCallback(DragCallback callback) {
		dragCallback = callback;
	}

	@Override
	public boolean onLongClick(View v) {
		// Long clicks are ignored while another drag runs or outside touch mode, and then return
		// false so other handlers still see them.
		if (draggedView == null && v.isInTouchMode()) {
			if (vibrator != null) {
				vibrator.vibrate(400);
			}
			v.setPressed(false);
			v.setSelected(false);

			v.getGlobalVisibleRect(viewBounds);
			int[] screenLoc = new int[]{0,0};
			v.getRootView().getLocationOnScreen(screenLoc);
			// Offsetting by the root view's screen location turns the window-relative bounds into
			// screen coordinates for the snapshot's starting y.
			viewBounds.offset(screenLoc[0], screenLoc[1]);
			boolean toggledDrawingCache = v.isDrawingCacheEnabled();
			v.setDrawingCacheEnabled(true);
			Bitmap viewBitmap = v.getDrawingCache();
			if (viewBitmap != null) {
				Bitmap dragBitmap = Bitmap.createBitmap(viewBitmap);
				// The cache bitmap is copied, the view's own cache setting is restored, and the
				// cache bitmap is recycled only if caching was off before.
				v.setDrawingCacheEnabled(toggledDrawingCache);
				if (!toggledDrawingCache)
					viewBitmap.recycle();
				draggedView = v;
				startDrag(dragBitmap, viewBounds.top);
			}
			// If no cache bitmap is produced, no drag starts, yet the long click is still reported
			// as handled.
			return true;
		}
		return false;
	}
}
