package com.melsanex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melsanex.R;
import com.melsanex.analytics.core.AnalyticsManager;
import com.melsanex.util.Maps;

public class NewsOverlayActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar may be absent, so it is hidden only when present; onBackPressed shows it
        // again.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.news_overlay_layout);

        findViewById(R.id.text_checkout).setOnClickListener(this);
        findViewById(R.id.text_goto_home).setOnClickListener(this);

        AnalyticsManager.getInstance().getTracker().trackEvent("View", Maps.mapOf("Tile", "News", "Category", "News Overlay", "Source", "Home"));
    }

    @Override
    public void onClick(View v) {
        // Each choice logs its analytics event before navigating.
        switch (v.getId()) {
            case R.id.text_checkout: {
                AnalyticsManager.getInstance().getTracker().trackEvent("View", Maps.mapOf("Tile", "News", "Source","News Overlay"));
                openLanding();
                break;
            }

            case R.id.text_goto_home: {
                AnalyticsManager.getInstance().getTracker().trackEvent("Home", Maps.mapOf("Source", "News Overlay"));
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Finishing the overlay removes it from the back stack, so Back from the landing screen skips
     * it.
     */
    private void openLanding() {
        startActivity(new Intent(this, NewsLandingActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        super.onBackPressed();
    }

}
