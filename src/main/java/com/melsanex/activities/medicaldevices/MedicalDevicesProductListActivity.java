/*
 * Hosts MedicalDevicesProductListFragment, the device product list, in the shared list layout
 * under a "Medical Devices" title.
 */
package com.melsanex.activities.medicaldevices;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class MedicalDevicesProductListActivity extends BaseActivity
{

	public MedicalDevicesProductListActivity() {
		super(true);
	}

	/**
	 * MedicalDevicesProductListFragment casts its activity to this type and calls this from
	 * onCreateView.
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
		// This has to precede the fragment transaction, because the container it replaces into
		// lives in this layout.
		setContentView(R.layout.dynamic_monograph_list_screen);

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		CharSequence title = "Medical Devices";
		actionBar.setTitle(title);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_monograph_list_container,
				new MedicalDevicesProductListFragment()).commit();

	}

}
