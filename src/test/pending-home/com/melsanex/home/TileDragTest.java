package com.melsanex.home;

import static org.junit.Assert.assertEquals;

import com.melsanex.core.entitlement.HomeTileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tile dragged onto another cell keeps its new place when the tile manager is loaded again. */
@RunWith(RobolectricTestRunner.class)
public class TileDragTest {

    @Test
    public void draggedTileKeepsItsPlaceAfterRestart() {
        HomeTileManager manager = HomeTileManager.getInstance();
        int from = HomeTileViewActivity.tileCapacity;
        int to = from + 2;
        String dragged = manager.getItemAt(from).getUri();

        // What DragController does when the tile is dropped two cells further on.
        manager.moveTileBackward(from, to);

        HomeTileManager.flushAndReset();
        assertEquals(dragged, HomeTileManager.getInstance().getItemAt(to).getUri());
    }
}
