/*
 * Shows the proxy address from the app preferences under the key "server_url", and opens
 * PreferencesSetLoginParamActivity to edit it. reload runs on each bind and refreshes the summary
 * from getAppPreferences().getProxy(). onClick starts the editing screen with extraInfo set to
 * "PROXY".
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

public class PreferenceServer extends Preference implements View.OnClickListener
{
	TextView summary;

	public PreferenceServer( Context context )
	{
		super( context );
		setLayoutResource( R.layout.preference_server );
		setKey( "server_url" );
	}

	protected void onBindView( View view )
	{
		super.onBindView( view );

		summary = (TextView) view.findViewById( R.id.preference_server_text_summary );

		reload();
	}

	protected void onSetInitialValue( boolean restorePersistedValue, Object defaultValue )
	{
		String initialValue;

		if (restorePersistedValue)
		{
			// When restoring, the current proxy from the app preferences is the fallback if no
			// value is stored.
			initialValue = getPersistedString( Epoc.getInstance().getAppPreferences().getProxy() );
		}
		else
		{
			initialValue = (String) defaultValue;
		}

		if (!restorePersistedValue) persistString( initialValue );
	}

	@Override
	protected Object onGetDefaultValue( TypedArray ta, int index )
	{
		return ta.getString( index );
	}

	public void reload()
	{
		// Skipped before binding or while no settings object exists. The text itself comes from
		// the app preferences, not from the settings.
		if (summary != null)
		{
			if (Epoc.getInstance().getSettings() != null)
			{
				summary.setText( Epoc.getInstance().getAppPreferences().getProxy() );
			}
		}
	}

	public void onClick( View view )
	{
		Context c = getContext();
		// The activity is started from the preference's own context.
		Intent i = new Intent(c, PreferencesSetLoginParamActivity.class);
		i.putExtra("extraInfo", "PROXY");
		c.startActivity(i);
	}
}
