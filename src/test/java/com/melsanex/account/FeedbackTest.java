package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanex.Epoc;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.activities.feedback.config.FeedbackConfigManager;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.FeedbackService;
import com.melsanex.bff.api.FeedbackApi;
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService;
import com.melsanex.start.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** Send feedback: a rating with a comment reaches the makers' feedback service. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = services.start();
    }

    @Test
    public void aRatingWithACommentIsSubmitted() throws Exception {
        Epoc epoc = (Epoc) RuntimeEnvironment.getApplication();
        Files.write(new File(epoc.getCacheDir(), "questions.json").toPath(),
                "{\"questions\":{\"1\":{\"question\":\"How are we doing?\",\"question_type\":\"RATING\"}}}".getBytes());
        FeedbackService service = new FeedbackService(new FeedbackSubmitRestService(
                AccountJobsSupport.retrofit(stub).create(FeedbackApi.class)));
        FeedbackViewModel model = new FeedbackViewModel(new TrackerRegistry(), epoc, new FeedbackConfigManager(epoc), service);

        model.onRatingChanged(5f, "1", null);
        model.submitRatingFeedback("Rating", "App", "Quick and clear", null);
        File sent = new File(stub.dataDir(), "feedback/feedback.jsonl");
        AccountJobsSupport.waitFor(sent::isFile);

        List<String> lines = Files.readAllLines(sent.toPath());
        assertEquals(1, lines.size());
        JsonObject request = JsonParser.parseString(lines.get(0)).getAsJsonObject();
        assertEquals("Quick and clear", request.get("description").getAsString());
        assertTrue(request.has("ticket"));
    }
}
