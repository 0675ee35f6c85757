/*
 * A frame around one home tile grid that holds its grid view, a list of drop targets and a drag
 * controller, and hands both intercepted and ordinary touch events to that controller.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The container of a home tile grid view. Hands its touch events to the drag controller.
 */
public class HomeTileGridViewsContainer extends FrameLayout {
	
	/**
	 * Must be set through setDragController before the first touch arrives, since both touch
	 * methods call it without a null check.
	 */
	DragController dragController;
	HomeTileGridView gridView;
	
	private ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	
	public HomeTileGridViewsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int parentWidthSpec, int parentHeightSpec) {
		super.onMeasure(parentWidthSpec, parentHeightSpec);
	}
	
	public void addDropTarget(DropTarget dropTarget) {
		this.dropTargets.add(dropTarget);
	}
	
	public void clearDropTargets() {
		this.dropTargets.clear();
	}
	
	/**
	 * Returns the live list, so callers that add to it or clear it change the container's own
	 * targets.
	 */
	public ArrayList<DropTarget> getDropTargetList() {
		return this.dropTargets;
	}
	
	public HomeTileGridView getGridView() {
		return gridView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return dragController.onTouchEvent( e );
	}
	
	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}
	
	public void setGridView(HomeTileGridView gridView) {
		this.gridView = gridView;
	}
}
