/*
 * A full-screen news overlay hides the action bar and logs a view event when it opens. It then
 * offers two choices. Checkout logs an event, opens the news landing screen and closes the
 * overlay. Go-home logs an event and leaves through onBackPressed, which shows the action bar
 * again first.
 */
package com.melsanex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;

public class NewsOverlayActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme has no action bar, so each use is
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.news_overlay_layout);

        findViewById(R.id.text_checkout).setOnClickListener(this);
        findViewById(R.id.text_goto_home).setOnClickListener(this);

        TrackerRegistry.trackEvent("View", Maps.mapOf("Tile", "News", "Category", "News Overlay", "Source", "Home"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_checkout: {
                TrackerRegistry.trackEvent("View", Maps.mapOf("Tile", "News", "Source","News Overlay"));
                openLanding();
                break;
            }

            case R.id.text_goto_home: {
                TrackerRegistry.trackEvent("Home", Maps.mapOf("Source", "News Overlay"));
                onBackPressed();
                break;
            }
        }
    }

    private void openLanding() {
        startActivity(new Intent(this, NewsLandingActivity.class));
        // Finishing here takes the overlay off the back stack, so going back from the landing
        // screen does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportActionBar() != null) {
            // Restores the action bar hidden in onCreate before the activity closes.
            getSupportActionBar().show();
        }
        super.onBackPressed();
    }

}
