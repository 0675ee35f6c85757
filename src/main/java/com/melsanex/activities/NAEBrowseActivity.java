/*
 * Shows a list of content categories and turns a tap on one into a navigation request through
 * openUri or openUriWithExtra. List rows come from two parallel arrays, names and icons. A tap is
 * resolved by matching the row's visible text back against the names array by position. When the
 * limited feature flag is set, nine categories are gated, and tapping one opens the upgrade screen
 * with a short key from categoryKey instead. A search area, when the layout has one, starts the
 * search screen.
 */
package com.melsanex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.config.FeatureFlags;
import com.melsanex.logging.EpocLogger;
import com.melsanex.activities.search.SearchActivity;

public class NAEBrowseActivity extends BaseActivity {

    public NAEBrowseActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nae_browse);

        // The adapter is given categoryNames and categoryIcons as two arrays matched by position,
        // so both must keep the same length and order.
        CategoryAdapter categoryAdapter = new CategoryAdapter(this,categoryNames, categoryIcons);
        ListView listView = (ListView) findViewById(R.id.browseListView);
        listView.setAdapter(categoryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's label text, not its position, decides the destination, so
                // labels must equal entries of categoryNames, ignoring case.
                TextView tile = (TextView) view.findViewById(R.id.tilename);
                openCategory(tile.getText().toString());
                EpocLogger.debug("NAEBrowseActivity", "**** " + tile.getText() + " ****");
            }
        });

        View searchContainer = findViewById(R.id.searchContainer);
        // The layout may lack a search container, so the click handler is attached only when one
        // is found.
        if(searchContainer != null) {
            searchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent searchIntent = new Intent(NAEBrowseActivity.this, SearchActivity.class);
                    startActivity(searchIntent);
                }
            });
        }
        getSupportActionBar().setTitle("Browse Categories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void openCategory(String category) {
        // Read on each tap, so a change to the flag applies from the next tap.
        boolean bIsLimited = FeatureFlags.isLimited();

        // Branches compare against fixed indices, so reordering categoryNames without reordering
        // these branches sends taps to the wrong destination. Index 0 matches and deliberately
        // opens nothing.
        if (category.equalsIgnoreCase(categoryNames[0])) {
            // Recently Updated
        } else if (category.equalsIgnoreCase(categoryNames[1])) {
            this.openUri("epoc://screen/favorites");
        } else if (category.equalsIgnoreCase(categoryNames[2])) {
            this.openUri("epoc://rx/list/class");
        } else if (category.equalsIgnoreCase(categoryNames[3])) {
            this.openUri("epoc://rx/interactions");
        } else if (category.equalsIgnoreCase(categoryNames[4])) {
            this.openUri("epoc://rx/pillid");
        } else if (category.equalsIgnoreCase(categoryNames[5]) && !bIsLimited ) {
            this.openUri("epoc://icd10");
        } else if (category.equalsIgnoreCase(categoryNames[6]) && !bIsLimited ) {
            this.openUri("epoc://guidelines");
        } else if (category.equalsIgnoreCase(categoryNames[7]) && !bIsLimited ) {
            this.openUri("epoc://dx/list");
        } else if (category.equalsIgnoreCase(categoryNames[8]) ) {
            this.openUri("epoc://mfr");
        } else if (category.equalsIgnoreCase(categoryNames[9]) && !bIsLimited ) {
            this.openUri("epoc://ddx");
        } else if (category.equalsIgnoreCase(categoryNames[10]) && !bIsLimited ) {
            this.openUriWithExtra("epoc://rx/list/alternatives", "src:browse");
        } else if (category.equalsIgnoreCase(categoryNames[11]) && !bIsLimited ) {
            this.openUri("epoc://lab/list");
        } else if (category.equalsIgnoreCase(categoryNames[12]) && !bIsLimited ) {
            this.openUri("epoc://cpt");
        } else if (category.equalsIgnoreCase(categoryNames[13]) && !bIsLimited ) {
            this.openUri("epoc://id/list");
        } else if (category.equalsIgnoreCase(categoryNames[14]) ) {
            this.openUri("epoc://calc");
        } else if (category.equalsIgnoreCase(categoryNames[15]) ) {
            this.openUri("epoc://tables/categories");
        } else if (category.equalsIgnoreCase(categoryNames[16]) && !bIsLimited ) {
            this.openUri("epoc://icd9");
        } else if (!category.equalsIgnoreCase(categoryNames[0])) {
            this.openUriWithExtra("epoc://upgrade", categoryKey(category));
        }
    }

	/**
	 * Maps exactly the nine flag-gated category names to the keys sent with the upgrade request,
	 * ignoring case. Any other text, including ungated names, yields an empty string.
	 */
	public String categoryKey(String s) {
		if (s.equalsIgnoreCase("ICD-10"))
			return "icd10";
		else if (s.equalsIgnoreCase("Guidelines"))
			return "guidelines";
		else if (s.equalsIgnoreCase("Diseases"))
			return "dx";
		else if (s.equalsIgnoreCase("DDx"))
			return "ddx";
        else if (s.equalsIgnoreCase("Alternative Medicines"))
			return "alt_meds";
		else if (s.equalsIgnoreCase("Labs"))
			return "lab";
		else if (s.equalsIgnoreCase("CPT"))
			return "cpt";
		else if (s.equalsIgnoreCase("ID Tx Selector"))
			return "id";
		else if (s.equalsIgnoreCase("ICD-9"))
			return "icd9";
		else 
			return "";
	}
    /**
     * The branch indices in openCategory and the icon positions in categoryIcons both depend on
     * this order.
     */
    String[] categoryNames = new String[]{"Recently Updated", "Saved Bookmarks",
            "Drugs", "Interaction Check", "Pill ID", "ICD-10", "Guidelines", "Diseases",
            "Contact Manufacturer", "DDx", "Alternative Medicines",
            "Labs", "CPT", "ID Tx Selector", "Calculators", "Tables", "ICD-9" };
    int[] categoryIcons = new int[]{R.drawable.nae_history, R.drawable.nae_favorites,
            R.drawable.nae_drugs, R.drawable.nae_interaction_check, R.drawable.nae_pill_id, R.drawable.nae_icd_10,
            R.drawable.nae_guidelines, R.drawable.nae_diseases, R.drawable.nae_contact_manufacturer, R.drawable.nae_ddx,
            R.drawable.nae_alt_meds, R.drawable.nae_labs, R.drawable.nae_cpt, R.drawable.nae_id_tx, R.drawable.nae_calculator,
            R.drawable.nae_tables, R.drawable.nae_icd_9};
}
