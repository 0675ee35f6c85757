package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.device.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The Tables tile lists the table categories; a category lists its tables (those the library marks shown), and a table
 * opens on the monograph screen under its title and subtitle, with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /** A row of the tables' list table, as TableListParser stores the table library. */
    private static void listed(SQLiteDatabase db, String linkUri, int rowId, String name, String refLinkUri, String refIds,
                               int linkType, String info) {
        ContentValues row = new ContentValues();
        row.put("linkUri", linkUri);
        row.put("row_id", rowId);
        row.put("name", name);
        row.put("ref_linkUri", refLinkUri);
        row.put("ref_ids", refIds);
        row.put("link_type", linkType);
        row.put("extra", "");
        row.put("info", info);
        db.insertOrThrow(StoragePaths.getListTable("tables"), null, row);
    }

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
        SQLiteDatabase db = ContentDb.open();
        Epoc.getInstance().getDAO().createListTable(StoragePaths.getListTable("tables"));
        Epoc.getInstance().getSettings().setTableListVersion("tables", "1");
        listed(db, "tables/categories", 0, "Cardiology", "tables/tablelists/12", "*", 2, "");
        listed(db, "tables/categories", 1, "Renal", "tables/tablelists/14", "*", 2, "");
        listed(db, "tables/tablelists/12", 0, "CHADS2 Score", "tables/table", "7", 5, "0");
        listed(db, "tables/tablelists/12", 1, "Withdrawn Score", "tables/table", "8", 5, "1");   // a table list shows only rows of info 0
        ContentValues table = new ContentValues();
        table.put("id", 7);
        table.put("title", "CHADS2 Score");
        table.put("subtitle", "Stroke risk in atrial fibrillation");
        table.put("content", "<table><tr><td>Congestive heart failure</td><td>1</td></tr></table>");
        db.insertOrThrow("tables_table", null, table);
        StubServer stub = ContentDb.signIn("DRUGS,TABLES");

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

        String shown = ContentDb.monographPage(opened);
        // the page's header shows the table's title and its subtitle, then the table
        assertTrue(shown, shown.contains("setHeaderInfo('CHADS2 Score','Stroke risk in atrial fibrillation'")
                && shown.contains("Congestive heart failure"));
        stub.stop();
    }
}
