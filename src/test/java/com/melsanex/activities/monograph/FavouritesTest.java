/*
 * Turns on the drugs and favourites features for a new user, opens Aspirin's monograph and adds it
 * to favourites through the screen's menu. The first test checks that the favourites screen lists
 * it, opens the rx monograph screen from its row and drops the drugs group once the favourite is
 * removed; the second checks that a favourites screen built while empty shows the drug after it is
 * restarted and resumed.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A monograph added to favourites is listed in the favourites screen, opens from there, and is removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * The rows of one group: the group view found by its id, then its items container; a missing
     * group makes this throw.
     */
    private static ViewGroup rows(android.app.Activity screen, int group) {
        return ((ViewGroup) screen.findViewById(group)).findViewById(R.id.groupItemsContainer);
    }

    @Test
    public void aMonographAddedToFavouritesIsListedOpensAndIsRemoved() throws Exception {
        DrugMonographTest.drugs(services, 11, "Aspirin");
        DrugMonographTest.monograph(services, 11, "Adult Dosing", "325 mg every 4 hours");
        // Drugs and favourites given as features of the first start.
        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,FAVORITES")).setup();
        MonographActivity monograph = DrugMonographTest.openLink("epoc://rx/monograph/11");

        DrugsTileTest.tapMenu(monograph, monograph.getString(R.string.addToFavorites));   // the page being read, from its menu
        // Built after the favourite was added, so it lists Aspirin from the start.
        FavoriteMonographsActivity favourites = Robolectric.setupActivity(FavoriteMonographsActivity.class);
        ViewGroup drugs = rows(favourites, R.id.favoriteDrugsMonographs);
        // The first row of the drugs group is the only favourite, Aspirin.
        assertEquals("Aspirin", ((TextView) drugs.getChildAt(0).findViewById(R.id.nav_title)).getText().toString());
        drugs.getChildAt(0).performClick();
        assertEquals(RxMonographActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Epoc.getInstance().getAppPreferences().removeFavoriteItem(monograph.getCore());   // as the screen's drag to the bin removes it
        // With no favourite drugs left the screen has no drugs group at all.
        assertNull(Robolectric.setupActivity(FavoriteMonographsActivity.class).findViewById(R.id.favoriteDrugsMonographs));
    }

    @Test
    public void theEmptyFavouritesShowAMonographAddedMeanwhileOnReturn() throws Exception {
        DrugMonographTest.drugs(services, 11, "Aspirin");
        DrugMonographTest.monograph(services, 11, "Adult Dosing", "325 mg every 4 hours");
        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,FAVORITES")).setup();
        ActivityController<FavoriteMonographsActivity> favourites =
                Robolectric.buildActivity(FavoriteMonographsActivity.class).setup();   // none yet
        // Paused and stopped, as when another screen covers it.
        favourites.pause().stop();

        MonographActivity monograph = DrugMonographTest.openLink("epoc://rx/monograph/11");
        DrugsTileTest.tapMenu(monograph, monograph.getString(R.string.addToFavorites));
        favourites.restart().resume();   // back on the favourites
        // The same screen instance as before the restart, so the row proves it reloaded its list
        // on return.
        ViewGroup drugs = rows(favourites.get(), R.id.favoriteDrugsMonographs);
        assertEquals("Aspirin", ((TextView) drugs.getChildAt(0).findViewById(R.id.nav_title)).getText().toString());
    }
}
