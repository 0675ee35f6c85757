/*
 * Lets the user pick the country of their medical school from a filtered list of DBMedCountry
 * rows; callers start it with request code 101. The caller passes a JSON string in the "extraInfo"
 * extra. A non-empty "country" value in it is locked in the list as already chosen. If the JSON
 * cannot be parsed, the screen cancels with a toast.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBMedCountry;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupVerifyPhysicianSearchCountryActivity extends FilteredListActivity<DBMedCountry> {
	
	public static final int PHYSICIAN_VERIFY_SEARCH_COUNTRY_REQUEST_CODE = 101;
	
	public SetupVerifyPhysicianSearchCountryActivity() {
		super(false);
	}
	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		// Runs first so the base class has built mAdapter before lockAllItemsByName uses it below.
		super.createActivity(savedInstanceState);
		
		Intent caller = getIntent();
		JSONObject json;
		String selectedCountry;
		try {
			// Malformed JSON lands in the catch, which sets RESULT_CANCELED, shows a toast and
			// returns before any locking.
			json = new JSONObject(caller.getExtras().getString("extraInfo"));
			selectedCountry = DirectoryUtils.getStringValue(json, "country");
		} catch (JSONException e) {
			EPOCLogger.e("Could not get JSON parameter when adding country.");
			setResult(Activity.RESULT_CANCELED);
			Toast.makeText(SetupVerifyPhysicianSearchCountryActivity.this, "An error occurred", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		// The lock is applied only on a fresh start, when the saved state is null or empty. When
		// the screen is recreated from saved state, the lock is not applied again.
		if (!selectedCountry.equals("") && (savedInstanceState == null || savedInstanceState.isEmpty()) ) {
			ArrayList<String> selectedCountryList = new ArrayList<String>();
			selectedCountryList.add(selectedCountry);
			mAdapter.lockAllItemsByName(selectedCountryList);
		}
		
	}

	@Override
	protected List<DBMedCountry> getSourceItems() {
		// Every medical-school country row is the source; the base list filters it as the user
		// types.
		return DBMedCountry.getMedCountries();
	}

	@Override
	protected String getHint() {
		return "country of medical school";	
	}
}
