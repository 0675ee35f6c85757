/*
 * Settings row keyed "server_url" whose summary shows the proxy value from Epoc's app preferences.
 * Its onClick starts PreferencesSetLoginParamActivity with the extra "extraInfo" set to "PROXY".
 * The row's own persisted string is only initialised here; the summary always comes from app
 * preferences, never from that string.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.PreferencesSetLoginParamActivity;

public class ServerPreference extends Preference implements View.OnClickListener {

	TextView summaryView;
	
	public ServerPreference(Context context) {
		super(context);

		setLayoutResource(R.layout.preference_server);
		setKey("server_url");
	}
	
	public void refreshSummary() {
		if (summaryView != null) {
			
			// The summary is updated only when Epoc has a settings object; otherwise the view
			// keeps its current text.
			if (Epoc.getInstance().getSettings() != null) {
				summaryView.setText(Epoc.getInstance().getAppPreferences().getProxy());
			}

		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	
		summaryView = (TextView)view.findViewById(R.id.preference_server_text_summary);
		refreshSummary();
	}
	
	@Override
	public void onClick(View v) {
		Context context = getContext();
		Intent intent = new Intent(context, PreferencesSetLoginParamActivity.class);
		// The extra tells the started activity which parameter to edit; here it is always "PROXY".
		intent.putExtra("extraInfo", "PROXY");
		context.startActivity(intent);		

	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	/**
	 * When not restoring, the XML default is written under "server_url". When restoring, the saved
	 * string is read with the current proxy as fallback. In both cases the result is neither
	 * stored in a field nor shown.
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String serverAddress;
		if (restoreValue) {
			serverAddress = getPersistedString(Epoc.getInstance().getAppPreferences().getProxy());
		} else {
			serverAddress = (String)defaultValue;
		}
		
		if (!restoreValue) {
			persistString(serverAddress);
		}
	}

}
