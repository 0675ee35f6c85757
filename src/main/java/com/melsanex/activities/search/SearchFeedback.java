/*
 * Collects feedback on a search. The launching intent supplies the rating, the query and the
 * session start time. setupRatingViews picks the text, icon and sections for the rating, and only
 * ratings 1 and 2 get the five checkboxes. Submitting, from the action bar's done view or the done
 * menu item, hides the form and shows a confirmation. It then sends the feedback and schedules a
 * finish after 2 seconds. Pressing back instead sends the feedback if the rating is at least 0 and
 * nothing has been submitted. sendFeedback puts the text, the checked options and the elapsed time
 * into a map for BaseSearchFragment.sendAnalytics.
 */
package com.melsanex.activities.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.logging.EpocLogger;

import java.util.HashMap;
import java.util.Map;

public class SearchFeedback extends BaseActivity implements View.OnClickListener {

    private TextView postRatingView = null;
    private TextView additionalTextView = null;
    private EditText feedbackEditText = null;
    /**
     * Set only by scheduleClose. It blocks a second close timer and stops onBackPressed from
     * sending the feedback again after a submit.
     */
    private boolean submitted = false;

    /**
     * setupRatingViews handles -1, 1, 2 and 3. Any other value, including this 0 left when there
     * is no intent, keeps the layout's default text and shows no checkboxes.
     */
    private int rating = 0;
    private String query = null;
    private String unstructuredFeedback = "";
    private String structuredFeedback = "";
    /**
     * Start of the search session in milliseconds, used to compute the elapsed time sent with the
     * feedback.
     */
    private long sessionStart = -1;
    
    private CheckBox[] checkBoxes = null;
    /**
     * The order matters: index k pairs with checkBoxes[k] and with section k+1 in onClick, and
     * sendFeedback reports the option at the same index.
     */
    private String[] structuredOptions = new String[] { "misunderstood", "missing", "spurious",
            "offline", "other" };

    /**
     * Matched against the item id in onOptionsItemSelected; the switch there can use it as a case
     * label because it is a compile-time constant.
     */
    private final int doneMenuItemId = 100;

    public SearchFeedback() {
        super(false);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit pairs with the slide-up entry set in applyTransition.
        overridePendingTransition(R.anim.no_op, R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyTransition();

        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);

        // The custom view must be set before setupActionBar, which reads it to attach the done
        // listener.
        this.getSupportActionBar().setCustomView(R.layout.search_feedback_actionbar);
        setupActionBar();
        
        // The content must be set before setupRatingViews, which finds its views by id.
        setContentView(R.layout.search_feedback);

        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra gives -1, which the screen treats as having no rating.
            rating = intent.getIntExtra("feedback", -1);
            query = intent.getStringExtra("query");
            // Without the extra the session is taken to start now, so the elapsed time covers only
            // this screen.
            sessionStart = intent.getLongExtra("session", System.currentTimeMillis());
        }

        setupRatingViews();
    }

    private void applyTransition() {
        overridePendingTransition(R.anim.slide_up, R.anim.no_op);
    }

    private void scheduleClose(long delay) {
        if (!submitted) {
            submitted = true;
            FeedbackDelayTask demon = new FeedbackDelayTask(this, delay);
            demon.execute();
        }
    }

    private void setupRatingViews() {

        postRatingView = (TextView) findViewById(R.id.search_feedback_post_rating);
        additionalTextView = (TextView) findViewById(R.id.search_feedback_post_additional_textview);
        feedbackEditText = (EditText) findViewById(R.id.search_feedback_post_edittext);

        switch (rating) {
        // With no rating, the checkbox section is hidden, the neutral text and icon are shown, and
        // the text field gets focus for a free answer.
        case -1:
            findViewById(R.id.search_feedback_post_checkbox_section).setVisibility(View.GONE);

            postRatingView.setText(getString(R.string.search_feedback_neutral));
            postRatingView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feedback_b_inactive, 0, 0);

            if (additionalTextView != null) {
                additionalTextView.setText("What were you trying to find?");
            }

            if (feedbackEditText != null) {
                feedbackEditText.setHint("");
                feedbackEditText.requestFocus();
            }
            break;

        // Rating 1 shows the bad text and rating 2 the neutral text, both with the extra prompt;
        // only these two keep the checkbox section.
        case 1:
            postRatingView.setText(getString(R.string.search_feedback_bad));
            postRatingView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feedback_c_inactive, 0, 0);
            if (additionalTextView != null) {
                additionalTextView.setText(getString(R.string.search_feedback_additional));
            }

            if (feedbackEditText != null) {
                feedbackEditText.setHint("");
            }

            break;
        case 2:
            postRatingView.setText(getString(R.string.search_feedback_neutral));
            postRatingView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feedback_b_inactive, 0, 0);
            if (additionalTextView != null) {
                additionalTextView.setText(getString(R.string.search_feedback_additional));
            }

            if (feedbackEditText != null) {
                feedbackEditText.setHint("");
            }
            break;
        case 3:
            // Rating 3 changes neither the text nor the icon; it only hides the checkboxes and
            // focuses the text field.
            findViewById(R.id.search_feedback_post_checkbox_section).setVisibility(View.GONE);
            if (feedbackEditText != null) {
                feedbackEditText.requestFocus();
            }
            break;

        }

        // Runs for every rating, but it builds the checkbox array only for ratings 1 and 2; for
        // other ratings checkBoxes stays null.
        setupCheckBoxes();
    }

    private void setupActionBar() {
        View customActionBarView = getSupportActionBar().getCustomView();
        View actionBarDone = customActionBarView.findViewById(R.id.ab_done);
        actionBarDone.setOnClickListener(this);
    }

    private void setupCheckBoxes() {

        if (rating == 2 || rating == 1) {
            EpocLogger.debug("SearchFeedback.structure values length: " + structuredOptions.length);
            // The array is sized from structuredOptions, and the five lookups below fill exactly
            // indexes 0 to 4.
            checkBoxes = new CheckBox[structuredOptions.length];

            checkBoxes[0] = (CheckBox) findViewById(R.id.search_feedback_checkbox1);
            checkBoxes[1] = (CheckBox) findViewById(R.id.search_feedback_checkbox2);
            checkBoxes[2] = (CheckBox) findViewById(R.id.search_feedback_checkbox3);
            checkBoxes[3] = (CheckBox) findViewById(R.id.search_feedback_checkbox4);
            checkBoxes[4] = (CheckBox) findViewById(R.id.search_feedback_checkbox5);

            findViewById(R.id.search_feedback_section1).setOnClickListener(this);
            findViewById(R.id.search_feedback_section2).setOnClickListener(this);
            findViewById(R.id.search_feedback_section3).setOnClickListener(this);
            findViewById(R.id.search_feedback_section4).setOnClickListener(this);
            findViewById(R.id.search_feedback_section5).setOnClickListener(this);
        }

    }

    private void sendFeedback() {
        EpocLogger.debug("Sending search feedback!");

        if (feedbackEditText != null) {
            // The text is read again on every call, so a later send picks up any edits.
            unstructuredFeedback = feedbackEditText.getText().toString();
        }

        // Reset before rebuilding, so a second send does not repeat options already added.
        structuredFeedback = "";
        // The length check keeps the index pairing between the checkboxes and the option names
        // valid.
        if (checkBoxes != null && ( structuredOptions.length == checkBoxes.length ))  {
            for (int k = 0; k < checkBoxes.length; k++) {
                if (checkBoxes[k] != null) {
                    if (checkBoxes[k].isChecked()) {
                        // Checked options are joined with commas; for example, with the first and
                        // third boxes checked the result is "misunderstood,spurious".
                        if (structuredFeedback.length() > 0) {
                            structuredFeedback += ",";
                        }
                        structuredFeedback += structuredOptions[k];
                    }
                }
            }
        }

        // All values are strings except the user id object. The elapsed time is the milliseconds
        // since sessionStart cast to int; a session that began 90 seconds earlier sends "90000".
        Map<String, Object> postedParams = new HashMap<String, Object>();
        // os
        postedParams.put("os", "Android");
        // userid
        postedParams.put("userid", Epoc.getAuthCredentials().getUserIdObj());
        // rating
        postedParams.put("rating", String.valueOf(rating));
        // query
        postedParams.put("query", query);
        // unstructured
        postedParams.put("unstructured", unstructuredFeedback);
        // elapsed
        postedParams
                .put("elapsed", String.valueOf((int) (System.currentTimeMillis() - sessionStart)));
        // structured
        postedParams.put("structured", structuredFeedback);
        // appversion
        postedParams.put("appVersion", Epoc.getVersionName());
        // os version
        postedParams.put("osVersion", android.os.Build.VERSION.RELEASE);
        
        // Both the submit paths and onBackPressed call this, each time with the "feedback" tag.
        BaseSearchFragment.sendAnalytics(this, postedParams, "feedback");
    }

    /**
     * Sleeps on a background thread and then finishes the activity on the main thread, so the
     * confirmation stays on screen without blocking the UI.
     */
    private class FeedbackDelayTask extends AsyncTask<Void, Void, Void> {

        private long delayMillis = 0;
        private BaseActivity activity = null;

        public FeedbackDelayTask(BaseActivity activity, long delay) {
            delayMillis = delay;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // An interrupted sleep is logged, and onPostExecute still closes the activity
                // early.
                EpocLogger.error(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skips the finish when the user has already left during the delay.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        
        switch (itemId) {
        case android.R.id.home:
            onBackPressed();

            break;
        
        case doneMenuItemId: {
            // the submit.
            findViewById(R.id.main).setVisibility(View.GONE);
            findViewById(R.id.feedback_confirmation).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.fade_in));
            findViewById(R.id.feedback_confirmation).setVisibility(View.VISIBLE);
            getSupportActionBar().hide();
            
            sendFeedback();
            // The 2000 ms delay leaves the fade-in confirmation visible before the screen closes.
            scheduleClose(2000);
            break;
        }
        }
        
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts the finish first; the send below still runs because finishing
        // does not stop this method.
        super.onBackPressed();
        // Feedback is sent only for ratings of 0 or more and only if not already submitted; -1
        // leaves without sending.
        if (rating > -1 && !submitted) {
            sendFeedback();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {

            // Section rows toggle their matching checkbox. The length and null checks are needed
            // because checkBoxes is null unless the rating is 1 or 2.
            switch (v.getId()) {
            case R.id.search_feedback_section1: {
                if (checkBoxes != null && checkBoxes.length > 0 && checkBoxes[0] != null) {
                    checkBoxes[0].setChecked(!checkBoxes[0].isChecked());
                }
            }
                break;

            case R.id.search_feedback_section2: {
                if (checkBoxes != null && checkBoxes.length > 1 && checkBoxes[1] != null) {
                    checkBoxes[1].setChecked(!checkBoxes[1].isChecked());
                }
            }
                break;
            case R.id.search_feedback_section3: {
                if (checkBoxes != null && checkBoxes.length > 2 && checkBoxes[2] != null) {
                    checkBoxes[2].setChecked(!checkBoxes[2].isChecked());
                }
            }
                break;
            case R.id.search_feedback_section4: {
                if (checkBoxes != null && checkBoxes.length > 3 && checkBoxes[3] != null) {
                    checkBoxes[3].setChecked(!checkBoxes[3].isChecked());
                }
            }
                break;
            case R.id.search_feedback_section5: {
                if (checkBoxes != null && checkBoxes.length > 4 && checkBoxes[4] != null) {
                    checkBoxes[4].setChecked(!checkBoxes[4].isChecked());
                }
            }
                break;

            case R.id.ab_done: {
                // the submit.
                findViewById(R.id.main).setVisibility(View.GONE);
                findViewById(R.id.feedback_confirmation).startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.fade_in));
                findViewById(R.id.feedback_confirmation).setVisibility(View.VISIBLE);
                getSupportActionBar().hide();
                sendFeedback();
                // Setting submitted here stops a later back press from sending this feedback a
                // second time.
                scheduleClose(2000);
            }
                break;
            }
        }
    }

}
