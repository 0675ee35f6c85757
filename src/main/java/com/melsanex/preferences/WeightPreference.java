/*
 * Pounds/kilograms toggle stored as the string "lb" or "kg" under the key "weight", with "kg" as
 * the fallback. The field unit holds the current choice, and onBindView marks the matching button
 * pressed and picks the summary. onClick updates the field, commits it and calls notifyChanged so
 * the row redraws. onSetInitialValue loads the saved value or writes the XML default.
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

public class WeightPreference extends Preference implements View.OnClickListener {

	private String unit;
	
	public WeightPreference(Context context) {
		super(context);

		setLayoutResource(R.layout.preference_weight);
		// The key is set before the read so getPersistedString looks up "weight";
		// onSetInitialValue later replaces the field.
		setKey("weight");
		unit = getPersistedString("kg");
	}

	private void persistWeight(String weightString) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(getKey(), weightString);
		editor.commit();
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		Button pounds = (Button)view.findViewById(R.id.preference_weight_lb_button);
		Button kg = (Button)view.findViewById(R.id.preference_weight_kg_button);
		ViewUtils.applyButtonPadding(pounds);
		ViewUtils.applyButtonPadding(kg);
		TextView summary = (TextView)view.findViewById(R.id.preference_weight_text_summary);

		if (pounds != null) {
			pounds.setOnClickListener(this);
			if (unit.equals("lb")) {
				pounds.setBackgroundResource(R.drawable.bg_btn_pressed);
			} else {
				pounds.setBackgroundResource(R.drawable.bg_btn_disabled);
			}
		}

		if (kg != null) {
			kg.setOnClickListener(this);
			if (unit.equals("kg")) {
				kg.setBackgroundResource(R.drawable.bg_btn_pressed);
			} else {
				kg.setBackgroundResource(R.drawable.bg_btn_disabled);
			}
		}

		// Anything other than "lb" shows the kilogram summary; summary is not null-checked, so the
		// layout must contain it.
		if (unit.equals("lb")) {
			summary.setText(R.string.preferences_weight_summary_pounds);
		} else {
			summary.setText(R.string.preferences_weight_summary_kg);
		}
	}

	@Override
	public void onClick(View v) {
		// A button sets its unit whenever the saved value differs from it, so even a saved value
		// that is neither unit still switches. For example, with "kg" saved, a tap on lb gives
		// unit "lb", which is committed and then redrawn by notifyChanged.
		String thisPreference = getPersistedString("kg");
		switch (v.getId()) {
		case R.id.preference_weight_lb_button: {
			if (!thisPreference.equals("lb")) {
				unit = "lb";
			}
			break;
		}
		case R.id.preference_weight_kg_button: {
			if (!thisPreference.equals("kg")) {
				unit = "kg";
			}
			break;
		}
		}
		persistWeight(unit);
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
			units = getPersistedString("kg");
		} else {
			// defaultValue is whatever string onGetDefaultValue read from XML and is written
			// unchanged.
			units = (String)defaultValue;
		}

		if (!restoreValue) {
			persistString(units);
		}
		// The local variable shadows the field, so this assignment is what onBindView later reads.
		this.unit = units;
	}

}
