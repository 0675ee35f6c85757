/*
 * Checkbox row for the native Rx monograph flag in Epoc's app preferences. Binding shows the
 * stored flag, each check change writes it, and a tap on the row flips the box, which saves
 * through onCheckedChanged.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melsanex.Epoc;
import com.melsanex.R;

public class RxMonographPreference extends Preference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private CheckBox checkBox;
	
	public RxMonographPreference(Context context) {
		super(context);
		
		setLayoutResource(R.layout.preference_native_rx_monograph);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		checkBox = (CheckBox)view.findViewById(R.id.preference_checkbox);
		// The stored value is applied before this listener is attached, so loading it on a newly
		// inflated row does not write it back.
		checkBox.setChecked(Epoc.getInstance().getAppPreferences().getNativeRxMonograph());
		checkBox.setOnCheckedChangeListener(this);

		view.setClickable(true);
		view.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Epoc.getInstance().getAppPreferences().setNativeRxMonograph(isChecked);		
	}

    @Override
    public void onClick(View view) {
        if (checkBox != null) {
            // Row taps reuse the checkbox path, so saving happens only in onCheckedChanged.
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.invalidate();
        }
    }
	
}
