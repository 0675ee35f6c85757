/*
 * Shows the new-user learn-more screen by setting its layout when the base class initializes the
 * action bar.
 */
package com.melsanex.activities;

import android.os.Bundle;

import com.melsanex.R;

public class LearnMoreNewUsers extends BaseActivity { 
	
	
	public LearnMoreNewUsers() {
		super(true);
		
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		
		setContentView(R.layout.atext_transition_newusers_learnmore);
	}

}
