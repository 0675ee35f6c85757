/*
 * Builds a dictionary database file with two terms where the services read it, first-starts a new
 * user, opens the dictionary screen by its link, types a prefix into the search and waits for the
 * one suggestion it should get. Tapping that suggestion must start the monograph screen for the
 * term's id, and the page that screen shows must carry the term's definition.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.melsanex.R;
import com.melsanex.activities.DictionaryNavigationListActivity;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The medical dictionary tile opens the dictionary search; a term found there opens its definition. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * The dictionary of the content, the one file its sync serves: its terms, the id range of each two-letter start, no
     * smart lookup words.
     */
    private void dictionary() throws Exception {
        // Written before the first start, as the database file below is, so that its sync finds
        // the dictionary.
        services.write("content/dictionary/version", "1");
        File file = new File(services.getRoot(), "content/dictionary/MedDict.sqlite");
        // Creates the file; the null factory gives default cursors.
        SQLiteDatabase dict = SQLiteDatabase.openOrCreateDatabase(file, null);
        dict.execSQL("CREATE TABLE tbldic (id INTEGER, key TEXT, value TEXT, format TEXT)");
        dict.execSQL("CREATE TABLE tblrange (key TEXT, min INTEGER, max INTEGER)");
        // Left empty, so no smart lookup words take part in the search.
        dict.execSQL("CREATE TABLE tblsmartlookup (keyid INTEGER, word TEXT, wordindex INTEGER)");
        dict.execSQL("INSERT INTO tbldic VALUES (1, 'ascites', '<t>ascites</t><dc>fluid in the peritoneal cavity</dc>', '')");
        dict.execSQL("INSERT INTO tbldic VALUES (2, 'asthma', '<t>asthma</t><dc>reversible airway obstruction</dc>', '')");
        // The prefix 'as' maps to ids 1 to 2, so typing 'asth' checks ascites and asthma and keeps
        // only asthma, id 2.
        dict.execSQL("INSERT INTO tblrange VALUES ('as', 1, 2)");
        // Closed so the file is complete before the sync reads it.
        dict.close();
    }

    @Test
    public void aTermSearchedInTheDictionaryOpensItsDefinition() throws Exception {
        dictionary();
        SyncTestContent.firstStartHome(services).setup();

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://dictionary", "src:home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DictionaryNavigationListActivity.class.getName(), started.getComponent().getClassName());
        DictionaryNavigationListActivity list = Robolectric.buildActivity(DictionaryNavigationListActivity.class, started).setup().get();

        AutoCompleteTextView search = list.findViewById(R.id.searchView);
        search.setText("asth");
        // Suggestions come later than setText: up to 200 rounds of 25 ms, about 5 seconds,
        // stopping at the first one.
        for (int i = 0; i < 200 && search.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, search.getAdapter().getCount());
        // Position 0, the only suggestion, with null views.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);   // the suggestion tapped
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonographActivity.class.getName(), opened.getComponent().getClassName());
        // Id 2 is asthma's row in tbldic.
        assertEquals("epoc://dictionary/monograph/2", opened.getDataString());

        // The definition shown comes from the value column of that row.
        String shown = DrugMonographTest.monographPage(opened);
        assertTrue(shown, shown.contains("reversible airway obstruction"));
    }
}
