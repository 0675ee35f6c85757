/*
 * Lets a debug user pick or type the host for five back-end services (sync, e-commerce, XML ads,
 * JSON ads and config) and writes them to the app preferences. The fields start from the stored
 * preference values read when the activity instance is built. onCreate then swaps any blank value
 * for a fallback host, and setupServerSpinner pairs each edit field with a spinner of preset
 * options and preselects the current value. Choosing a spinner entry copies it into the paired
 * edit field. Save reads the five edit fields, stores them, refreshes the service hosts and closes
 * the screen. The layout also carries two buttons that crash the app.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.logging.EpocLogger;

/**
 * Debug activity class that implements logic for a customizable environment settings dialog
 */
public class DebugEnvironmentSettingsActivity extends Activity {
	
	/*
	 * List of default Sync servers 
	 */
	private static final String[] syncServerOptions = { "", 
														"services.vendor.example", 
														"services.dev.vendor.example", 
														"services.int.vendor.example",
														"mock.int.vendor.example",
														"services-preview.dev.vendor.example",
														"services-preview.int.vendor.example",
														"services-preview.vendor.example",
														"services-validation.dev.vendor.example",
														"services-validation.int.vendor.example",
														"services-validation.vendor.example"
														};

	/*
	 * List of default E-com servers 
	 */
	private static final String[] ecomServerOptions = { "", 
														"www.vendor.example", 
														"www.dev.vendor.example", 
														"www.int.vendor.example",
														};
	/*
	 * List of default xml ad servers 
	 */
	private static final String[] adServerOptions = { "", 
													  "Default", 
													  "https://oasc17.247realmedia.com/RealMedia/ads/adstream_sx.ads", 
													  "https://oasc18.247realmedia.com/RealMedia/ads/adstream_sx.ads", 
													  "https://openadstream17.247realmedia.com/RealMedia/ads/adstream_sx.ads", 
													  "https://eas-rest-api.dev.vendor.example/advertisement",
													  "https://eas-rest-api.int.vendor.example/advertisement",
													  "https://eas-rest-api.vendor.example/advertisement",
													  "https://services.dev.vendor.example/advertisement", 
													  "https://services.int.vendor.example/advertisement", 
													  "https://services.vendor.example/advertisement" 
													  };
	/*
	 * List of default json ad servers 
	 */
	private static final String[] adJsonServerOptions = { "", 	
														"Default",
														"https://oasc17.247realmedia.com/RealMedia/ads/adstream_dx.ads/json", 
														"https://oasc18.247realmedia.com/RealMedia/ads/adstream_dx.ads/json",
														"https://eas-rest-api.dev.vendor.example/advertisement/json",
														"https://eas-rest-api.int.vendor.example/advertisement/json",
														"https://eas-rest-api.vendor.example/advertisement/json",
														"https://services.dev.vendor.example/advertisement/json", 
														"https://services.int.vendor.example/advertisement/json", 
														"https://services.vendor.example/advertisement/json"
														};
	
	/*
	 * List of default Config servers 
	 */
	private static final String[] configServerOptions = { "", 
														"api.dev.vendor.example", 
														"api.int.vendor.example", 
														"api.vendor.example" 
														};

	
	/**
	 * These are read once, when the instance is constructed and before onCreate; they decide what
	 * each spinner preselects and what an empty edit field is refilled with in onItemSelected.
	 */
	String syncServer = Epoc.getInstance().getAppPreferences().getProxy();
	String ecomServer = Epoc.getInstance().getAppPreferences().getEcomProxy();
	String adServer = Epoc.getInstance().getAppPreferences().getAdProxy();
	String adJsonServer = Epoc.getInstance().getAppPreferences().getAdJsonProxy();
	/**
	 * The config field starts from the API host, while Save writes it back through
	 * setNppesConfigProxy, not through a setter named after the API host.
	 */
	String configServer = Epoc.getInstance().getAppPreferences().getApiHost();
	/**
	 * Overwritten in onCreate from the launching Intent's extras.
	 */
	boolean commercialProductsEnabled = true;

	/**
	 * The super call finishes the activity first, so the exit transition that follows can override
	 * its pending animation.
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

		// The saved values come from the edit fields, not from the spinners, and the text is
		// stored exactly as typed with no trimming, so an emptied field saves an empty string.
		final String newSyncServerName = ((EditText) findViewById(R.id.editSyncServerName)).getText().toString();
		final String newEcomServerName = ((EditText) findViewById(R.id.editEcomServerName)).getText().toString();
		final String newAdServerName = ((EditText) findViewById(R.id.editAdServerName)).getText().toString();
		final String newAdJsonServerName = ((EditText) findViewById(R.id.editAdJsonServerName)).getText().toString();
		final String newConfigServerName = ((EditText) findViewById(R.id.editConfigServerName)).getText().toString();


		Epoc.getInstance().getAppPreferences().setProxy(newSyncServerName);
		Epoc.getInstance().getAppPreferences().setEcomProxy(newEcomServerName);
		Epoc.getInstance().getAppPreferences().setAdProxy(newAdServerName);
		Epoc.getInstance().getAppPreferences().setAdJsonProxy(newAdJsonServerName);
		Epoc.getInstance().getAppPreferences().setNppesConfigProxy(newConfigServerName);
		// Refresh runs after all five setters, so the service hosts take the new values together.
		Epoc.getInstance().refreshServiceHosts();
		
		
		// Only the sync and e-commerce hosts are logged.
		EpocLogger.info(this, ">>> Sync Server: " + newSyncServerName);
		EpocLogger.info(this, ">>> Ecom Server: " + newEcomServerName);
		
		// overridePendingTransition only takes effect when it is called right after finish, so
		// these two steps must stay in this order.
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
		setContentView(R.layout.debug_environment_settings);
		// A stored value that is null, empty or whitespace-only is replaced by a fallback for
		// display only; the fallback reaches the preferences only if Save is tapped.
		if(syncServer == null || syncServer.trim().length() == 0) {
			syncServer = "services-avant-qa02-2.vendor.example";
		}
		if(ecomServer == null || ecomServer.trim().length() == 0) {
			ecomServer = "www.qa02.vendor.example";
		}
		// "Default" matches the entry at index 1 in both ad option arrays, so a blank ad host
		// preselects that entry, and Save would then store the literal text Default.
		if(adServer == null || adServer.trim().length() == 0) {
			adServer = "Default";
		}
		if(adJsonServer == null || adJsonServer.trim().length() == 0) {
			adJsonServer = "Default";
		}
		if(configServer == null || configServer.trim().length() == 0) {
			configServer = "api.dev.vendor.example";
		}
		
		// initialize spinner list for Sync Server
		setupServerSpinner(R.id.editSyncServerName, R.id.spinnerSyncServer, syncServerOptions, syncServer);

		// initialize spinner list for Ecom Server
		setupServerSpinner(R.id.editEcomServerName, R.id.spinnerEcomServer, ecomServerOptions, ecomServer);
		
		// initialize spinner list for Ad Server
		setupServerSpinner(R.id.editAdServerName, R.id.spinnerAdServer, adServerOptions, adServer);
		// initialize spinner list for Ad Json Server
		setupServerSpinner(R.id.editAdJsonServerName, R.id.spinnerAdJsonServer, adJsonServerOptions, adJsonServer);
		
		// initialize spinner list for Config Server
		setupServerSpinner(R.id.editConfigServerName, R.id.spinnerConfigServer, configServerOptions, configServer);


		// This line requires the launching Intent to carry an extras Bundle; if the key is missing
		// from that Bundle, getBoolean yields false.
		commercialProductsEnabled = getIntent().getExtras().getBoolean("EnableCommercialProductsButtons");
		setupCrashButtons();
		onLayoutReady();

	}
	
	/**
	 * Both buttons must exist in debug_environment_settings, because the listeners are set without
	 * a null check.
	 */
	private void setupCrashButtons() {
		final View crashProgramOutOfBounds = findViewById(R.id.crash_program_oob);
		crashProgramOutOfBounds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Epoc.forceCrash();
			}
		});
		
		final View crashProgramNpe = findViewById(R.id.crash_program_npe);
		crashProgramNpe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// deliberately throws a NullPointerException
				Object o = null;
				// Nothing catches this exception, so it leaves the click callback on the main
				// thread and terminates the app.
				o.toString();
			}
		});
		

	}
	
	/**
	 * Runs only when the launching Intent set anim_screen_transition to true; the in and out
	 * animation ids come from extras and fall back to the slide-down resources.
	 */
	private void applyExitAnimation() {
		if(!getIntent().getBooleanExtra("anim_screen_transition", false)) {
			return;
		}
		overridePendingTransition(getIntent().getIntExtra("anim_slide_fade_in", R.anim.slide_down_fade_in), getIntent()
				.getIntExtra("anim_slide_fade_out", R.anim.slide_down_fade_out));
	}

	/**
	 * ArrayAdapter.getPosition matches with equals, so matching is exact and case-sensitive; for
	 * example, api.int.vendor.example in the config array gives position 2, while a custom host
	 * not in the array gives -1.
	 */
	private void selectSpinnerValue(Spinner spinner, String myString) {
		// The cast holds because setupServerSpinner installs an ArrayAdapter of strings before
		// calling this method.
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
		int position = adapter.getPosition(myString);
		if (position != -1) {
			spinner.setSelection(position);
		} else {
			spinner.setSelection(-1); // to keep an item from being selected by
										// default
		}
	}

	/**
	 * Hook run right after the layout is set; currently does nothing.
	 */
	private void onLayoutReady() {

	}

	/**
	 * Must run after setContentView, because both ids are looked up in the current layout;
	 * theValue only drives the preselection, and the listener refills empty fields from the
	 * activity fields instead.
	 */
	private void setupServerSpinner(int theEditText, int theSpinner, String[] theOptions, String theValue) {

		Spinner spinner = (Spinner) findViewById(theSpinner);

		// Create and fill an ArrayAdapter with the String-array
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				theOptions) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// super inflates or recycles a row from the drop-down resource set below; the
				// instanceof check leaves any row whose root is not a TextView uncolored.
				View v = super.getDropDownView(position, convertView, parent);
				if (v instanceof TextView) {
					// drop-down entries are shown in blue
					((TextView) v).setTextColor(Color.BLUE);
				}

				return v;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (v instanceof TextView) {
					// the selected entry is shown in gray
					((TextView) v).setTextColor(Color.GRAY);
				}

				return v;
			}

		};
		// Rows in the open list use the platform drop-down item layout, while the closed spinner
		// keeps simple_spinner_item.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Set the adapter to the Spinner
		spinner.setAdapter(adapter);
		selectSpinnerValue(spinner, theValue);

		// Each spinner gets its own listener, and the switch on the spinner id picks which edit
		// field and which stored value apply.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View theView, int position, long id) {
				String selectedItem = (String) parent.getItemAtPosition(position);
				EditText editText;
				String editTextValue;
				switch (parent.getId()) {
				case R.id.spinnerSyncServer:
					editText= (EditText) findViewById(R.id.editSyncServerName);
				     editTextValue = editText.getText().toString();
				    // An empty field is refilled with the stored or fallback host rather than the
				    // chosen entry, so the first callback after setup keeps a custom host that is
				    // not in the list. Once the field has text, a choice replaces it. Picking the
				    // blank first entry empties the field, and the next choice then restores
				    // syncServer instead of the entry picked.
				    if (editTextValue != null && editTextValue.trim().length() == 0) {
				    	editText.setText(syncServer);
				    }else{
				    	editText.setText(selectedItem);
				    }
					break;
				case R.id.spinnerEcomServer:
					editText= (EditText) findViewById(R.id.editEcomServerName);
				     editTextValue = editText.getText().toString();
				    if (editTextValue != null && editTextValue.trim().length() == 0) {
				    	editText.setText(ecomServer);
				    }else{
				    	editText.setText(selectedItem);
				    }
					break;
				case R.id.spinnerAdServer:
					editText= (EditText) findViewById(R.id.editAdServerName);
				     editTextValue = editText.getText().toString();
				    if (editTextValue != null && editTextValue.trim().length() == 0) {
				    	editText.setText(adServer);
				    }else{
				    	editText.setText(selectedItem);
				    }
					break;
				case R.id.spinnerAdJsonServer:
					editText= (EditText) findViewById(R.id.editAdJsonServerName);
					// This branch and the config branch skip the update when the field is not
					// found in the layout.
					if(editText != null){
					    editTextValue = editText.getText().toString();
					    if (editTextValue != null && editTextValue.trim().length() == 0) {
					    	editText.setText(adJsonServer);
					    }else{
					    	editText.setText(selectedItem);
					    }
					}
					break;
				case R.id.spinnerConfigServer:
					editText= (EditText) findViewById(R.id.editConfigServerName);
					if(editText != null){
					    editTextValue = editText.getText().toString();
					    if (editTextValue != null && editTextValue.trim().length() == 0) {
					    	editText.setText(configServer);
					    }else{
					    	editText.setText(selectedItem);
					    }
					}
					break;

				}

			}

			// The edit field keeps its text when the selection goes away.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

}
