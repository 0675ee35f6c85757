package com.melsanex.activities.medicaldevices;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class MedicalDevicesProductListActivity extends BaseActivity
{

	public MedicalDevicesProductListActivity() {
		super(true);
	}

	public void setContentVisible(boolean visible) {
		N0(visible);
	}

	@Override
	protected void refreshContent() {
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		M0(true);
		setContentView(R.layout.dynamic_monograph_list_screen);

		androidx.appcompat.app.a_2 actionBar = E0();
		// Same layout and title as the other medical device screens. Only the fragment differs.
		CharSequence title = "Medical Devices";
		actionBar.L(title);
		actionBar.D(false);
		actionBar.B(false);

		// The container id lives in the layout set above, so setContentView has to run before
		// this.
		u0().b().b(R.id.dynamic_monograph_list_container,
				new MedicalDevicesProductListFragment()).h();

	}

}
