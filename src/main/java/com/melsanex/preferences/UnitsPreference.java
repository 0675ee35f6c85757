/*
 * US/SI unit-system toggle stored as the string "US" or "SI" under the key "unitsystem", with "US"
 * as the fallback. The field units holds the current choice, and onBindView marks the matching
 * button pressed and picks the summary. onClick updates the field, commits it and calls
 * notifyChanged so the row redraws. onSetInitialValue loads the saved value or writes the XML
 * default.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.util.ViewUtils;

public class UnitsPreference extends Preference implements View.OnClickListener {

	private String units;
	
	public UnitsPreference(Context context) {
		super(context);

		setLayoutResource(R.layout.preference_units);
		// The key is set before the read so getPersistedString looks up "unitsystem";
		// onSetInitialValue later replaces the field.
		setKey("unitsystem");
		units = getPersistedString("US");
	}

	private void persistUnits(String unitsString) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(getKey(), unitsString);
		editor.commit();
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		Button us = (Button)view.findViewById(R.id.preference_unit_us_button);
		Button si = (Button)view.findViewById(R.id.preference_unit_si_button);
		ViewUtils.applyButtonPadding(us);
		ViewUtils.applyButtonPadding(si);
		TextView summary = (TextView)view.findViewById(R.id.preference_units_text_summary);
		
		if (us != null) {
			us.setOnClickListener(this);
			// Only the exact string "US" marks this button pressed and picks the US summary; any
			// other value falls to the SI summary below.
			if (units.equals("US")) {
				us.setBackgroundResource(R.drawable.bg_btn_pressed);
			} else {
				us.setBackgroundResource(R.drawable.bg_btn_disabled);
			}
		}
		
		if (si != null) {
			si.setOnClickListener(this);
			ViewUtils.applyButtonPadding(si);
			if (units.equals("SI")) {
				si.setBackgroundResource(R.drawable.bg_btn_pressed);
			} else {
				si.setBackgroundResource(R.drawable.bg_btn_disabled);
			}
		}
		
		// summary is not null-checked, so the layout must contain that view.
		if (units.equals("US")) {
			summary.setText(R.string.preferences_ui_summary_us);
		} else {
			summary.setText(R.string.preferences_ui_summary_si);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The decision uses the saved value. With "SI" saved, a tap on US sets units to "US"; with
		// "US" saved, a tap on US leaves it unchanged; a saved value that is neither leaves the
		// field unchanged for both buttons. The field is committed again in every case.
		String thisPreference = getPersistedString("US");
		switch (v.getId()) {
			case R.id.preference_unit_us_button: {
				if (thisPreference.equals("SI")) {
					units = "US";
				}
				break;
			}
			case R.id.preference_unit_si_button: {
				if (thisPreference.equals("US")) {
					units = "SI";
				}
				break;
			}
		}
		persistUnits(units);
		// Triggers the rebind that repaints the buttons and the summary from units.
		notifyChanged();
	}
	

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String units;
		if (restoreValue) {
			units = getPersistedString("US");
		} else {
			units = (String)defaultValue;
		}
		
		if (!restoreValue) {
			persistString(units);
		}
		// The local variable shadows the field, so this assignment is what updates the state used
		// by onBindView.
		this.units = units;
	}

}
