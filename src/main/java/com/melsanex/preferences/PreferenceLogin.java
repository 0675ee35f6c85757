/*
 * Displays the signed-in user's name under the key "login". The summary is filled from
 * Epoc.getAuthCredentials() on each bind and whenever reload is called. The persisted string is
 * kept in step with the declared default, but it is not what the summary shows.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

public class PreferenceLogin extends Preference
{
	TextView summary;

	public PreferenceLogin( Context context )
	{
		super( context );
		setLayoutResource( R.layout.preference_login );
		setKey( "login" );
	}

	protected void onBindView( View view )
	{
		super.onBindView( view );

		summary = (TextView) view.findViewById( R.id.preference_login_text_summary );

		reload();
	}

	protected void onSetInitialValue( boolean restorePersistedValue, Object defaultValue )
	{
		String initialValue;

		if (restorePersistedValue)
		{
			initialValue = getPersistedString( Epoc.getAuthCredentials() != null ? Epoc.getAuthCredentials().getUserName() : null );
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
		// Does nothing before the first bind or when no credentials exist, so the previous text
		// stays.
		if (summary != null)
		{
			if (Epoc.getAuthCredentials() != null)
			{
				String userName = Epoc.getAuthCredentials().getUserName();
				summary.setText( userName );
			}
		}
	}
}
