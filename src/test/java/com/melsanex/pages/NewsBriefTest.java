package com.melsanex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.pages.covid.CovidActivity;
import com.melsanex.pages.covid.CovidNewsFragment;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The news pages: the COVID-19 tile of the home opens the COVID-19 page, which starts on its news. */
@RunWith(RobolectricTestRunner.class)
public class NewsBriefTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theCovidTileOpensTheCovidPageOnItsNews() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        NavigationItem covid = null;
        HomeTileManager tiles = HomeTileManager.getInstance();
        for (int i = HomeTileViewActivity.tileCapacity; i <= home.getLastTileIndex() && covid == null; i++) {
            NavigationItem tile = tiles.getItemAtSafe(i);
            if (tile != null && "epoc://covid-19".equals(tile.getUri())) covid = tile;
        }
        home.onTileClick(covid);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CovidActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity page = Robolectric.buildActivity(CovidActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("CovidNewsFragment") instanceof CovidNewsFragment);
    }
}
