/*
 * Binds a checkbox to the show-keyboard-at-launch flag held by the app settings, not to this
 * preference's own stored value. Each toggle writes the flag back and records a tracking event.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melsanex.Epoc;
import com.melsanex.R;

public class PreferenceShowKeyboard extends Preference
{
	public PreferenceShowKeyboard( Context context )
	{
		super( context );
		setLayoutResource( R.layout.preference_show_keyboard );
		setKey( "show_keyboard" );
	}

	protected void onBindView( View view )
	{

		super.onBindView( view );

		CheckBox checkBox = (CheckBox) view.findViewById( R.id.preference_keyboard_checkbox );

		if (checkBox != null)
		{
			// Without a settings object the checkbox keeps its layout state and gets no listener.
			if (Epoc.getInstance().getSettings() != null)
			{
				// The state is set before this bind's listener is attached, so restoring it does
				// not count as a toggle.
				checkBox.setChecked( Epoc.getInstance().getSettings().getShowKeyboardAtLaunch() );
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						 Epoc.getInstance().getSettings().setShowKeyboardAtLaunch(isChecked);
					     // The event's select parameter is 1 when checked and 0 when cleared.
					     Epoc.getInstance().getTrackingManager().trackEvent("epoc://prefs?view=keyboard&select="+(isChecked?"1":"0"));
					}
				});
			}
		}
	}
}
