package com.melsanex.home.views.gridcells;

/**
 * Interface defining an entity on which a drag can originate.
 */
public interface DragSource
{
    /**
     * Called when an item dragged from this source has been dropped on a
     * target that accepted it.
     */
    void onDropCompleted();
}
