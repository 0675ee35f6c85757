package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * A checkbox row for the CME Design setting, paired with a CmeFeedPreference through
 * setLinkedPreference. The box itself takes no taps. Row taps go to onClick, which flips the box,
 * and the change listener then stores the new state. Design can only be switched on while the
 * linked feed box is checked; otherwise a toast is shown. In read-only mode the box shows checked
 * and the row takes no taps.
 */
public class CmeDesignPreference extends Preference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private CheckBox checkBox;
	private TextView titleText;
	private final boolean readOnly;
	private final boolean forced;
	private CmeFeedPreference linkedPreference;

	public CmeDesignPreference(Context context, boolean readOnly, boolean forced) {
		super(context);
		this.readOnly = readOnly;
		this.forced = forced;
		this.setLayoutResource(R.layout.preference_native_rx_monograph);
	}

	private void toggleCheckBox() {
		if (checkBox != null) {
			checkBox.setChecked(!checkBox.isChecked());
			checkBox.invalidate();
		}
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setLinkedPreference(CmeFeedPreference linkedPreference) {
		this.linkedPreference = linkedPreference;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		checkBox = (CheckBox) view.findViewById(R.id.preference_checkbox);

		// The state comes from readOnly or the stored setting, read at each bind. A rebound row
		// still holds this listener, so it is taken off first and setting the state stores nothing.
		checkBox.setOnCheckedChangeListener(null);
		// Read-only shows the box checked whatever is stored. With the listener removed, that
		// shown value is not written back.
		checkBox.setChecked(readOnly || Epoc.getInstance().getAppPreferences().getEnableCmeDesign());

		checkBox.setOnCheckedChangeListener(this);
		// Direct taps on the box are off, so every change passes through onClick and its rule.
		checkBox.setClickable(false);

		titleText = (TextView) view.findViewById(R.id.preference_text);
		titleText.setText("Enable CME Design");

		// Read-only rows get no click listener, so they cannot be toggled.
		view.setClickable(!readOnly);
		if (view.isClickable()) {
			view.setOnClickListener(this);
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Epoc.getInstance().getAppPreferences().setEnableCmeDesign(isChecked);
	}

	@Override
	public void onClick(View v) {
		// The toast shows only when design is off and the linked feed is off. Turning design off
		// is allowed in every case, e.g. feed off and design on toggles design off. The linked row
		// must have been bound, since its checkbox is set only in its onBindView.
		if (linkedPreference != null && !linkedPreference.getCheckBox().isChecked() && !checkBox.isChecked()) {
			//show toast message
			Toast.makeText(getContext(),
					"Cme Feed Checkbox must be activated in order to use this feature."
					, Toast.LENGTH_LONG).show();
		} else {
			toggleCheckBox();
		}
	}
}
