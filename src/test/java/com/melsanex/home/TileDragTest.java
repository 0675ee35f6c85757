/*
 * Checks that a home-grid tile moved by a long press and a drag is stored in its new slot. The
 * test signs in through HomeTestUser, builds the tile home and reads the first and third cells of
 * the current screen's grid. It then sends a down, a long click, two moves and an up through the
 * grid container with touch. After the screen is destroyed and HomeTileManager is flushed and
 * reset, the new instance's item at the third cell's slot must carry the dragged tile's URI.
 */
package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.home.views.gridcells.GridCell;
import com.melsanex.home.views.gridcells.HomeTileGridViewsContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** A tile long-pressed and dragged onto another cell of the home grid keeps its new place after a restart. */
@RunWith(RobolectricTestRunner.class)
public class TileDragTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /**
     * Touches the centre of `at`, from its on-screen location, then idles the main looper so work
     * posted by the drag runs before the next event.
     */
    private static void touch(View frame, int action, View at) {
        int[] loc = new int[2];
        at.getLocationOnScreen(loc);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, loc[0] + at.getWidth() / 2f, loc[1] + at.getHeight() / 2f, 0);
        frame.dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggedTileKeepsItsPlaceAfterRestart() throws Exception {
        ActivityController<? extends Activity> screen = HomeTestUser.home();
        HomeTileViewActivity home = (HomeTileViewActivity) screen.setup().get();
        ShadowLooper.idleMainLooper();
        HomeTileGridViewsContainer frame = home.getGridContainer(home.getHomeFlingView().getCurrentScreenIndex());
        GridView grid = frame.getGridView();
        assertTrue(grid.getChildCount() > 2);
        View from = grid.getChildAt(0), to = grid.getChildAt(2);
        // Slot and URI are read before the drag and compared only after the restart.
        int target = ((GridCell) to).getTileIndex();
        String dragged = ((GridCell) from).getTileItem().getUri();

        // a finger on the screen: the window is in touch mode
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(from);
        Field touchMode = info.getClass().getDeclaredField("mInTouchMode");
        touchMode.setAccessible(true);
        touchMode.setBoolean(info, true);
        touch(frame, MotionEvent.ACTION_DOWN, from);
        from.performLongClick();
        touch(frame, MotionEvent.ACTION_MOVE, to); // taken over by the drag (the cell gets a cancel)
        // The first move goes to the drag's takeover; this one reaches the drag over the target.
        touch(frame, MotionEvent.ACTION_MOVE, to);
        touch(frame, MotionEvent.ACTION_UP, to);

        // The screen is torn down before the reset so the assertion reads tiles from the new
        // manager instance.
        screen.pause().stop().destroy();
        HomeTileManager.flushAndReset();
        assertEquals(dragged, HomeTileManager.getInstance().getItemAt(target).getUri());
    }
}
