package com.melsanex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.logging.EpocLogger;

/**
 * Debug activity class that implements search-related settings, such as timeouts, etc.
 */
public class DebugSearchSettingsActivity extends Activity {
	
	/**
	 * Sample list of possible values for search server
	 */
	private static final String[] searchServerOptions = { 
														"default",
														"http://dev-mm.corp.parentco.example:8080/cts",
														"http://ccgqmbv700.parentco.example:8080/cts",
														"http://ccgqmcv700.parentco.example:8080/cts",
														"http://sccqmbv700.parentco.example:8080/cts",
														"http://sccqmcv700.parentco.example:8080/cts",
														"https://content-qma.dev.vendor.example/ccg/cts",
														"https://content-qmb.dev.vendor.example/ccg/cts",
														"https://content-qmc.dev.vendor.example/ccg/cts",
														"https://content-qmd.dev.vendor.example/ccg/cts",
														"https://content-qme.dev.vendor.example/ccg/cts"
														};
	
	/**
	 * Flag indicating if spinner with sample server options must be visible
	 */
	public static boolean showServerSpinner = false;
	
	/**
	 * Current value of search server
	 */
	private String defaultSearchServer = Epoc.getInstance().getSettings().getSearchServer();
	
	/**
	 * Current value of custom search server override
	 */
	private boolean overrideEnabled = Epoc.getInstance().getSettings().isSearchServerOverridden();
	
	/**
	 * Link to the edit control for custom search server
	 */
	private EditText searchServerField = null;
	
	/**
	 * Link to the checkbox control for custom search server
	 */
	private CheckBox overrideCheckBox = null;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		applyExitAnimation();
	}

	/**
	 * Save button click handler
	 * @param theView the clicked button
	 */
	public void onSaveBtnClicked(final View theView) {
		
		// save custom search server parameters
		String newSearchServerName = searchServerField.getText().toString();
		// "default" in any letter case is replaced by the current sync server. For example,
		// "Default" and "DEFAULT" both store the sync server value, so the literal word is never
		// saved.
		if (newSearchServerName.equalsIgnoreCase("default")) {
			newSearchServerName = Epoc.getInstance().getAppPreferences().getProxy();
		}
		
		Epoc.getInstance().getSettings().setSearchServer(newSearchServerName);
		// The override flag is saved separately from the text. The field text is saved even while
		// the field is disabled.
		Epoc.getInstance().getSettings().setSearchServerOverridden(overrideCheckBox.isChecked());

		// save connection timeout parameter
		String timeoutInMillis = ((EditText)findViewById(R.id.ed_connection_timeout_in_ms)).getText().toString();
		// Timeouts are passed on as the raw typed text, while the getters used in onCreate return
		// long values.
		Epoc.getInstance().getAppPreferences().setSearchConnectionTimeout(timeoutInMillis);
		
		// save suggest/result timeouts parameters
		String suggestTimeoutInMillis = ((EditText)findViewById(R.id.ed_suggest_timeout_in_ms)).getText().toString();
		Epoc.getInstance().getAppPreferences().setSearchSuggestTimeout(suggestTimeoutInMillis);
		String resultTimeoutInMillis = ((EditText)findViewById(R.id.ed_result_timeout_in_ms)).getText().toString();
		Epoc.getInstance().getAppPreferences().setSearchResultTimeout(resultTimeoutInMillis);
		
		//save flag for the show debug toast message
		boolean showDebugToastMsg = ((CheckBox)findViewById(R.id.cb_show_debug_toast_msg)).isChecked();
		Epoc.getInstance().getAppPreferences().setShowDebugToastMsg(showDebugToastMsg);
		
		// The search server, suggest timeout, result timeout and toast flag are logged; the
		// connection timeout is not.
		EpocLogger.info(this, new StringBuilder().append(">>> Ad server: ").append(newSearchServerName).append("; ").append("[Suggest timeout (ms): ")
				.append(suggestTimeoutInMillis).append("]; ").append("[Result timeout (ms): ").append(resultTimeoutInMillis).append("]; ")
				.append("[Show debug toast message: ").append(showDebugToastMsg?"TRUE":"FALSE").append("]").toString());

		finish();
		applyExitAnimation();
	}

	/**
	 * Cancel button click handler
	 * @param theView the clicked button
	 */
	public void onCancelBtnClicked(final View theView) {
		finish();
		applyExitAnimation();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the main layout of the activity
		setContentView(R.layout.debug_search_settings);
		
		overrideCheckBox = (CheckBox) findViewById(R.id.override);
		searchServerField = (EditText) findViewById(R.id.editSearchServerName);
		
		// The listener is registered before setChecked, so restoring a checked state also enables
		// the field through it.
		overrideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener keeps the field enabled only while the override box is checked.
				if (searchServerField != null) {
					searchServerField.setEnabled(isChecked);
				}
			}
		});
		
		// initialize UI and control states
		searchServerField.setText(defaultSearchServer);
		overrideCheckBox.setChecked(overrideEnabled);
		// This is set explicitly because setChecked(false) on an unchecked box fires no change
		// callback.
		searchServerField.setEnabled(overrideEnabled);
		
		// While showServerSpinner is false the spinner is never set up and keeps its layout
		// visibility. Because the flag is static, it applies to every instance.
		if (showServerSpinner) {
			// initialize spinner list for Search Server
			setupSearchSpinner(R.id.spinnerSearchServer, searchServerOptions, defaultSearchServer);
		}
		
		// read current values from the settings
		long currConnectionTimeout = Epoc.getInstance().getAppPreferences().getSearchConnectionTimeout();
		long currSuggestTimeout = Epoc.getInstance().getAppPreferences().getSearchSuggestTimeout();
		long currResultTimeout = Epoc.getInstance().getAppPreferences().getSearchResultTimeout();
		
		// setup suggest timeout control and set its value
		((EditText)findViewById(R.id.ed_suggest_timeout_in_ms)).setText(String.valueOf(currSuggestTimeout));
		// setup result timeout control and set its value
		((EditText)findViewById(R.id.ed_result_timeout_in_ms)).setText(String.valueOf(currResultTimeout));
		// setup checkbox for the "show debug toast message" option
		((CheckBox)findViewById(R.id.cb_show_debug_toast_msg)).setChecked(Epoc.getInstance().getAppPreferences().isShowDebugToastMsg());
		// setup connection timeout control and set its value
		((EditText)findViewById(R.id.ed_connection_timeout_in_ms)).setText(String.valueOf(currConnectionTimeout));
	}
	
	private void applyExitAnimation() {
		if(!getIntent().getBooleanExtra("anim_screen_transition", false)) {
			return;
		}
		overridePendingTransition(getIntent().getIntExtra("anim_slide_fade_in", R.anim.slide_down_fade_in), getIntent()
				.getIntExtra("anim_slide_fade_out", R.anim.slide_down_fade_out));
	}

	/**
	 * Sets selection for specific value in the drop-down list
	 * @param theSpinner the spinner to update
	 * @param theValue the value to select
	 */
	private void selectSpinnerValue(Spinner theSpinner, String theValue) {
		ArrayAdapter<String> adapter = (ArrayAdapter<String>)theSpinner.getAdapter();
		int position = adapter.getPosition(theValue);
		if (position != -1) {
			theSpinner.setSelection(position);
		} else {
			theSpinner.setSelection(-1); // to keep an item from being selected by default
		}
	}

	/**
	 * Initializes sample drop-down list for custom search server and sets currently active value in it
	 * @param theSpinnerId id of the spinner
	 * @param theOptions values offered in the list
	 * @param theValue value to select
	 */
	private void setupSearchSpinner(int theSpinnerId, String[] theOptions, String theValue) {

		Spinner spinner = (Spinner) findViewById(theSpinnerId);
		spinner.setVisibility(View.VISIBLE);

		// Create and fill an ArrayAdapter with the String-array
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				theOptions) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				if (v instanceof TextView) {
					// Set the TextView-Object to blue
					((TextView) v).setTextColor(Color.BLUE);
				}
				return v;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (v instanceof TextView) {
					// Set the TextView-Object to gray
					((TextView) v).setTextColor(Color.GRAY);
				}
				return v;
			}

		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Set the adapter to the Spinner
		spinner.setAdapter(adapter);
		selectSpinnerValue(spinner, theValue);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View theView, int position, long id) {
				String selectedItem = (String) parent.getItemAtPosition(position);
				switch (parent.getId()) {
				case R.id.spinnerSearchServer:
					EditText editText= (EditText) findViewById(R.id.editSearchServerName);
					String editTextValue = editText.getText().toString();
					// always show the selected value first (that can be "default")
					editText.setText(selectedItem);
					// The field is first set to the pick. If it was blank before, it is then reset
					// to the stored server. Example: a blank field plus a pick of "default" shows
					// the stored server. A filled field plus "default" shows "default", which save
					// maps to the sync server.
					if (editTextValue != null && editTextValue.trim().length() == 0) {
						editText.setText(defaultSearchServer);
					} else if (selectedItem.trim().length() > 0) {
						// a non-blank selection is used as is
						editText.setText(selectedItem);
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
