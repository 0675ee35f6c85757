package com.melsanex.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.R;

/**
 * A row with a button that clears the stored history. Binding enables the button only when
 * history_table has at least one row. Pressing it while enabled clears the history through the
 * database manager, disables the button, shows the activity's confirmation dialog when an activity
 * was given, and records a tracking event.
 */
public class ClearHistoryPreference extends Preference implements
		View.OnClickListener {
	private PreferencesActivity activity;
	private Button clearButton;

	public ClearHistoryPreference(Context context, PreferencesActivity activity) {
		super(context);
		this.activity = activity;
		this.setLayoutResource(R.layout.preference_history_item);
		setKey("clear_history");
	}

	public void clearHistory() {
		Epoc.getInstance().getDatabaseManager().clearHistory();
		// clearButton is set only in onBindView, so clearHistory needs a prior bind. Disabling
		// here stops a second clear until a rebind finds rows again.
		clearButton.setEnabled(false);

		if (activity != null) {
			activity.showHistoryClearedDialog();
		}

		// Tracked as the prefs history event, as the history view's clear does.
		Epoc.getInstance().getTrackingManager().trackEvent("epoc://prefs?view=history&select=0");
	}

	public Button getClearButton() {
		return clearButton;
	}

	protected void onBindView(View view) {
		super.onBindView(view);

		clearButton = (Button) view.findViewById(R.id.clear_history_btn);
		// The row count is read at each bind, so the button comes back enabled once history exists
		// again.
		clearButton.setEnabled(Epoc.getInstance().getDAO().getUserCount("history_table") > 0);
		clearButton.setOnClickListener(this);

	}

	public void onClick(View v) {
		// Only clicks from the clear button act; its enabled state decides whether clearing
		// happens.
		if (v.getId() == R.id.clear_history_btn) {
			if (clearButton.isEnabled()) {
				clearHistory();
			}
		}
	}
}
