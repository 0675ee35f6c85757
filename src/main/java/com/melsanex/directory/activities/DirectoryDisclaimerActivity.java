/*
 * Shows the directory search results disclaimer as a static layout, adding only an Up button to
 * the action bar and no other behavior.
 */
package com.melsanex.directory.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

public class DirectoryDisclaimerActivity extends SherlockBaseActivity {

	public DirectoryDisclaimerActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);		
		setContentView(R.layout.directory_search_results_discallimer);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
}
