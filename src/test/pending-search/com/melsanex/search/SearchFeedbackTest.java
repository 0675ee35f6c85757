package com.melsanex.search;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchFeedback;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFeedbackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    @Test
    public void aBadRatingWithAReasonTickedIsSentWithTheQuery() throws Exception {
        stub = StubServer.start(folder.getRoot());
        Epoc.getInstance().getSettings().setProperty("proxy", "127.0.0.1:" + stub.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFeedback.class)
                .putExtra("feedback", 1).putExtra("query", "asthma");
        SearchFeedback screen = Robolectric.buildActivity(SearchFeedback.class, intent).setup().get();

        ((CheckBox) screen.findViewById(R.id.search_feedback_checkbox1)).setChecked(true);
        screen.getSupportActionBar().getCustomView().findViewById(R.id.ab_done).performClick();

        assertTrue(screen.findViewById(R.id.feedback_confirmation).getVisibility() == View.VISIBLE);
        File log = new File(folder.getRoot(), "search/feedback.log");
        assertTrue(SearchTest.waitFor(log::exists));
        String sent = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("\"rating\":\"1\"") && sent.contains("\"query\":\"asthma\"") && sent.contains("misunderstood"));
    }
}
