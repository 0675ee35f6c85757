package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.rebrand.EpocHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The home tab lists the tiles the user is entitled to, and a tile opens its tool's screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @Test
    public void homeShowsTheEntitledTilesAndATileOpensItsScreen() {
        ActivityController<EpocHomeActivity> controller = Robolectric.buildActivity(EpocHomeActivity.class).setup();
        EpocHomeActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        List<NavigationItem> tiles = HomeTileManager.getInstance().loadTiles();
        RecyclerView quickTiles = activity.findViewById(R.id.home_quick_rv);
        assertNotNull(quickTiles);
        assertEquals(tiles.size(), quickTiles.getAdapter().getItemCount());

        quickTiles.measure(0, 0);
        quickTiles.layout(0, 0, 1000, 1000);
        View firstTile = quickTiles.getLayoutManager().findViewByPosition(0);
        firstTile.performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
    }
}
