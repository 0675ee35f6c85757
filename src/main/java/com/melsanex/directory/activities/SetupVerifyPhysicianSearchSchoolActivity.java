/*
 * Lets the user pick a medical school from DBMedSchool rows filtered by the "countryId" and
 * "stateId" in the caller's "extraInfo" JSON; callers start it with request code 201. The JSON is
 * parsed before super.createActivity, so both id fields are filled before the base setup runs.
 * When offline, the screen shows a network-required toast and finishes without running the base
 * setup. A non-empty "selectedSchool" is locked as already chosen on a fresh start.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melsanex.data.Constants;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupVerifyPhysicianSearchSchoolActivity extends FilteredListActivity<DBMedSchool> {
	public static final int PHYSICIAN_VERIFY_SEARCH_SCHOOL_REQUEST_CODE = 201;
	/**
	 * Filled only from the caller's JSON in createActivity, and later passed to
	 * DBMedSchool.getMedSchools.
	 */
	private String mCountryId;
	private String mStateId;
	
	
	public SetupVerifyPhysicianSearchSchoolActivity() {
		super(false);
	}
	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		
		Intent caller = getIntent();
		JSONObject json;
		String selectedSchool;
		try {
			json = new JSONObject(caller.getExtras().getString("extraInfo"));
			mCountryId = DirectoryUtils.getStringValue(json, "countryId");
			mStateId = DirectoryUtils.getStringValue(json, "stateId");
			selectedSchool = DirectoryUtils.getStringValue(json, "selectedSchool");
		} catch (JSONException e) {
			EPOCLogger.e("Could not get JSON parameter when adding med school.");
			setResult(Activity.RESULT_CANCELED);
			Toast.makeText(SetupVerifyPhysicianSearchSchoolActivity.this, "An error occurred", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		// On this offline path super.createActivity is never called and no result is set, so
		// mAdapter is not touched.
		if( !Constants.NetworkInfo.isConnected() ) {
			DirectoryUtils.getNetworkRequiredToast().show();
	    	finish();
		} else {
		
			// need this so mAdapter will not be null in this override
			super.createActivity(savedInstanceState);
			
			// As in the country picker, the pre-selected school is locked only when there is no
			// non-empty saved state.
			if (!selectedSchool.equals("") && (savedInstanceState == null || savedInstanceState.isEmpty()) ) {
				ArrayList<String> selectedSchoolList = new ArrayList<String>();
				selectedSchoolList.add(selectedSchool);
				mAdapter.lockAllItemsByName(selectedSchoolList);
			}
		}
		
	}

	@Override
	protected List<DBMedSchool> getSourceItems() {
		// Both ids come from the JSON read in createActivity.
		return DBMedSchool.getMedSchools(mCountryId, mStateId);
	}

	@Override
	protected String getHint() {
		return "medical school";
	}
	
}
