package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.search.SearchRecentActivity;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionGroupItem;
import com.melsanex.search.results.items.ViewItem;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Results opened from search are kept as recent searches: the empty search box lists them, and "View All Recents" opens their screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecentsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theEmptySearchBoxListsEachSearchedTermOnceNewestFirstAndOpensAllRecents() throws Exception {
        SearchTest.started(services, "[]");
        // what the search screen records when a result is opened
        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://ul/all?select=aspirin&type=rx&id=13", null);
        Thread.sleep(300);
        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://ul/all?select=asthma&type=dx&id=4", null);
        Thread.sleep(300);
        Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://ul/all?select=Aspirin&type=rx&id=14", null);
        Thread.sleep(300);

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        assertTrue(SearchTest.waitFor(() -> !rows(list).isEmpty()));
        assertEquals(List.of("Aspirin", "asthma", "View All Recents"), rows(list));

        SearchTest.layOut(list);
        // under the "Recent Searches" header: the rows, then "View All Recents"
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = AppStart.nextStarted();
        assertNotNull(next);
        assertEquals(SearchRecentActivity.class.getName(), next.getComponent().getClassName());
        SearchRecentActivity recents = (SearchRecentActivity) AppStart.open(next);
        RecyclerView all = recents.findViewById(R.id.recyclerview_search);
        assertTrue(SearchTest.waitFor(() -> !rows(all).isEmpty()));
        assertTrue(rows(all).toString(), rows(all).containsAll(List.of("Aspirin", "asthma")));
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
