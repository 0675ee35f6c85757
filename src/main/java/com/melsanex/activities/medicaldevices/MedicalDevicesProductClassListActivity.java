/*
 * Hosts MedicalDevicesClassListFragment, the list of product classes, under a "Medical Devices"
 * title, with the action bar logo and home icon hidden.
 */
package com.melsanex.activities.medicaldevices;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class MedicalDevicesProductClassListActivity extends BaseActivity
{

	public MedicalDevicesProductClassListActivity() {
		super(true);
	}

	/**
	 * MedicalDevicesClassListFragment casts its activity to this type and calls this to turn on
	 * the action bar progress indicator.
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
		setContentView(R.layout.dynamic_monograph_list_screen);

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		CharSequence title = "Medical Devices";
		actionBar.setTitle(title);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		getSupportFragmentManager().beginTransaction().replace(
				R.id.dynamic_monograph_list_container,
				new MedicalDevicesClassListFragment()).commit();

	}

}
