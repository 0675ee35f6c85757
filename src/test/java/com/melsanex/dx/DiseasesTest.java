/*
 * Tests the Diseases tile end to end against a stub server. The test writes the disease content,
 * its monographs and one search document on the server, starts a first-sync home for an account
 * with the disease feature, and saves the remote config that groups monograph sections under
 * "Quick Reference". It then checks the specialty rows and a specialty's disease rows, and opens a
 * monograph both from a list row and from a search result. The helpers open screens and idle the
 * main looper, lay out recycler views so their rows exist, read row texts, and find search result
 * rows.
 */
package com.melsanex.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionItem;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Diseases tile lists the specialties of the disease content that the first sync brought; a specialty lists its
 * diseases, and a disease opens its monograph, from the list and from the search box of the specialties screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseasesTest {

    /**
     * The stub server the app talks to in this test; each services.write puts a file on it that
     * the app then fetches.
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theTileListsTheSyncedSpecialtiesAndTheirDiseasesOpenTheirMonographs() throws Exception {
        // the disease content the stand-in serves: the specialties (each with its row of the sub-keys), the diseases'
        // rows of the topics list that each sub-key names, the topics (monograph id, name) and their monographs
        services.write("content/dx/version", "1");
        services.write("content/dx/dx/list/CategoryList.json",
                "{\"uri\":\"dx/list/CategoryList\",\"content\":[[\"Cardiology\",\"1\"],[\"Pulmonology\",\"2\"]]}");
        // Only Angina and Heart failure, the first two TopicsList rows, are expected under
        // Cardiology below, so the sub-key rows and this list must stay in step.
        services.write("content/dx/dx/list/TopicsSubKey.json",
                "{\"uri\":\"dx/list/TopicsSubKey\",\"content\":[[[0,1,2]],[[0,1],[2]]]}");
        services.write("content/dx/dx/list/TopicsList.json", "{\"uri\":\"dx/list/TopicsList\",\"content\":"
                + "[[\"101\",\"Angina\"],[\"102\",\"Heart failure\"],[\"103\",\"Asthma\"]]}");
        // Each monograph gets the same two sections, whose targets are the keys the remote config
        // maps into one group.
        monograph(101, "Angina");
        monograph(102, "Heart failure");
        monograph(103, "Asthma");
        // The single search document, of type dx, is the result the search for "asthma" must show
        // and open.
        services.write("search/docs.json", "[{\"id\":\"103\",\"title\":\"Asthma\",\"type\":\"dx\"}]");
        // The account fields let the disease tile show. setup() creates and resumes the home
        // before the remote config is written.
        Activity home = SyncTestContent.firstStartHome(services,
                Map.of("features", "DRUGS,DISEASES", "serviceTier", "plus")).setup().get();
        // the remote config, which only the CDN's config sync saves, orders the monographs' sections into a group
        Files.write(new File(Epoc.getInstance().getCacheDir(), "android_config.json").toPath(), ("{\"monograph_order\":"
                + "{\"default\":[\"basics\",\"diagnosis\"],\"mappings\":{\"basics\":\"Quick Reference\",\"diagnosis\":"
                + "\"Quick Reference\"},\"description\":{\"basics\":\"Basics\",\"diagnosis\":\"Diagnosis\"}}}")
                .getBytes(StandardCharsets.UTF_8));

        Activity specialties = open(HomeTestUser.tapTile((HomeTileViewActivity) home, "epoc://dx/list"));
        assertEquals(Arrays.asList("Cardiology", "Pulmonology"), rows(specialties));
        Activity cardiology = open(tap(specialties, 0));
        // The specialty screen takes its title from the row tapped, read here through the screen's
        // model.
        assertEquals("Cardiology", ((DxListActivity) cardiology).model.getTitle().getValue());
        assertEquals(Arrays.asList("Angina", "Heart failure"), rows(cardiology));
        shows(tap(cardiology, 0), "Angina");

        // the search box opens the search, whose disease result opens the disease's monograph
        specialties.findViewById(R.id.searchView).performClick();
        // The search view's click starts the search screen rather than searching in place, so the
        // test opens that started intent.
        Activity search = open(shadowOf(specialties).getNextStartedActivity());
        EditText box = search.findViewById(R.id.search_edit);
        RecyclerView results = search.findViewById(R.id.search_fragment_rv);
        box.setText("asthma");
        // the suggestions for the typed term show, then the search is sent
        assertTrue(SyncTestContent.waitFor(() -> results.getAdapter() != null && ((SearchResultsAdapter) results
                .getAdapter()).getItems().stream().anyMatch(item -> item instanceof SuggestionItem)));
        // ENTER is sent only after the suggestions show, so the adapter exists when result() walks
        // its cards.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(SyncTestContent.waitFor(() -> result(results, "Asthma") != null));
        result(results, "Asthma").performClick();
        shows(shadowOf(search).getNextStartedActivity(), "Asthma");
    }

    /**
     * The name goes into the JSON and the HTML without escaping, so it must hold no quote marks.
     */
    private void monograph(int id, String name) throws Exception {
        services.write("content/dx/dx/monograph/" + id, "{\"uri\":\"dx/monograph/" + id + "\",\"content\":{\"id\":" + id
                + ",\"title\":\"" + name + "\",\"views\":[{\"id\":\"root\",\"sections\":[{\"cells\":[{\"title\":\"Basics\","
                + "\"target\":\"basics\"},{\"title\":\"Diagnosis\",\"target\":\"diagnosis\"}]}]},{\"id\":\"basics\","
                + "\"html\":\"<p>About " + name + "</p>\"},{\"id\":\"diagnosis\",\"html\":\"<p>Signs</p>\"}],"
                + "\"citations\":{},\"media\":[]}}");
    }

    /** The intent opens the disease monograph screen, which shows the disease's name and its sections. */
    private static void shows(Intent disease, String name) throws Exception {
        // The target class is checked before the screen is created, so a wrong screen fails here
        // and not on a missing view.
        assertEquals(DxMonographActivity.class.getName(), disease.getComponent().getClassName());
        Activity monograph = open(disease);
        TextView title = monograph.findViewById(R.id.diseaseName);
        assertEquals(name, title.getText().toString());
        assertTrue(title.isShown());
        View sections = monograph.findViewById(R.id.expandableListView);
        // Without a measure and a layout the expandable list has no child views, and texts() would
        // return an empty string.
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 1920);
        assertEquals("Quick Reference\nBasics\nDiagnosis\n", AppStart.texts(sections));
    }

    /**
     * Idling the main looper runs the work the new screen posted while it was created, such as
     * filling its list, before the test reads it.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity screen = AppStart.open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * A RecyclerView has no children until it is measured and laid out; the 1000 by 1000 box
     * leaves room for the few rows used here.
     */
    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.dxListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /**
     * Only children that fit in the laid-out box are read, so the result holds the visible rows in
     * order.
     */
    private static List<String> rows(Activity screen) {
        RecyclerView list = list(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return names;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which list()
     * prevents. The return value is the intent the click started, or null if none was started.
     */
    private static Intent tap(Activity screen, int row) {
        list(screen).findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The row of a search result card that shows the text, else null. */
    private static View result(RecyclerView results, String text) {
        // Each card holds its rows in its own RecyclerView, so both the outer list and each card's
        // list are laid out before they are read.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        for (int i = 0; i < results.getChildCount(); i++) {
            RecyclerView rows = results.getChildAt(i).findViewById(R.id.card_content_imx);
            // Cards without a card_content_imx list are skipped.
            if (rows == null) continue;
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            for (int j = 0; j < rows.getChildCount(); j++) {
                // The match is a substring of the row's texts, so the first row that contains the
                // text is returned.
                if (AppStart.texts(rows.getChildAt(j)).contains(text)) return rows.getChildAt(j);
            }
        }
        return null;
    }
}
