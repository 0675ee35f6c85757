/*
 * Shows the first screen of directory profile setup. When Next is tapped, it picks one of three
 * setup steps from two flags in the "directory_preferences" shared preferences: users who are not
 * verified go to physician verification, verified users with "has_unclaimed_public_profile" go to
 * the public-data step, and other verified users go to the epoc-data step. Every path finishes
 * this screen after navigating and then logs a Next-button tracking event. Back closes the screen
 * with a slide-down animation and logs a cancel event, and each resume logs a view-appeared event.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;

import java.util.HashMap;

public class SetupSplashActivity extends SherlockBaseActivity {

	public SetupSplashActivity() {
		super(false);
	}


	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		// navItem must be assigned before getNavItem() supplies the action bar title a few lines
		// below.
		navItem = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://cnmobile/setupSplash");

		setContentView(R.layout.directory_setup_splash);

		ActionBar action = getSupportActionBar();
		action.setTitle(getNavItem().getTitle());
		action.setDisplayUseLogoEnabled(false);
		action.setDisplayShowHomeEnabled(false);
		action.setDisplayHomeAsUpEnabled(true);

		Button next = (Button) findViewById(R.id.next_btn);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
				// Both flags default to false when missing, so a device with no saved preferences
				// is sent to physician verification.
				boolean isVerified = sp.getBoolean("is_verified", false);
				boolean hasSknaMatch = sp.getBoolean("has_unclaimed_public_profile", false);

				if( isVerified ) {
					
					if( hasSknaMatch ) {
						// Launch into SKNA Populate activity
						SetupSplashActivity.this.handleMelsanexURI("epoc://cnmobile/setupPublicData");
						SetupSplashActivity.this.finish();
					} else {
						// navigate to setup step 1
						SetupSplashActivity.this.handleMelsanexURI("epoc://cnmobile/setupEpocData");
						SetupSplashActivity.this.finish();
					}
				} else {
					// navigate to physician verification activity
					SetupSplashActivity.this.handleMelsanexURI("epoc://cnmobile/setupVerifyPhysician");
					SetupSplashActivity.this.finish();
				}
				
				// This runs after finish() on every branch; finish only schedules teardown, so the
				// tracking call still executes within this click.
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryProfileSetupView, CLConstants.CLControl.NextButton);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.home_actionbar, menu);
		return true;

	}

	@Override
	public void onBackPressed() {
		// The cancel event is tracked after finish() for the same reason as in the Next listener.
		finish();
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryProfileSetupView, CLConstants.CLControl.CancelButton);
		// Called after finish() so it replaces the default exit animation: 0 means no enter
		// animation for the screen revealed underneath.
		overridePendingTransition(0, R.anim.slide_down_fade_out);
	}
	
	@Override
	protected void onBaseActivityResume() {
		// Defaults to true, so only a caller that explicitly passes false gets the extra "flag" =
		// "1" entry in the tracking map.
		boolean isClicked = getIntent().getBooleanExtra("isClicked", true);
		if (isClicked) {
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryProfileSetupView);
		} else {
			HashMap<String, Object> clMap = new HashMap<String, Object>();
			clMap.put("flag", "1");
			Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryProfileSetupView, clMap);
		}
		// The view-appeared event is logged before the base resume logic runs.
		super.onBaseActivityResume(); 
	}

}
