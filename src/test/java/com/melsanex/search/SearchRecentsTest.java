package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.search.SearchRecentActivity;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionGroupItem;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Results opened from search are kept as recent searches: the empty search box lists the searched terms, and "View
 * All Recents" opens their screen. The results that record a term are those of the content on the device, which the
 * search screen shows when the search service cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRecentsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theEmptySearchBoxListsEachSearchedTermOnceNewestFirstAndOpensAllRecents() throws Exception {
        // the synced drugs, in the rx content and the content's lookup (by first letter)
        SyncTestContent.writeRx(services, "3", 11, "Aspirin");
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"G\",1,11,11,0],\"12\":[\"Atenolol\",\"G\",1,12,12,0]}}");
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[],\"R\":[\"11\",\"12\"],\"O\":[]}}");
        SyncTestContent.writeLookup(services, "Aspirin", 11, "Atenolol", 12);
        services.write("search/docs.json", "[]");
        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,DISEASES", "serviceTier", "plus")).setup();
        // the connection drops
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.search_fragment_rv);
        searchAndOpen(screen, "aspirin", "Aspirin");
        assertEquals(List.of("aspirin", "View All Recents"), rows(list));
        searchAndOpen(screen, "atenolol", "Atenolol");
        assertEquals(List.of("atenolol", "aspirin", "View All Recents"), rows(list));
        searchAndOpen(screen, "Aspirin", "Aspirin");
        assertEquals(List.of("Aspirin", "atenolol", "View All Recents"), rows(list));

        SearchTest.layOut(list);
        list.findViewHolderForAdapterPosition(position(list, "View All Recents")).itemView.performClick();
        Intent next = AppStart.nextStarted();
        assertNotNull(next);
        assertEquals(SearchRecentActivity.class.getName(), next.getComponent().getClassName());
        SearchRecentActivity recents = (SearchRecentActivity) AppStart.open(next);
        RecyclerView all = recents.findViewById(R.id.recyclerview_search);
        assertTrue(SearchTest.waitFor(() -> !rows(all).isEmpty()));
        assertTrue(rows(all).toString(), rows(all).containsAll(List.of("Aspirin", "atenolol")));
    }

    /**
     * Types the term, opens the device's result of that name (its screen opens), comes back to the search screen and
     * clears the box, which then lists the recent searches, the term first.
     */
    private static void searchAndOpen(ActivityController<SearchActivity> screen, String term, String result) throws Exception {
        EditText box = screen.get().findViewById(R.id.search_edit);
        RecyclerView list = screen.get().findViewById(R.id.search_fragment_rv);
        box.setText(term);
        assertTrue(SearchTest.waitFor(() -> rows(list).contains(result)));
        SearchTest.layOut(list);
        list.findViewHolderForAdapterPosition(position(list, result)).itemView.performClick();
        assertNotNull(AppStart.nextStarted());
        screen.pause().resume().postResume();
        screen.get().findViewById(R.id.search_clear_btn).performClick();
        assertTrue(SearchTest.waitFor(() -> rows(list).indexOf(term) == 0 && rows(list).contains("View All Recents")));
    }

    /** The list's position of the row of that name. */
    private static int position(RecyclerView list, String name) {
        List<ViewItem> items = ((SearchResultsAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SuggestionGroupItem
                    && name.equals(((SuggestionGroupItem) items.get(i)).getSearchResult().getCode())) return i;
        }
        return -1;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() instanceof SearchResultsAdapter) {
            for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
                if (item instanceof SuggestionGroupItem) out.add(((SuggestionGroupItem) item).getSearchResult().getCode());
            }
        }
        return out;
    }
}
