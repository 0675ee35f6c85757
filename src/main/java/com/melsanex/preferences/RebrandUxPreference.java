/*
 * Checkbox row bound to the rebrand-screen flag in Epoc's app preferences. Binding shows the
 * stored flag, and every check change writes it back. A tap anywhere on the row flips the
 * checkbox, which goes through that same write path.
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

public class RebrandUxPreference extends Preference implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private CheckBox checkBox;
	private TextView textView;
	
	public RebrandUxPreference(Context context) {
		super(context);
		
		setLayoutResource(R.layout.preference_native_rx_monograph);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// this is reused from the RxMonograph pref
		checkBox = (CheckBox)view.findViewById(R.id.preference_checkbox);
		// The stored state is applied before this listener is attached, so loading it on a newly
		// inflated row is not reported as a change.
		checkBox.setChecked(Epoc.getInstance().getAppPreferences().getEnableRebrandScreen());
		checkBox.setOnCheckedChangeListener(this);

		textView = (TextView)view.findViewById(R.id.preference_text);
		// The layout is shared with other checkbox rows, so the label is set in code rather than
		// by the layout.
		textView.setText("Enable Rebrand UX");
		
		view.setClickable(true);
		view.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Epoc.getInstance().getAppPreferences().setEnableRebrandScreen(isChecked);		
	}

    @Override
    public void onClick(View view) {
        if (checkBox != null) {
            // Flipping the box fires onCheckedChanged, which does the saving, so row taps and
            // direct checkbox taps persist the same way.
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.invalidate();
        }
    }
	
}
