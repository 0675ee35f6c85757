/*
 * Stores a unit system choice, "US" or "SI", as a string under the key "unitsystem" and shows it
 * as a row with two buttons. The field value mirrors the stored string. It is loaded in the
 * constructor and in onSetInitialValue. onBindView reads it to color the chosen button blue and
 * the other grey and to pick the summary text. onClick changes it, writes it back and calls
 * notifyChanged, so the row is bound again with the new look.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.R;

public class PreferenceUnits extends Preference implements View.OnClickListener{

	private String value;
	
	public PreferenceUnits(Context context) {
		super(context);
		setLayoutResource(R.layout.preference_units);
		// The key must be set before getPersistedString below, which reads it; "US" is the
		// fallback when nothing is stored yet.
		setKey("unitsystem");
		value = getPersistedString("US");
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		Button buttonUS = (Button) view.findViewById(R.id.preference_unit_us_button);
		Button buttonSI = (Button) view.findViewById(R.id.preference_unit_si_button);
		TextView summary = (TextView) view.findViewById(R.id.preference_units_text_summary); 
		if (buttonUS != null){
			buttonUS.setOnClickListener(this);
			if (value.equals("US"))			
				buttonUS.setBackgroundResource(R.drawable.btn_blue);				
			else
				buttonUS.setBackgroundResource(R.drawable.btn_grey);				
		}
		if (buttonSI != null){
			buttonSI.setOnClickListener(this);
			if (value.equals("SI"))
				buttonSI.setBackgroundResource(R.drawable.btn_blue);
			else
				buttonSI.setBackgroundResource(R.drawable.btn_grey);
		}
		// Unlike the buttons, the summary view is not null-checked, and any value other than "US"
		// shows the SI text.
		if (value.equals("US"))
			summary.setText(R.string.preferences_ui_summary_us);
		else 
			summary.setText(R.string.preferences_ui_summary_si);			
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String initialValue;
		if (restoreValue)
			initialValue = getPersistedString("US");
		else
			initialValue = (String) defaultValue;

		// Without a stored value, the XML default is written once so later reads of the key find
		// it.
		if (!restoreValue)
			persistString(initialValue);
		
		value = initialValue;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		return ta.getString(index);
	}
	
	private void updatePreference(String newValue){
		android.content.SharedPreferences.Editor editor = getEditor();
        editor.putString(getKey(), newValue);
        editor.commit();
	}


	public void onClick(View v) {
		// Compares against the stored string, not the field. Tapping the button that is already
		// chosen leaves value unchanged, but the value is still written and the row refreshed.
		String tValue = getPersistedString("US");
		switch(v.getId()){
		case R.id.preference_unit_us_button:
			if (tValue.equals("SI"))
				value = "US";				
			break;
		case R.id.preference_unit_si_button:
			if (tValue.equals("US"))
				value = "SI";				
			break;
		}
        
		updatePreference(value);
		notifyChanged();
	}

}
