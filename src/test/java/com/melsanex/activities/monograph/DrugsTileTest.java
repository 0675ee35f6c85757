package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * From the home's Drugs tile an entitled user browses class, subclass and drug to the drug's monograph, each row
 * named, and adds the drug to favourites and removes it through the monograph's menu; an alternative medicine in
 * the list, which the user is not entitled to, is greyed and opens the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugsTileTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The names the list's rows show. */
    private static List<String> names(Activity screen) {
        ListView list = screen.findViewById(R.id.group_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.navigation_item_text)).getText().toString());
        }
        return names;
    }

    /** Taps the list row that shows the name (black, or grey for the locked one); returns the screen the app opens. */
    private static Intent tap(Activity screen, String name) throws Exception {
        ListView list = screen.findViewById(R.id.group_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.navigation_item_text);
            if (name.equals(text.getText().toString())) {
                assertEquals(name, name.equals("White Willow") ? Color.GRAY : Color.BLACK, text.getCurrentTextColor());
                list.performItemClick(row, i, i);
                return AppStart.nextStarted();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The screen's options menu as the window builds it (the screen has no action bar), and the item of that title selected. */
    static void tapMenu(Activity screen, String title) {
        Menu menu = new RoboMenu(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    private static String dialogShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void drugsTileBrowsesToAMonographThatIsAddedToAndRemovedFromFavourites() throws Exception {
        // the rx content: class 5, its subclass 7 and the subclass's drugs, one of each kind, and one drug's monograph
        services.write("content/rx/version", "3");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"5\":\"Analgesics\"}}");
        SyncTestContent.write(services, "rx", "list/drugsubclasses/5", "{\"rows\":{\"7\":[\"NSAIDs\",[41,42,43,44]]}}");
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"41\":[\"Diclofenac\",\"R\",7,41,41,0],"
                + "\"42\":[\"Meloxicam\",\"R\",7,42,42,0],\"43\":[\"Ibuprofen\",\"O\",7,43,43,0],"
                + "\"44\":[\"White Willow\",\"A\",7,44,44,0]}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[\"44\"],\"R\":[\"41\",\"42\"],\"O\":[\"43\"]}}");
        DrugMonographTest.monograph(services, 42, "Adult Dosing", "7.5 mg daily");
        Activity home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,FAVORITES")).setup().get();

        Activity classes = AppStart.open(HomeTestUser.tapTile(home, "epoc://rx/list/class"));
        assertTrue(classes instanceof NavigationListActivity);
        Activity subclasses = AppStart.open(tap(classes, "Analgesics"));
        Activity drugList = AppStart.open(tap(subclasses, "NSAIDs"));
        assertEquals(List.of("Diclofenac", "Ibuprofen", "Meloxicam", "White Willow"), names(drugList));
        assertEquals("epoc://upgrade", tap(drugList, "White Willow").getDataString());
        Intent opened = tap(drugList, "Meloxicam");
        assertEquals("epoc://rx/monograph/42", opened.getDataString());

        MonographActivity monograph = (MonographActivity) AppStart.open(opened);
        for (int i = 0; i < 200 && monograph.bridge.getModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        tapMenu(monograph, monograph.getString(R.string.addToFavorites));
        assertEquals("Added to Favorites", dialogShown());
        assertTrue(Epoc.getInstance().getAppPreferences().isInFavorites(monograph.getCore()));
        tapMenu(monograph, monograph.getString(R.string.removeFromFavorites));
        assertEquals("Removed from Favorites", dialogShown());
        assertFalse(Epoc.getInstance().getAppPreferences().isInFavorites(monograph.getCore()));
    }
}
