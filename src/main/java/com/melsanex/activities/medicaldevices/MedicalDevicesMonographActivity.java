/*
 * Hosts MedicalDevicesMonographFragment in the shared monograph list layout, under a fixed
 * "Medical Devices" title.
 */
package com.melsanex.activities.medicaldevices;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class MedicalDevicesMonographActivity extends BaseActivity
{

	public MedicalDevicesMonographActivity() {
		super(true);
	}

	/**
	 * Called by the fragment to show or hide the indeterminate progress indicator in the action
	 * bar.
	 */
	public void setContentVisible(boolean visible) {
		setSupportProgressBarIndeterminateVisibility(visible);
	}

	protected void refreshContent() {
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		setSupportProgressBarIndeterminate(true);
		// This has to come before the fragment transaction, because the container id it replaces
		// into lives in this layout.
		setContentView(R.layout.dynamic_monograph_list_screen);

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		CharSequence title = "Medical Devices";
		actionBar.setTitle(title);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		getSupportFragmentManager().beginTransaction().replace(
				R.id.dynamic_monograph_list_container,
				new MedicalDevicesMonographFragment()).commit();

	}

}
