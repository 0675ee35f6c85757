package com.melsanex.search;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchRecentActivity;
import com.melsanex.monograph3.ListItem;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionGroupItem;
import com.melsanex.search.results.items.ViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRecentsTest {

    @Test
    public void theRecentsScreenListsEachSearchedTermOnceNewestFirst() throws Exception {
        Epoc.getInstance().getHistory().addUri("epoc://ul/rx?select=aspirin&id=13");
        Epoc.getInstance().getHistory().addUri("epoc://ul/dx?select=asthma&id=4");
        Epoc.getInstance().getHistory().addUri("epoc://ul/rx?select=aspirin&id=14");

        SearchRecentActivity screen = Robolectric.buildActivity(SearchRecentActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_search);
        assertEquals(List.of("aspirin", "asthma"), terms(list));
    }

    private static List<String> terms(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
            if (item instanceof SuggestionGroupItem) out.add(((SuggestionGroupItem) item).getSearchResult().getCode());
            else if (item instanceof ListItem) out.add(((ListItem) item).getCode());
        }
        return out;
    }
}
