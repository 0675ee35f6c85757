/*
 * End-to-end search tests on Robolectric. Each writes the content and documents that the stub
 * server serves, and starts the app signed in on a paid tier. It then types a term, sends it with
 * Enter, and reads the adapter's items. waitFor polls while it runs the main looper, layOut sizes
 * RecyclerViews so their row views exist before clicks, and groups picks the result sections out
 * of the adapter. The other search tests use started to set the app up through the launcher and
 * the sign-in screen.
 */
package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionItem;
import com.melsanex.search.results.items.ViewItem;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import stubserver.AccountStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The app started from its launcher (which opens its databases), the services the stub with the given documents. */
    static StubServer started(StubServerRule services, String docsJson) throws Exception {
        StubServer stub = services.start();
        // The stub is pointed at before the launch and again after it, because a setting written
        // before the launcher opens the databases is not kept in memory.
        AppStart.pointAt(stub);
        services.write("search/docs.json", docsJson);
        AppStart.deviceWithStorage();
        // the tiles file lives outside the test's folders and another tile manager may have written it
        new File(Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory(), "Tiles.data").delete();
        AppStart.launch();
        // This takes the screen the launcher opens, so later nextStarted calls see only screens
        // opened after this point.
        AppStart.nextStarted();
        AppStart.pointAt(stub);
        // signed in through the sign-in screen, on a paid tier entitled to drugs and diseases
        AccountStore.of(stub).create("ann@example.org", "s3cret!",
                new HashMap<>(Map.of("features", "DRUGS,DISEASES", "serviceTier", "plus")));
        AppStart.signIn("ann@example.org", "s3cret!");
        return stub;
    }

    @Test
    public void aTypedTermShowsTheServiceResultsGroupedDrugsFirstAndOpensOne() throws Exception {
        // the drug in the rx content the first sync brings, the service's documents on the stand-in
        SyncTestContent.writeRx(services, "3", 11, "Aspirin");
        // Two of the three documents carry the term in their titles and one does not. The checks
        // below expect only those two among the grouped rows.
        services.write("search/docs.json", "[{\"id\":\"7\",\"title\":\"Aspirin overdose\",\"type\":\"dx\"},"
                + "{\"id\":\"12\",\"title\":\"Aspirin\",\"type\":\"rx\"},"
                + "{\"id\":\"3\",\"title\":\"Amoxicillin\",\"type\":\"rx\"}]");

        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,DISEASES", "serviceTier", "plus")).setup();
        // the home screen's search bar starts the search screen with no extras
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText box = screen.findViewById(R.id.search_edit);
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        box.setText("aspirin");
        // while typing, the service's suggestions show
        assertTrue(waitFor(() -> list.getAdapter() != null && ((SearchResultsAdapter) list.getAdapter()).getItems().stream()
                .anyMatch(i -> i instanceof SuggestionItem && "Aspirin overdose".equals(((SuggestionItem) i).getSearchResult().getCode()))));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter sends the search, and sections appear once its results arrive, within about five
        // seconds of waitFor.
        assertTrue(waitFor(() -> !groups(list).isEmpty()));

        // Rows are flattened across sections in list order, so comparing indexes compares
        // on-screen positions, across sections too.
        List<String> rows = new ArrayList<>();
        for (ProductClassGroup group : groups(list)) {
            for (ListItem row : group.getChildren()) rows.add(row.getCode());
        }
        // This is checked first because indexOf gives -1 for a missing row, and -1 would pass the
        // ordering check below.
        assertTrue(rows.indexOf("Aspirin") >= 0);
        assertTrue(rows.indexOf("Aspirin") < rows.indexOf("Aspirin overdose"));
        assertFalse(rows.contains("Amoxicillin"));

        // open the drug: its row in the first section's card
        layOut(list);
        // The card's outer position is the first section's index among all adapter items, which
        // can hold items other than sections.
        View card = list.findViewHolderForAdapterPosition(
                ((SearchResultsAdapter) list.getAdapter()).getItems().indexOf(groups(list).get(0))).itemView;
        RecyclerView rows0 = card.findViewById(R.id.card_content_imx);
        // The card's inner list needs its own layout pass before it has view holders to find.
        layOut(rows0);
        // The flattened index equals the inner position only because Aspirin sits in the first
        // section. A row in a later section would need its index within that section.
        rows0.findViewHolderForAdapterPosition(rows.indexOf("Aspirin")).itemView.performClick();
        // the drug's monograph opens
        assertNotNull(AppStart.nextStarted());
    }

    @Test
    public void aConditionResultWithNoDiseaseContentOnTheDeviceOpensItsRoute() throws Exception {
        // a paid user entitled to drugs only, whose first sync brings drug content only: no disease list on the device
        SyncTestContent.writeRx(services, "3", 11, "Heparin");
        services.write("search/docs.json", "[{\"id\":\"12\",\"title\":\"Heparin\",\"type\":\"rx\"},"
                + "{\"id\":\"7\",\"title\":\"Heparin-induced thrombocytopenia\",\"type\":\"dx\"}]");
        // Unlike the first test, no features value is given, only the tier.
        Activity home = SyncTestContent.firstStartHome(services, Map.of("serviceTier", "plus")).setup().get();
        // The loop drains every screen the home started while starting, so nextStarted then
        // returns the one the search bar opens.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home opened as it started
        }
        home.findViewById(R.id.searchContainer).performClick();
        SearchActivity screen = (SearchActivity) AppStart.open(AppStart.nextStarted());
        EditText box = screen.findViewById(R.id.search_edit);
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        box.setText("heparin");
        assertTrue(waitFor(() -> list.getAdapter() != null && ((SearchResultsAdapter) list.getAdapter()).getItems().stream()
                .anyMatch(i -> i instanceof SuggestionItem)));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // It waits for exactly two sections, because the second one is read as the condition's
        // below.
        assertTrue(waitFor(() -> groups(list).size() == 2));

        // the condition's row, in the second section's card
        layOut(list);
        View card = list.findViewHolderForAdapterPosition(
                ((SearchResultsAdapter) list.getAdapter()).getItems().indexOf(groups(list).get(1))).itemView;
        RecyclerView rows = card.findViewById(R.id.card_content_imx);
        layOut(rows);
        // This confirms that the second section's first row is the condition before inner position
        // 0 is clicked.
        assertEquals("Heparin-induced thrombocytopenia", groups(list).get(1).getChildren().get(0).getCode());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // a disease the user is not entitled to routes to the upgrade, which for a paid user is the home's tiles
        Intent next = AppStart.nextStarted();
        assertEquals("epoc://upgrade", next.getDataString());
        assertEquals(HomeTileViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSearchOfACommercialSearchBetaUserWhoseResponseHoldsNoAdShowsItsResults() throws Exception {
        // the commercial search beta reads the response's ads; the service sends none
        SyncTestContent.writeRx(services, "3", 11, "Aspirin");
        services.write("search/docs.json", "[{\"id\":\"12\",\"title\":\"Aspirin\",\"type\":\"rx\"}]");
        // The beta is switched on through the account's featureToggles value.
        SyncTestContent.firstStartHome(services, Map.of("serviceTier", "plus",
                "featureToggles", BetaPermission.CommercialSearch.getPermission())).setup();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText box = screen.findViewById(R.id.search_edit);
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        box.setText("aspirin");
        assertTrue(waitFor(() -> list.getAdapter() != null && ((SearchResultsAdapter) list.getAdapter()).getItems().stream()
                .anyMatch(i -> i instanceof SuggestionItem)));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitFor(() -> !groups(list).isEmpty()));
        // The one served document must still arrive as the first section's first row.
        assertEquals("Aspirin", groups(list).get(0).getChildren().get(0).getCode());
    }

    /**
     * The view is measured and laid out at exactly 1080 by 1920, so a RecyclerView has laid out
     * its rows and findViewHolderForAdapterPosition can find them.
     */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Only section items are kept, in adapter order. A missing adapter, or one of another type,
     * gives an empty list, which callers read as not ready yet.
     */
    private static List<ProductClassGroup> groups(RecyclerView list) {
        List<ProductClassGroup> out = new ArrayList<>();
        if (list.getAdapter() instanceof SearchResultsAdapter) {
            for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
                if (item instanceof ProductClassGroup) out.add((ProductClassGroup) item);
            }
        }
        return out;
    }

    /**
     * The condition is checked up to 100 times, with a 50 ms sleep and a run of the main looper's
     * pending work between checks, so about five seconds at most. A condition already true returns
     * at once without idling. The last check's value is returned for the caller to assert.
     */
    static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
