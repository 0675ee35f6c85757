package com.melsanex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.activities.search.SearchMoreResultsActivity;
import com.melsanex.io.net.service.WebInvocationService;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.SuggestionItem;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A section's "View N results" footer opens the more-results screen, for that type and the term. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchMoreResultsTest.QueuedWork.class)
public class SearchMoreResultsTest {

    /** Robolectric's job scheduler keeps the job but drops its work: this one also keeps the work, for the test to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final ConcurrentLinkedQueue<Intent> queue = new ConcurrentLinkedQueue<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            queue.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    /** Runs the queued WebInvocationService work as the host does: the service created, each work handed to onHandleWork. */
    static void runQueuedWork() throws Exception {
        WebInvocationService service = Robolectric.buildService(WebInvocationService.class).create().get();
        Method handle = WebInvocationService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        for (Intent work; (work = QueuedWork.queue.poll()) != null; ) handle.invoke(service, work);
        service.onDestroy();
    }

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * JobIntentService keeps one enqueuer per service in a static map, holding the job scheduler of the Application
     * that first enqueued work: in a device's process, its own; in the one reused test JVM, an earlier test's, whose
     * scheduler is not this test's QueuedWork. Cleared, as a new process starts with none.
     */
    @Before
    public void newProcess() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Test
    public void theDrugsFooterOpensEveryDrugForTheTerm() throws Exception {
        SearchTest.started(services, "[{\"id\":\"1\",\"title\":\"Ibuprofen\",\"type\":\"rx\"},"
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
        // the drugs section, for the term typed
        assertEquals("rx", more.getStringExtra("ont"));
        assertEquals("ibuprofen", more.getStringExtra("search"));
        QueuedWork.queue.clear();
        SearchMoreResultsActivity page = (SearchMoreResultsActivity) AppStart.open(more);
        // its list comes through WebInvocationService: every drug for the term, best match first
        RecyclerView rows = page.findViewById(R.id.jtbd_search_list_more);
        List<String> drugs = new ArrayList<>();
        assertTrue(SearchTest.waitFor(() -> !QueuedWork.queue.isEmpty()));
        runQueuedWork();
        assertTrue(SearchTest.waitFor(() -> !((SearchResultsAdapter) rows.getAdapter()).getItems().isEmpty()));
        for (Object row : ((SearchResultsAdapter) rows.getAdapter()).getItems()) {
            if (row instanceof ListItem) drugs.add(((ListItem) row).getCode());
        }
        assertEquals(Arrays.asList("Ibuprofen", "Ibuprofen and famotidine", "Ibuprofen lysine", "Ibuprofen and oxycodone"), drugs);
    }
}
