package com.melsanex.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.HistoryActivity;
import com.melsanex.core.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A monograph added to favourites is listed and can be removed; a monograph opened is listed in history. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndHistoryTest {

    @Test
    public void favouritesAddListRemoveAndHistoryListsWhatWasOpened() throws Exception {
        ContentDb.make(RuntimeEnvironment.getApplication(),
                "insert into drugs_table values (11, 'Aspirin', 'R', 1, 11, 11, 1)");
        NavigationItem aspirin = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/monograph/11");

        Epoc.getInstance().getAppPreferences().addFavorite(aspirin);
        FavoriteMonographsActivity favourites = Robolectric.setupActivity(FavoriteMonographsActivity.class);
        ViewGroup drugs = ((ViewGroup) favourites.findViewById(R.id.favoriteDrugsMonographs)).findViewById(R.id.groupItemsContainer);
        assertEquals(1, drugs.getChildCount());

        Epoc.getInstance().getAppPreferences().removeFavorite(aspirin);
        assertNull(Robolectric.setupActivity(FavoriteMonographsActivity.class).findViewById(R.id.favoriteDrugsMonographs));

        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://rx/monograph/11", "Aspirin");
        Thread.sleep(500);
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ShadowLooper.idleMainLooper();
        ViewGroup today = ((ViewGroup) history.findViewById(R.id.history_today_container)).findViewById(R.id.groupItemsContainer);
        assertNotNull(today.getChildAt(0));
        assertEquals("Aspirin", ((TextView) today.getChildAt(0).findViewById(R.id.nav_title)).getText().toString());
    }
}
