package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchMoreResultsActivity;
import com.melsanex.monograph3.ListItem;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.ViewItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchMoreResultsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    @Test
    public void moreResultsListsEveryDrugOfTheSectionForTheTerm() throws Exception {
        File docs = new File(folder.getRoot(), "search/docs.json");
        docs.getParentFile().mkdirs();
        Files.write(docs.toPath(), ("[{\"id\":\"1\",\"title\":\"Ibuprofen\",\"type\":\"rx\"},"
                + "{\"id\":\"2\",\"title\":\"Ibuprofen and famotidine\",\"type\":\"rx\"},"
                + "{\"id\":\"9\",\"title\":\"Ibuprofen toxicity\",\"type\":\"dx\"},"
                + "{\"id\":\"4\",\"title\":\"Naproxen\",\"type\":\"rx\"}]").getBytes(StandardCharsets.UTF_8));
        stub = StubServer.start(folder.getRoot());
        Epoc.getInstance().getSettings().setProperty("proxy", "127.0.0.1:" + stub.port());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreResultsActivity.class)
                .putExtra("ont", "rx").putExtra("search", "ibuprofen").putExtra("term", "ibuprofen");
        SearchMoreResultsActivity screen = Robolectric.buildActivity(SearchMoreResultsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.jtbd_search_list_more);
        assertTrue(SearchTest.waitFor(() -> !rows(list).isEmpty()));
        assertEquals(List.of("Ibuprofen", "Ibuprofen and famotidine"), rows(list));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() instanceof SearchResultsAdapter) {
            for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
                if (item instanceof ListItem) out.add(((ListItem) item).getCode());
            }
        }
        return out;
    }
}
