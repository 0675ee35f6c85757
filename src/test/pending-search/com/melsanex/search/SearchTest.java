package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.ViewItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    @Test
    public void aTypedTermShowsTheServiceResultsGroupedDrugsFirstAndOpensOne() throws Exception {
        File docs = new File(folder.getRoot(), "search/docs.json");
        docs.getParentFile().mkdirs();
        Files.write(docs.toPath(), ("[{\"id\":\"7\",\"title\":\"Aspirin overdose\",\"type\":\"dx\"},"
                + "{\"id\":\"12\",\"title\":\"Aspirin\",\"type\":\"rx\"},"
                + "{\"id\":\"3\",\"title\":\"Amoxicillin\",\"type\":\"rx\"}]").getBytes(StandardCharsets.UTF_8));
        stub = StubServer.start(folder.getRoot());
        Epoc.getInstance().getSettings().setProperty("proxy", "127.0.0.1:" + stub.port());

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = screen.findViewById(R.id.search_edit);
        box.setText("aspirin");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.search_fragment_rv);
        assertTrue(waitFor(() -> !groups(list).isEmpty()));

        List<String> rows = new ArrayList<>();
        for (ProductClassGroup group : groups(list)) {
            for (ListItem row : group.getChildren()) rows.add(row.getCode());
        }
        assertTrue(rows.indexOf("Aspirin") >= 0);
        assertTrue(rows.indexOf("Aspirin") < rows.indexOf("Aspirin overdose"));
        assertFalse(rows.contains("Amoxicillin"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    private static List<ProductClassGroup> groups(RecyclerView list) {
        List<ProductClassGroup> out = new ArrayList<>();
        if (list.getAdapter() instanceof SearchResultsAdapter) {
            for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
                if (item instanceof ProductClassGroup) out.add((ProductClassGroup) item);
            }
        }
        return out;
    }

    static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
