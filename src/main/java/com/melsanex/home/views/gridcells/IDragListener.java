/*
 * Callback pair telling a listener when a drag starts, with its source, and when it ends.
 */
package com.melsanex.home.views.gridcells;

interface IDragListener {
	void onDragStart(IDragSource source);
	void onDragEnd();
}
