/*
 * Shows a thank-you screen chosen by the rating parsed from the navigation item's id: below 3 the
 * negative layout, exactly 3 the neutral one, above 3 the positive one with a button that opens
 * the app's store listing. Back always goes to the home tile screen rather than the previous
 * activity.
 */
package com.melsanex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melsanex.R;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.home.HomeTileViewActivity;

public class InAppFeedbackConfirmedActivity extends BaseActivity {

    public InAppFeedbackConfirmedActivity() {
        super(true);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        int rating = 0;
        try {
            // Any parse failure, such as a non-numeric id, is logged and treated as 3, giving the
            // neutral layout.
            rating = Integer.valueOf(navItem.getId());
        } catch (Exception e) {
            EPOCLogger.e("InAppFeedbackConfirmedActivity: error parsing id: " + e);
            rating = 3;
        }

        if (rating < 3) {
            setContentView(R.layout.in_app_feedback_negative);
        } else if (rating == 3) {
            setContentView(R.layout.in_app_feedback_neutral);
        } else {
            setContentView(R.layout.in_app_feedback_positive);
            Button playStoreButton = (Button) findViewById(R.id.playStoreBtn);
            playStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open playstore
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getApplicationInfo().packageName);
                    // Targets the market details page for this app's own package; if nothing can
                    // open the URI, startActivity throws and the error is only logged.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        EPOCLogger.e("Error opening playstore: " + e);
                    }
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and finishes those
        // above it, instead of stacking a new copy.
        Intent navigationIntent = new Intent(this, HomeTileViewActivity.class);
        navigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(navigationIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches the default handling, and Back is handled
        // here with the same navigation as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent navigationIntent = new Intent(this, HomeTileViewActivity.class);
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(navigationIntent);
        }
        return true;
    }
}
