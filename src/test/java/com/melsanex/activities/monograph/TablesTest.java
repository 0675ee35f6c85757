package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The Tables tile lists the table categories; a category lists its tables (those the library marks shown), and a table
 * opens on the monograph screen under its title and subtitle, with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The list screen's rows (NavigationItems), found in its lists. */
    private static ListView list(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof NavigationItem) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row of the given title on the list screen; returns the screen it opens (null when no row has that title). */
    private static Intent tap(Activity screen, String title) {
        ListView rows = list(screen.getWindow().getDecorView());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(((NavigationItem) rows.getAdapter().getItem(i)).getExtra())) {
                rows.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return null;
    }

    @Test
    public void aTableOfACategoryOpensWithItsRows() throws Exception {
        // the table library of the rx content: categories, a category's tables (only those of info 0 shown) and a table
        SyncTestContent.writeRx(services, "3", 11, "Aspirin");
        SyncTestContent.write(services, "rx", "tables/categories", "{\"rows\":[[\"Cardiology\",\"12\"],[\"Renal\",\"14\"]]}");
        SyncTestContent.write(services, "rx", "tables/tablelists/12", "{\"rows\":[[\"CHADS2 Score\",\"7\",\"0\"],[\"Withdrawn Score\",\"8\",\"1\"]]}");
        SyncTestContent.write(services, "rx", "tables/table/7", "[\"CHADS2 Score\",\"Stroke risk in atrial fibrillation\","
                + "\"<table><tr><td>Congestive heart failure</td><td>1</td></tr></table>\"]");
        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,TABLES")).setup();

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://tables/categories", "src:home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationListActivity.class.getName(), started.getComponent().getClassName());
        Activity categories = Robolectric.buildActivity(NavigationListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent category = tap(categories, "Cardiology");
        Activity tables = Robolectric.buildActivity(NavigationListActivity.class, category).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tap(tables, "Withdrawn Score"));
        Intent opened = tap(tables, "CHADS2 Score");
        assertEquals(MonographActivity.class.getName(), opened.getComponent().getClassName());

        String shown = DrugMonographTest.monographPage(opened);
        // the page's header shows the table's title and its subtitle, then the table
        assertTrue(shown, shown.contains("setHeaderInfo('CHADS2 Score','Stroke risk in atrial fibrillation'")
                && shown.contains("Congestive heart failure"));
    }
}
