/*
 * Adapts the shared navigation list for alternative medicines. When the extra info marks the home
 * or browse source, it uses its own layout, sets the action bar title, hides the group title and
 * enables search. Any other source keeps the parent layout.
 */
package com.melsanex.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.melsanex.R;

public class AltMedsNavigationListActivity extends NavigationListActivity {
    private boolean fromHome;
    private boolean fromBrowse;

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        if (fromHome || fromBrowse) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.alternative_medicines);
            }
            View groupTitle = findViewById(R.id.groupTitle);
            if(groupTitle != null) {
                groupTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setNavigationLayout() {
        // The home match is case-sensitive and the browse match is not. Both flags are set only
        // here, so initActionBar and hasSearch see false until this runs.
        fromHome = "src:home".equals(extraInfo);
        fromBrowse = "src:browse".equalsIgnoreCase(extraInfo);

        if (fromHome || fromBrowse) {
            setContentView(R.layout.alt_meds_navigation_list);
        } else {
            super.setNavigationLayout();
        }
    }

    @Override
    protected void updateSearchHint() {
        searchView.setHint(R.string.Tap_to_search_alt_meds);
    }

    @Override
    protected boolean hasSearch() {
        return fromHome || fromBrowse;
    }

}
