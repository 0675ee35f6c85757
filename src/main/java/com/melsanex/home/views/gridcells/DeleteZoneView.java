/*
 * Removes a dragged tile from the shared tile item manager when it is dropped on this image view,
 * and switches the view's image level between 1 and 2 as a drag moves over and away. It responds
 * only while enabled and visible.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsanex.core.tile.TileItemMgr;

public class DeleteZoneView extends ImageView implements IDropTarget {
	private boolean _bEnabled = true;
	private DragController _dragController;

	public DeleteZoneView(Context context) {
		super(context);
	}

	public DeleteZoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeleteZoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragController getDragController() {
		return _dragController;
	}

	public void setDragController(DragController newValue) {
		_dragController = newValue;
	}

	// IDropTarget
	public boolean isEnabled() {
		// Both the flag and VISIBLE are required, so an INVISIBLE or GONE view neither accepts
		// drops nor changes its image level.
		return _bEnabled && (getVisibility() == View.VISIBLE);
	}

	public boolean canAcceptDrop() {
		return isEnabled();
	}

	public void onDragEnter() {
		if (isEnabled()) {
			// Enter and over set level 2 and exit sets level 1, so the drawable can show the hover
			// state.
			setImageLevel(2);
		}
	}

	public void onDragOver() {
		if (isEnabled()) {
			setImageLevel(2);
		}
	}

	public void onDragExit() {
		if (isEnabled()) {
			setImageLevel(1);
		}
	}

	public void onDrop(IDragSource dragSource) {
		if (isEnabled()) {
			// Only TileView sources are removed; any other source dropped here is ignored.
			if (dragSource instanceof TileView) {
				toast("Remove " + ((TileView)dragSource).getTitleText() + ".");
				// The tile is removed by its index in the manager.
				TileItemMgr.getInstance().removeItem(((TileView) dragSource)
						.getTileIndex());
			}
		}
	}

	public Rect estimateDropLocation() {
		// No drop rectangle is estimated for this target.
		return (null);
	}

	public void toast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
