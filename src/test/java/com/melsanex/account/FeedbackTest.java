/*
 * Walks the feedback screen that the home's Feedback tile opens for a signed-in DRUGS user,
 * reached through AccountJobsSupport.openTile. What the submit sends is read back from a file in
 * the server's data directory. category opens the screen and taps one entry of its category list.
 * The tests then fill in the rating and text, submit, and check the request, the thanks step and
 * back navigation. Views change only as the main looper runs, so steps are followed by
 * idleMainLooper or by a waitFor on a view appearing or vanishing.
 */
package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackRebrandActivity;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Send feedback from the home's Feedback tile: choose a category, rate, write and submit to the makers' service; the
 * submit of a written answer waits for the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Opening the tile signs in against HomeTestUser.stub, which is stopped after every test.
     */
    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /** The feedback screen from the home's Feedback tile, at the step that its category of the given place opens. */
    private static Activity category(int position) throws Exception {
        Activity feedback = AccountJobsSupport.openTile("DRUGS", "epoc://feedback");
        assertEquals(FeedbackRebrandActivity.class, feedback.getClass());
        // Lets the category list fill before it is read.
        ShadowLooper.idleMainLooper();
        RecyclerView categories = feedback.findViewById(R.id.feedbackCategoryListView);
        // Scrolling and then idling lays out the row at that position;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        categories.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling again lets the click move the screen on to the category's step before the caller
        // looks for that step's views.
        ShadowLooper.idleMainLooper();
        return feedback;
    }

    @Test
    public void aRatingWithACommentIsSubmittedUnderItsCategory() throws Exception {
        Activity feedback = category(0); // Rate the app

        ((RatingBar) feedback.findViewById(R.id.feedbackRatingBar)).setRating(2f); // a low rating needs a comment
        ((TextView) feedback.findViewById(R.id.feedbackEditText)).setText("Quick and clear"); // pasted in one go
        // Lets the screen react to the rating and text before the button's state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.findViewById(R.id.feedbackSubmitBtn).isEnabled());
        feedback.findViewById(R.id.feedbackSubmitBtn).performClick();
        // Each submitted request is expected as one JSON line in this file; waiting for the file
        // to exist covers the network round trip.
        File sent = new File(HomeTestUser.stub.dataDir(), "feedback/feedback.jsonl");
        DirectoryTestUser.waitFor(sent::isFile);

        List<String> lines = Files.readAllLines(sent.toPath());
        // Exactly one line: a single submit sends a single request.
        assertEquals(1, lines.size());
        JsonObject request = JsonParser.parseString(lines.get(0)).getAsJsonObject();
        assertEquals("Quick and clear", request.get("description").getAsString());
        // The rating reads back as 2, the whole number from the setRating(2f) call above.
        assertEquals("2", request.get("rating").getAsString());
        // The category's name is expected at index 1 of the categories array.
        assertEquals("Rate the app", request.getAsJsonArray("categories").get(1).getAsString());
        // The rating bar goes away once the thanks step shows; the request must also carry a
        // ticket field.
        DirectoryTestUser.waitFor(() -> feedback.findViewById(R.id.feedbackRatingBar) == null);
        assertTrue(request.has("ticket"));
    }

    @Test
    public void backFromTheThanksOfASubmittedRatingReturnsToTheRating() throws Exception {
        Activity feedback = category(0); // Rate the app
        ((RatingBar) feedback.findViewById(R.id.feedbackRatingBar)).setRating(2f);
        ((TextView) feedback.findViewById(R.id.feedbackEditText)).setText("Quick and clear");
        ShadowLooper.idleMainLooper();
        feedback.findViewById(R.id.feedbackSubmitBtn).performClick();
        DirectoryTestUser.waitFor(() -> feedback.findViewById(R.id.feedbackRatingBar) == null); // the thanks

        // Back from the thanks step stays within the screen and brings back the rating step.
        feedback.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(feedback.findViewById(R.id.feedbackRatingBar));
    }

    @Test
    public void backFromTheThanksOfASubmittedAnswerReturnsToTheAnswer() throws Exception {
        Activity feedback = category(1); // Report a problem: a written answer
        ((TextView) feedback.findViewById(R.id.feedbackEditText)).setText("The search is slow");
        // No rating is set for this category; the typed text is enough to submit.
        feedback.findViewById(R.id.feedbackSubmitBtn).performClick();
        DirectoryTestUser.waitFor(() -> feedback.findViewById(R.id.feedbackEditText) == null); // the thanks

        feedback.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(feedback.findViewById(R.id.feedbackEditText));
    }

    @Test
    public void anEmptyAnswerCannotBeSubmitted() throws Exception {
        Activity feedback = category(1); // Report a problem: a written answer
        View submit = feedback.findViewById(R.id.feedbackSubmitBtn);
        // With no text the submit starts disabled; typing enables it at once, with no looper idle
        // in between.
        assertFalse(submit.isEnabled());

        ((TextView) feedback.findViewById(R.id.feedbackEditText)).setText("The search is slow");
        assertTrue(submit.isEnabled());
    }
}
