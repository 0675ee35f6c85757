/*
 * Shows a button that clears the stored history. Each bind enables the button only when the DAO
 * reports at least one row in history_table. A click then clears the history, disables the button,
 * shows the activity's confirmation dialog and records a tracking event.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.R;

public class PreferenceHistoryView extends Preference implements View.OnClickListener
{
	private Button clearButton;

	private PreferencesActivity preferenceActivity;
	public PreferenceHistoryView( Context context, PreferencesActivity preferenceActivity )
	{
		super( context );
		this.preferenceActivity = preferenceActivity;
		setLayoutResource( R.layout.preference_history_item );
		setKey( "clear_history" );
	}

	public Button getClearButton()
	{
		return clearButton;
	}

	protected void onBindView( View view )
	{
		super.onBindView( view );
		// find views here
		clearButton = (Button) view.findViewById( R.id.clear_history_btn );
		clearButton.setEnabled(Epoc.getInstance().getDAO().getUserCount("history_table") > 0);
		clearButton.setOnClickListener( this );
	}

	public void onClick( View v )
	{
		switch (v.getId())
		{	
			case R.id.clear_history_btn:
				if (clearButton.isEnabled())
				{	
					actionClear();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Relies on clearButton having been set by onBindView. The dialog is skipped when no activity
	 * was given.
	 */
	public void actionClear()
	{
		Epoc.getInstance().getDAO().clearHistory();
		clearButton.setEnabled(false);		
		if(preferenceActivity != null){
			preferenceActivity.showHistoryClearedDialog();
		}
		Epoc.getInstance().getTrackingManager().trackEvent("epoc://prefs?view=history&select=0");
	}
}
