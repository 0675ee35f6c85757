/*
 * Two-button adult/pediatric toggle whose choice is stored as a boolean under the key
 * "rx_default_view", with true meaning pediatric. The field pedsSelected holds the current choice,
 * and onBindView colours both buttons and the summary from it. onClick updates the field, commits
 * it through the preferences editor and calls notifyChanged, so the row is bound again with the
 * new colours. onSetInitialValue sets the field from the saved value or from the XML default.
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

public class RxDefaultViewPreference extends Preference implements View.OnClickListener {
	
	private boolean pedsSelected;

	public RxDefaultViewPreference(Context context) {
		super(context);

		setLayoutResource(R.layout.preference_rx_default_view);
		// The key is set before the read so that getPersistedBoolean looks up this key;
		// onSetInitialValue later sets the field again.
		setKey("rx_default_view");
		pedsSelected = getPersistedBoolean(false);
	}
	
	/**
	 * Writes through the editor under the same key that getPersistedBoolean reads, and commits
	 * synchronously before notifyChanged triggers the rebind.
	 */
	private void persistSelection(boolean boolValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(getKey(), boolValue);
		editor.commit();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		Button adult = (Button)view.findViewById(R.id.preference_rx_default_view_adult_button);
		Button peds = (Button)view.findViewById(R.id.preference_rx_default_view_peds_button);
		TextView summary = (TextView)view.findViewById(R.id.preference_rx_default_view_text_summary);
		
		if (adult != null) {
			adult.setOnClickListener(this);
			if (!pedsSelected) {
				adult.setBackgroundResource(R.drawable.btn_blue);
			} else {
				adult.setBackgroundResource(R.drawable.btn_grey);
			}
		}
		
		if (peds != null) {
			peds.setOnClickListener(this);
			if (pedsSelected) {
				peds.setBackgroundResource(R.drawable.btn_blue);
			} else {
				peds.setBackgroundResource(R.drawable.btn_grey);
			}
		}
		
		// summary is not null-checked, so the layout must contain that view.
		if (pedsSelected) {
			summary.setText(R.string.preferences_rx_default_view_summary_peds);
		} else {
			summary.setText(R.string.preferences_rx_default_view_summary_adult);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Compared with the saved value, not the field. For example, with a saved false, a tap on
		// peds sets pedsSelected to true, while a tap on the button that is already selected
		// leaves the field as it was. Either way the field is saved again.
		boolean persistedSelection = getPersistedBoolean(false);
		switch (v.getId()) {
			case R.id.preference_rx_default_view_adult_button: {
				if (persistedSelection) {
					pedsSelected = false;
				}
				break;
			}
			case R.id.preference_rx_default_view_peds_button: {
				if (!persistedSelection) {
					pedsSelected = true;
				}
				break;
			}
		}
		persistSelection(pedsSelected);
		// The rebind that follows repaints the buttons and the summary from pedsSelected.
		notifyChanged();
	}
	

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A missing XML boolean reads as false, meaning adult.
		return a.getBoolean(index, false);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		boolean isPeds = false;
		if (restoreValue) {
			isPeds = getPersistedBoolean(false);
		} else {
			// defaultValue must be a Boolean here, because unboxing null would throw.
			isPeds = (Boolean)defaultValue;
		}
		
		if (!restoreValue) {
			persistBoolean(isPeds);
		}
		pedsSelected = isPeds;
	}

}
