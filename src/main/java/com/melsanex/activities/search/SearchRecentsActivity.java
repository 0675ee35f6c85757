/*
 * Shows the full recent-searches list under the title "All Recents". On first creation it places a
 * SearchRecentFragment in the search container. It passes the "ont" and "url" extras through
 * withSearchType only when "ont" is non-empty.
 */
package com.melsanex.activities.search;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class SearchRecentsActivity extends BaseActivity {

    public SearchRecentsActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);
        
        getSupportActionBar().setTitle("All Recents");
        
        final String ontology = getIntent().getStringExtra("ont");
        final String click = getIntent().getStringExtra("url");

        // After a recreation the fragment manager restores the fragment already in the container,
        // so no new one is added.
        if (savedInstanceState == null) { 
            if (ontology != null && ontology.length() > 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, new SearchRecentFragment().withSearchType(ontology, click)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, new SearchRecentFragment()).commit();
            }
        } 
    }
}
