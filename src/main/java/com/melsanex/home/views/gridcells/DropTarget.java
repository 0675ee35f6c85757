package com.melsanex.home.views.gridcells;

/**
 * Interface defining an entity onto which Views may be dropped.
 */
public interface DropTarget
{

    /**
     * Handle an item being dropped on the DropTarget.
     * 
     * @param source
     *            DragSource where the drag started
     */
    void onDrop(DragSource source);

    /**
     * React to a drag hovering over the DropTarget.
     */
    void onDragHover();

    /**
     * Called when the drag has moved from this DropTarget onto another one.
     */
    void onDragExit();

    /**
     * Called when the drag enters this DropTarget.
     */
    void onDragEnter();
    
    /**
     * When this returns false, doDrop skips both onDrop and the source's onDropCompleted.
     */
    boolean acceptsDrop();
}
