package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home URI opens the tile home; it shows the tiles of the user's list, and a tile the user is entitled to opens
 * its tool's screen, while a tile the user is not entitled to opens the upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void homeUriShowsTheTilesAndATileOpensItsToolOrTheUpgrade() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();

        HomeTileManager tiles = HomeTileManager.getInstance();
        NavigationItem open = null, locked = null;
        for (int i = HomeTileViewActivity.tileCapacity; i <= home.getLastTileIndex(); i++) {
            NavigationItem tile = tiles.getItemAtSafe(i);
            if (tile == null || tile.hasNoType() || tile.getUri().startsWith("epoc://upgrade")) continue;
            if (Epoc.getAuthCredentials().isTileAvailable(tile)) { if (open == null) open = tile; }
            else if (locked == null) locked = tile;
        }
        assertNotNull(open);
        assertNotNull(locked);

        home.onTileClick(open);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(navigation.getActivityClass(navigation.getNavigationItem(open.getUri())).getName(),
                next.getComponent().getClassName());
        home.onTileClick(locked);
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getData()).startsWith("epoc://upgrade"));
    }
}
