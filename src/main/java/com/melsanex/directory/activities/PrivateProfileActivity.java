/*
 * Screen shown for a profile that is private. It runs the base creation, shows a fixed layout,
 * enables up navigation and titles the action bar with the name passed in the "extraInfo" intent
 * extra.
 */
package com.melsanex.directory.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

public class PrivateProfileActivity extends SherlockBaseActivity {

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		String name = getIntent().getStringExtra("extraInfo");
		setContentView(R.layout.directory_profile_is_private);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(name);
	}
}
