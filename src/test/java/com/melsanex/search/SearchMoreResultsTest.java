package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.search.SearchMoreResultsActivity;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionItem;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

/** A section's "View N results" footer opens the more-results screen, for that type and the term. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreResultsTest {

    private StubServer stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    @Test
    public void theDrugsFooterOpensEveryDrugForTheTerm() throws Exception {
        stub = SearchTest.started("[{\"id\":\"1\",\"title\":\"Ibuprofen\",\"type\":\"rx\"},"
                + "{\"id\":\"2\",\"title\":\"Ibuprofen and famotidine\",\"type\":\"rx\"},"
                + "{\"id\":\"5\",\"title\":\"Ibuprofen lysine\",\"type\":\"rx\"},"
                + "{\"id\":\"6\",\"title\":\"Ibuprofen and oxycodone\",\"type\":\"rx\"},"
                + "{\"id\":\"9\",\"title\":\"Ibuprofen toxicity\",\"type\":\"dx\"},"
                + "{\"id\":\"4\",\"title\":\"Naproxen\",\"type\":\"rx\"}]");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText box = screen.findViewById(R.id.search_edit);
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        box.setText("ibuprofen");
        // the suggestions come while typing; the search is sent with the enter key
        assertTrue(SearchTest.waitFor(() -> list.getAdapter() != null && ((SearchResultsAdapter) list.getAdapter()).getItems()
                .stream().anyMatch(i -> i instanceof SuggestionItem)));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(SearchTest.waitFor(() -> ((SearchResultsAdapter) list.getAdapter()).getItems().get(1) instanceof ProductClassGroup));

        SearchTest.layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_footer).performClick();
        Intent more = AppStart.nextStarted();
        assertEquals(SearchMoreResultsActivity.class.getName(), more.getComponent().getClassName());
        // the drugs section, for the term typed (its list comes through WebInvocationService, which the test host does not run)
        assertEquals("rx", more.getStringExtra("ont"));
        assertEquals("ibuprofen", more.getStringExtra("search"));
        AppStart.open(more);
    }
}
