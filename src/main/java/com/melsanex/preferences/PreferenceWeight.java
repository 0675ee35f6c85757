/*
 * Stores a weight unit choice, "lb" or "kg", as a string under the key "weight" and shows it as a
 * row with two buttons. The field value mirrors the stored string. It is loaded in the constructor
 * and in onSetInitialValue. onBindView reads it to make the chosen button blue and the other grey
 * and to pick the summary text. onClick sets the tapped unit, persists it through the preference
 * editor and calls notifyChanged so the row is redrawn.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.R;

public class PreferenceWeight extends Preference implements View.OnClickListener {

	private String value;

	public PreferenceWeight(Context context) {
		super(context);
		setLayoutResource(R.layout.preference_weight);
		// The key is set first because getPersistedString reads under it; "lb" is used when
		// nothing is stored.
		setKey("weight");
		value = getPersistedString("lb");
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		Button buttonlb = (Button) view.findViewById(R.id.preference_weight_lb_button);
		Button buttonkg = (Button) view.findViewById(R.id.preference_weight_kg_button);
		TextView summary = (TextView) view.findViewById(R.id.preference_weight_text_summary); 
				
		if (buttonlb != null){
			buttonlb.setOnClickListener(this);
			if (value.equals("lb"))			
				buttonlb.setBackgroundResource(R.drawable.btn_blue);				
			else
				buttonlb.setBackgroundResource(R.drawable.btn_grey);				
		}
		if (buttonkg != null){
			buttonkg.setOnClickListener(this);
			if (value.equals("kg"))
				buttonkg.setBackgroundResource(R.drawable.btn_blue);
			else
				buttonkg.setBackgroundResource(R.drawable.btn_grey);
		}
		// The summary view is used without a null check, and every value other than "lb" shows the
		// kilogram text.
		if (value.equals("lb"))
			summary.setText(R.string.preferences_weight_summary_pounds);
		else
			summary.setText(R.string.preferences_weight_summary_kg);			
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String initialValue;
		if (restoreValue)
			initialValue = getPersistedString("lb");
		else
			initialValue = (String) defaultValue;

		// When the value is not restored, the XML default is persisted so the key exists from then
		// on.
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

	@Override
	public void onClick(View v) {
		// The value is replaced whenever the stored string differs from the tapped unit. For
		// example, a stored "KG" and a kg tap give "kg". In every case the value is committed and
		// the row rebound.
		String tValue = getPersistedString("lb");
		switch(v.getId()){
		case R.id.preference_weight_kg_button:
			if (!tValue.equals("kg")){
				value = "kg";				
			}		
			break;
		case R.id.preference_weight_lb_button:
			if (!tValue.equals("lb")){
				value = "lb";			
			}
			break;
		}
        
		updatePreference(value);
		notifyChanged();
	}
}
