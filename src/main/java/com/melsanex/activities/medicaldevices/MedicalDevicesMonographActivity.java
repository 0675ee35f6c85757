package com.melsanex.activities.medicaldevices;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class MedicalDevicesMonographActivity extends BaseActivity
{

	public MedicalDevicesMonographActivity() {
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
		// All three medical device screens use this layout and this title. Only the fragment they
		// place differs.
		CharSequence title = "Medical Devices";
		actionBar.L(title);
		actionBar.D(false);
		actionBar.B(false);

		// The container id comes from the layout set above, so setContentView has to run before
		// the fragment is placed.
		u0().b().b(
				R.id.dynamic_monograph_list_container,
				new MedicalDevicesMonographFragment()).h();

	}

}
