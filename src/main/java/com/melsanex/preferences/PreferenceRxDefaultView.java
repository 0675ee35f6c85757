/*
 * Lets the user pick adult or pediatric as the default Rx view, stored as a boolean under
 * "rx_default_view", where false means adult and true means pediatric. onBindView colours the
 * chosen button blue and the other grey, and picks the matching summary. onClick updates the
 * field, persists it and calls notifyChanged so the buttons are redrawn.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.R;

public class PreferenceRxDefaultView extends Preference implements View.OnClickListener
{
	private boolean value;

	public PreferenceRxDefaultView( Context context )
	{
		super( context );
		setLayoutResource( R.layout.preference_rx_default_view );
		setKey( "rx_default_view" );
		
		// Defaults to false, the adult view, when nothing is stored.
		value = getPersistedBoolean(false);
		
	}  	
	
	protected void onBindView( View view )
	{
		super.onBindView( view );
		
		Button buttonAdult = (Button)view.findViewById( R.id.preference_rx_default_view_adult_button );
		Button buttonPeds = (Button)view.findViewById( R.id.preference_rx_default_view_peds_button );
		TextView summary = (TextView)view.findViewById( R.id.preference_rx_default_view_text_summary );
		
		if (buttonAdult != null )
		{
			buttonAdult.setOnClickListener( this );
			
			if ( value==false ) {
				buttonAdult.setBackgroundResource( R.drawable.btn_blue );
			} else {
				buttonAdult.setBackgroundResource( R.drawable.btn_grey );
			}
			
		}
		
		if (buttonPeds != null) 
		{
			buttonPeds.setOnClickListener( this );

			if ( value==true ) {
				buttonPeds.setBackgroundResource( R.drawable.btn_blue );
			} else {
				buttonPeds.setBackgroundResource( R.drawable.btn_grey );
			}
			
		}
		
		if (value==true) {
			summary.setText( R.string.preferences_rx_default_view_summary_peds );
		} else {
			summary.setText( R.string.preferences_rx_default_view_summary_adult );

		}
	}

	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		
		boolean initialValue;

		if (restorePersistedValue) {
			initialValue = getPersistedBoolean(false);
		} else {
			// The default comes from onGetDefaultValue as a boxed Boolean, which is false when the
			// attribute is absent.
			initialValue = (Boolean)defaultValue;  
		}

		if (!restorePersistedValue) persistBoolean( initialValue );
		
		value = initialValue;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
	
		boolean dValue = ta.getBoolean(index, false);

		return dValue;
	}

	private void updatePreference( boolean newValue )
	{
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean( getKey(), newValue );
		editor.commit();
	}	
	
	
	public void onClick(View v) {
		
		// The click is judged against the stored value, not the field. Example: stored false and
		// the peds button pressed sets value to true; pressing adult while stored false leaves
		// value unchanged.
		boolean tValue = getPersistedBoolean(false);
		
		switch (v.getId()) {
		
		case R.id.preference_rx_default_view_peds_button:
			if ( tValue==false ) {
				value=true;
			}
			break;
		case R.id.preference_rx_default_view_adult_button:
			if ( tValue==true ) {
				value=false;
			}
			break;		
		default:
			break;
		}
		
		// Runs for every click, even one that changed nothing, so the current value is rewritten
		// and the view redrawn.
		updatePreference(value);
		notifyChanged();
		
	}
}
