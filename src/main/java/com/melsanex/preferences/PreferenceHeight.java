/*
 * Shows the height unit setting, stored as a string under the key "height", as a button with a
 * matching summary. Clicking the button only asks the owning PreferencesActivity to show dialog
 * -1. A new unit comes back through updateValue, which saves it and calls notifyChanged so that
 * onBindView redraws the button and the summary.
 */
package com.melsanex.preferences;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.PreferencesActivity;
import com.melsanex.R;

public class PreferenceHeight extends Preference implements View.OnClickListener
{
	private PreferencesActivity activity;
	private String value;

	public PreferenceHeight( PreferencesActivity context )
	{
		super( context );
		this.activity = context;
		setLayoutResource( R.layout.preference_height );

		setKey( "height" );

		value = getPersistedString( "ft/in" );
		// A stored "in" is shown as "ft/in" after construction. onSetInitialValue, if it runs
		// later, assigns the stored value without this mapping.
		if (value.equals("in")) value = "ft/in";
	}

	protected void onBindView( View view )
	{
		super.onBindView( view );

		Button button = (Button) view.findViewById( R.id.preference_height_button );
		TextView summary = (TextView) view.findViewById( R.id.preference_height_text_summary );

		if (button != null) button.setOnClickListener( this );

		button.setText( value );

		// null and "ft/in" share the feet-and-inches summary. Any value other than ft/in, in or cm
		// falls through to the metres summary.
		if (value == null || value.equals( "ft/in" ))
		{
			summary.setText( R.string.preferences_height_summary_ft_in );
		}
		else
		{
			if (value.equals( "in" ))
			{
				summary.setText( R.string.preferences_height_summary_in );
			}
			else if (value.equals( "cm" ))
			{
				summary.setText( R.string.preferences_height_summary_cm );
			}
			else
			{
				summary.setText( R.string.preferences_height_summary_m );
			}

		}
	}

	protected void onSetInitialValue( boolean restorePersistedValue, Object defaultValue )
	{
		String initialValue;

		if (restorePersistedValue)
		{
			initialValue = getPersistedString( "ft/in" );
		}
		else
		{
			initialValue = (String) defaultValue;
		}

		// The declared default is written only when nothing was restored, so a stored value exists
		// from the first display on.
		if (!restorePersistedValue) persistString( initialValue );

		value = initialValue;
	}

	@Override
	protected Object onGetDefaultValue( TypedArray ta, int index )
	{
		return ta.getString( index );
	}

	private void updatePreference( String newValue )
	{
		SharedPreferences.Editor editor = getEditor();
		editor.putString( getKey(), newValue );
		// commit writes synchronously, so the new value is stored before notifyChanged redraws.
		editor.commit();
	}

	public void onClick( View v )
	{	
		activity.showDialog(-1);
	}

	public String getValue()
	{
		return value;
	}

	public void updateValue( String s )
	{
		value = s;
		updatePreference( value );
		notifyChanged();
	}
}
