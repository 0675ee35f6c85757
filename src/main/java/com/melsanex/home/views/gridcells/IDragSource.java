/*
 * Single callback a drag source implements to hear that a drop completed.
 */
package com.melsanex.home.views.gridcells;

public interface IDragSource  {
	void onDropCompleted();
}
