/*
 * Shows a thank-you screen chosen from the rating id parsed from getCore().getId(). Ratings below
 * 3 get the negative layout, 3 gets the neutral one, and above 3 gets the positive one, whose
 * button opens the store review page.
 */
package com.melsanex.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;

import java.util.regex.Pattern;

public class InAppFeedbackConfirmedActivity extends BaseActivity {

    Pattern phonePattern = Pattern.compile("\\d-[0-9]\\d{2}-\\d{3}-\\d{4}");


    public InAppFeedbackConfirmedActivity() {
        super(true);
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        int id;
        try {
            // A missing or non-numeric id is logged and treated as 3, which shows the neutral
            // layout.
            id = Integer.valueOf(getCore().getId());
        } catch (Exception e) {
            EpocLogger.error("InAppFeedbackConfirmedActivity: error parsing id: " + e);
            id = 3;
        }

        if (id < 3) {
            setContentView(R.layout.in_app_feedback_negative);
        } else if (id == 3) {
            setContentView(R.layout.in_app_feedback_neutral);
        } else {
            setContentView(R.layout.in_app_feedback_positive);

            Button playStoreBtn = ((Button) findViewById(R.id.playStoreBtn));
            playStoreBtn.setOnClickListener(view -> {
                // Opens this app's own store listing through a market details URI built from its
                // package name. The review tap is tracked before launch, and a failure to start
                // the activity, such as no app handling the URI, is only logged.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getApplicationInfo().packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                trackWriteReview();
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    EpocLogger.error("Error opening playstore: " + e);
                }
            });
        }
    }


    private void trackWriteReview(){

        TrackerRegistry.trackEvent(
                    "InAppFeedbackWriteReviewSelected",
                    Maps.mapOf("Tile","Feedback"));

    }


}
