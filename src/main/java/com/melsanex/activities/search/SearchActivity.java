/*
 * Hosts a search results fragment. On first creation it puts the query from the launching intent
 * into the fragment's arguments. It then places the fragment in the search container, using
 * withSearchType when an "ont" extra is present. Back presses are allowed only when the fragment's
 * canProceed agrees.
 */
package com.melsanex.activities.search;

import android.app.SearchManager;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class SearchActivity extends BaseActivity {

    /**
     * Assigned only when the activity is first created, so after a recreation it stays null.
     */
    private BaseSearchFragment searchFragment = null;

    public SearchActivity() {
        super(true);
    }

    private void setQuery(String queryStr) {
        Bundle bundle = new Bundle();
        bundle.putString(SearchManager.QUERY, queryStr);
        searchFragment.setArguments(bundle);
    }

    @Override
    public void onBackPressed() {
        if(searchFragment != null) {
            // When canProceed is false the back press is swallowed, and the activity stays open.
            if(searchFragment.canProceed()) super.onBackPressed();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.RebrandBase_NoActionBar);
        super.onCreate(savedInstanceState);

        // Injection runs right after super.onCreate and before the layout is set.
        Epoc.getInstance().getAppComponent().inject(this);

        setContentView(R.layout.search);
        
        final String ontology = getIntent().getStringExtra("ont");
        final String click = getIntent().getStringExtra("url");

        // After a recreation the fragment manager restores the fragment, so no new one is made.
        // searchFragment stays null in that case, and onBackPressed falls back to the default
        // behaviour.
        if (savedInstanceState == null) { 
            searchFragment = new SearchResultsFragment();
            // The query arguments are set before the transaction commits, so the fragment has them
            // when it is attached.
            setQuery(this.getIntent().getStringExtra(SearchManager.QUERY));
            if (ontology != null && ontology.length() > 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, searchFragment.withSearchType(ontology, click)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, searchFragment).commit();
            }
        }
    }
}
