/*
 * Checkbox row bound to the specialty-feature flag in Epoc's app preferences, reusing the
 * monograph row layout. Binding shows the stored flag and sets the label, each check change writes
 * the flag, and a tap on the row flips the box so it saves the same way.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

public class SpecialtyFeaturePreference extends Preference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private CheckBox checkBox;
	private TextView textView;
	
	public SpecialtyFeaturePreference(Context context) {
		super(context);
		
		setLayoutResource(R.layout.preference_native_rx_monograph);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// this is reused from the RxMonograph pref
		checkBox = (CheckBox)view.findViewById(R.id.preference_checkbox);
		// The stored value is applied before this listener is attached, so loading it on a newly
		// inflated row is not reported as a change.
		checkBox.setChecked(Epoc.getInstance().getAppPreferences().getEnableSpecialtyFeature());
		checkBox.setOnCheckedChangeListener(this);

		textView = (TextView)view.findViewById(R.id.preference_text);
		// The shared layout has no label for this row, so the text is set in code on every bind.
		textView.setText("Enable Specialty Feature");
		
		view.setClickable(true);
		view.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Epoc.getInstance().getAppPreferences().setEnableSpecialtyFeature(isChecked);		
	}

    @Override
    public void onClick(View view) {
        if (checkBox != null) {
            // Flipping the box fires onCheckedChanged, which writes the preference, so the row and
            // the checkbox save through one path.
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.invalidate();
        }
    }
	
}
