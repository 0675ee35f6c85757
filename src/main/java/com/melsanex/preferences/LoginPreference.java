/*
 * Settings row keyed "login" whose summary shows the signed-in user's email, taken from Epoc's
 * auth credentials each time the row is bound.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

public class LoginPreference extends Preference {

	TextView summaryView;
	
	public LoginPreference(Context context) {
		super(context);

		setLayoutResource(R.layout.preference_login);
		setKey("login");
	}

	public void refreshSummary() {
		if (summaryView != null) {

			// Without credentials no text is set, and the summary view keeps whatever text it
			// already had.
			if (Epoc.getAuthCredentials() != null) {
				summaryView.setText(Epoc.getAuthCredentials().getEmail());
			}			
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	
		summaryView = (TextView)view.findViewById(R.id.preference_login_text_summary);
		refreshSummary();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	/**
	 * When there is no saved value, the XML default is stored under "login". On restore, the saved
	 * string is read with the current email as fallback, so credentials must exist then, and the
	 * result is not kept anywhere in this class.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String units;
		if (restoreValue) {
			units = getPersistedString(Epoc.getAuthCredentials().getEmail());
		} else {
			units = (String)defaultValue;
		}
		
		if (!restoreValue) {
			persistString(units);
		}
	}

}
