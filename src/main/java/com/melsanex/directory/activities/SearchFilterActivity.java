/*
 * Edits the criteria of a directory physician search and returns them to the caller as a JSON
 * payload. createActivity parses the incoming "extraInfo" JSON into mPayloadJson, and initialize
 * copies its keys into the form fields. Picker screens and dialogs then fill fields through
 * onActivityResult and createDialog, and the clear handlers empty them. onSearchClick requires a
 * name, specialty or location, rewrites the non-location keys of mPayloadJson from the current
 * field state, passes the result through DirectoryUtils.prepareDirectorySearchPayload and finishes
 * with RESULT_OK. Location keys are written into mPayloadJson when a location is picked or
 * cleared, not at search time, and the visibility of each picker text view doubles as the flag for
 * whether that criterion is set.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.data.Gender;
import com.melsanex.directory.data.adapters.ShowPreviousSelectedAdapter;
import com.melsanex.directory.fragment.dialog.NoNetworkConnectionDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.LocationData;
import com.melsanex.directory.sqllite.data.DBHospitalAffiliation;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in these fields and in mPayloadJson, which is modified in place and becomes
 * the returned result.
 */
public class SearchFilterActivity extends SherlockBaseActivity {
	private EditText mFirstName;
	private EditText mLastName;
	private TextView mLocation;
	private TextView mSpecialty;
	private TextView mGender;
	private TextView mAffiliations;
	private TextView mMedSchool;
	private TextView mMedSchoolYear;
	private TextView mResidency;
	private TextView mResidencyYear;

	/**
	 * Server ids of the chosen affiliation, residency and medical school; the text views show only
	 * display names, and these ids are what onSearchClick puts into the payload.
	 */
	private String mAffiliationsId;
	private String mResidencyId;
	private String mMedSchoolId;

	/**
	 * The dialog ids choose a branch in createDialog, and the other codes tag picker screens so
	 * onActivityResult can tell which result arrived.
	 */
	private static final int GENDER_DIALOG = 500;
	private static final int REQUEST_LOACTION_SEARCH = 501;
	private static final int REQUEST_LOACTION_SPECIALTY = 502;
	private static final int AFFILIATION_RETURN_CODE = 503;
	private static final int RESIDENCY_RETURN_CODE = 504;
	private static final int MED_SCHOOL_RETURN_CODE = 505;
	private static final int MED_YEAR_DIALOG = 506;
	private static final int RES_YEAR_DIALOG = 507;

	/**
	 * Raw JSON string from the "extraInfo" extra; mPayloadJson is its parsed form and is the one
	 * object that is edited and sent back.
	 */
	private String mExtras = null;
	private JSONObject mPayloadJson = null;
	/**
	 * Type code of the last picked location, compared against DirectoryLocationType values in
	 * onActivityResult; it stays -1 until a location result comes in.
	 */
	private int mLocationType = -1;

	/**
	 * First year offered by the two year picker dialogs.
	 */
	private static final int MINIMUM_YEAR = 1985;

	public SearchFilterActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_search_filter);

		// Without the "extraInfo" extra there is no payload to edit, so the screen closes before
		// any view is looked up.
		mExtras = getIntent().getStringExtra("extraInfo");

		if (mExtras == null) {
			EPOCLogger.e("payload is null... finish() called ");
			finish();
			return;
		}

		try {
			mPayloadJson = new JSONObject(mExtras);
		} catch (JSONException e) {
			EPOCLogger.e("searcDirectoryProfiles" + e);
			e.printStackTrace();
		}

		mFirstName = ((EditText) findViewById(R.id.firstName));
		mLastName = ((EditText) findViewById(R.id.lastName));
		mLocation = ((TextView) findViewById(R.id.location_text));
		mSpecialty = ((TextView) findViewById(R.id.speciality_text));
		mGender = ((TextView) findViewById(R.id.gender_text));
		mAffiliations = ((TextView) findViewById(R.id.hospitalaffiliations_text));
		mMedSchool = ((TextView) findViewById(R.id.medicalschool_text));
		mMedSchoolYear = (TextView) findViewById(R.id.medSchoolYear);
		mResidency = ((TextView) findViewById(R.id.residency_text));
		mResidencyYear = (TextView) findViewById(R.id.residencyYear);

		// initialize must run after the fields are bound because it writes into them, and it runs
		// before the text watchers are attached, so it shows the clear icons itself.
		initialize();

		// Shows the clear icon of the first-name row while the field holds text. The icon is found
		// in the field's grandparent view, the row layout, and the same lookup is used for every
		// row on this screen.
		mFirstName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0)
					((ViewGroup) ((ViewGroup) mFirstName.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.VISIBLE);
				else
					((ViewGroup) ((ViewGroup) mFirstName.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Same clear-icon toggle for the last-name row.
		mLastName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0)
					((ViewGroup) ((ViewGroup) mLastName.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.VISIBLE);
				else
					((ViewGroup) ((ViewGroup) mLastName.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Put the ASCII filter in front of the existing input filters
		InputFilter[] filters = mFirstName.getFilters();
		// Builds a filter array one longer than the current one, copies the existing filters to
		// index 1 onward and puts the ASCII filter at index 0; with one existing filter the result
		// has two entries.
		InputFilter[] newfilters = new InputFilter[filters.length + 1];

		if (filters.length > 0)
			System.arraycopy(filters, 0, newfilters, 1, filters.length);

		newfilters[0] = DirectoryUtils.asciiFilter;

		mFirstName.setFilters(newfilters);

		// Same rearrangement for the last-name field.
		filters = mLastName.getFilters();
		newfilters = new InputFilter[filters.length + 1];

		if (filters.length > 0)
			System.arraycopy(filters, 0, newfilters, 1, filters.length);

		newfilters[0] = DirectoryUtils.asciiFilter;

		mLastName.setFilters(newfilters);

		// Logs that this screen appeared, under the view name from getViewName.
		Epoc.getInstance().getCLTrackManager()
				.trackViewAppeared(getViewName());

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The custom view is inflated without a parent and placed at the right end of the action
		// bar; its menu_btn button becomes the Search action that calls onSearchClick.
		final View customNav = LayoutInflater.from(this).inflate(
				R.layout.directory_menu_item_icon_and_text, null);

		final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		Button menu_item = (Button) findViewById(R.id.menu_btn);
		menu_item.setText(R.string.search);
		menu_item.setTextColor(getResources().getColor(R.color.list_body));
		menu_item.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.ic_ab_search), null, null, null);
		menu_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onSearchClick();
			}
		});

		// Keeps the soft keyboard hidden when the screen opens, even though the name fields are
		// editable.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Up navigation is logged as a cancel; the item is then passed to the base class in every
		// case.
		if (item.getItemId() == android.R.id.home) {
			Epoc.getInstance()
					.getCLTrackManager()
					.trackSelectedControl(getViewName(),
							CLConstants.CLControl.CancelButton);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * View name used for every tracking call on this screen.
	 */
	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.DirectoryFilterResultsView;
	}

	/**
	 * Copies each criterion present in mPayloadJson into its field and shows that row's clear
	 * icon. Affiliation, residency and medical school names are looked up in local tables by
	 * escaped id. All reads share one try block, so a JSONException on one key skips every key
	 * after it.
	 */
	private void initialize() {
		try {
			if (mPayloadJson.has("firstNamePrefix")) {
				mFirstName.setText(DirectoryUtils.getStringValue(mPayloadJson,
						"firstNamePrefix"));
				((ViewGroup) ((ViewGroup) mFirstName.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			}
			if (mPayloadJson.has("lastNamePrefix")) {
				mLastName.setText(DirectoryUtils.getStringValue(mPayloadJson,
						"lastNamePrefix"));
				((ViewGroup) ((ViewGroup) mLastName.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			}
			// Only one location form is displayed: zip is checked before coordinates, and
			// coordinates before city and state.
			if (mPayloadJson.has("nearZip")) {
				JSONObject temp = mPayloadJson.getJSONObject("nearZip");
				mLocation.setText(DirectoryUtils
						.getStringValue(temp, "zip"));
				((ViewGroup) ((ViewGroup) mLocation.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			} else if (mPayloadJson.has("nearCoordinates")) {
				mLocation.setText(R.string.directory_around_me_lbl);
				((ViewGroup) ((ViewGroup) mLocation.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			} else if (mPayloadJson.has("cityState"))  {
				JSONObject temp = mPayloadJson.getJSONObject("cityState");
				// City and state are joined as "city, state".
				mLocation.setText(DirectoryUtils
						.getStringValue(temp, "city")
						+ ", "
						+ DirectoryUtils.getStringValue(temp, "state"));
				((ViewGroup) ((ViewGroup) mLocation.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			}
			if (mPayloadJson.has("specialty")) {
				mSpecialty.setVisibility(View.VISIBLE);
				mSpecialty.setText(mPayloadJson.getString("specialty"));
				((ViewGroup) ((ViewGroup) mSpecialty.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			}
			if (mPayloadJson.has("gender")) {
				mGender.setVisibility(View.VISIBLE);
				// Any stored value other than "M" is shown as Female.
				mGender.setText(mPayloadJson.getString("gender").equals("M")? "Male":"Female");
				((ViewGroup) ((ViewGroup) mGender.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			}
			if (mPayloadJson.has("hospitalAffiliationId")) {
				mAffiliations.setVisibility(View.VISIBLE);
				mAffiliationsId = mPayloadJson
						.getString("hospitalAffiliationId");
				// The escaped id is concatenated into a selection clause, and the returned record
				// supplies the display name.
				mAffiliations.setText(DBHospitalAffiliation.getHA(
						"HOSPITAL_AFFILIATION_ID=" + DatabaseUtils.sqlEscapeString(mAffiliationsId))
						.getDisplayName());
				((ViewGroup) ((ViewGroup) mAffiliations.getParent())
						.getParent()).findViewById(R.id.clearIcon)
						.setVisibility(View.VISIBLE);
			}
			// residency is a nested object that may hold an id, a year or both, and each part is
			// restored on its own.
			if (mPayloadJson.has("residency")) {
				JSONObject temp = mPayloadJson.getJSONObject("residency");
				if (temp.has("residencyId")) {
					mResidency.setVisibility(View.VISIBLE);
					mResidencyId = temp.getString("residencyId");
					mResidency.setText(DBResidency.getResidency(
							"RESIDENCY_ID=" + DatabaseUtils.sqlEscapeString(mResidencyId)).getDisplayName());
					((ViewGroup) ((ViewGroup) mResidency.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.VISIBLE);
				}
				if (temp.has("residencyYear")) {
					mResidencyYear.setText(DirectoryUtils.getStringValue(temp,
							"residencyYear"));
					((ViewGroup) ((ViewGroup) mResidencyYear.getParent())
							.getParent()).findViewById(R.id.clearIcon)
							.setVisibility(View.VISIBLE);
				}

			}
			// Medical school id and graduation year are top-level keys, unlike the nested
			// residency object.
			if (mPayloadJson.has("medSchoolId")) {
				mMedSchool.setVisibility(View.VISIBLE);
				mMedSchoolId = mPayloadJson.getString("medSchoolId");
				mMedSchool.setText(DBMedSchool.getMedSchool(
						"MED_SCHOOL_ID=" + DatabaseUtils.sqlEscapeString(mMedSchoolId)).getDisplayName());
				((ViewGroup) ((ViewGroup) mMedSchool.getParent())
						.getParent()).findViewById(R.id.clearIcon)
						.setVisibility(View.VISIBLE);
			}

			if (mPayloadJson.has("medSchoolGradYear")) {
				mMedSchoolYear.setText(mPayloadJson.getString("medSchoolGradYear"));
				((ViewGroup) ((ViewGroup) mMedSchoolYear.getParent())
						.getParent()).findViewById(R.id.clearIcon)
						.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the location picker; the chosen location comes back through onActivityResult under
	 * REQUEST_LOACTION_SEARCH.
	 */
	public void LocationClick(View view) {
		handleMelsanexURIForResult("epoc://cnmobile/searchLocation",
				REQUEST_LOACTION_SEARCH);
	}

	public void onSpecialtyclick(View view) {
		EPOCLogger.e("click on physician specialty");
		// Sends the currently shown specialty text, with a noSpecialty flag set to true, to the
		// specialty picker.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("noSpecialty", true);
		map.put("specialty", mSpecialty.getText().toString());
		JSONObject jo = new JSONObject(map);
		handleMelsanexURIForResult("epoc://cnmobile/selectSpecialtyInUse",
				jo.toString(), REQUEST_LOACTION_SPECIALTY);
	}

	public void onGenderClick(View view) {

		createDialog(GENDER_DIALOG);
	}

	public void medYearClick(View view) {

		createDialog(MED_YEAR_DIALOG);
	}

	public void resYearClick(View view) {

		createDialog(RES_YEAR_DIALOG);
	}

	/**
	 * Opens the shared list screen with type "affiliations"; onResidencyClick opens the same
	 * screen with "residencies", and only the request code tells the two results apart.
	 */
	public void onAffiliationsClick(View view) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "affiliations");
		JSONObject jo = new JSONObject(map);
		handleMelsanexURIForResult(
				"epoc://cnmobile/myProfileEditNetworksAddNetworkStatesList",
				jo.toString(), AFFILIATION_RETURN_CODE);

	}

	public void onResidencyClick(View view) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "residencies");
		JSONObject jo = new JSONObject(map);

		handleMelsanexURIForResult(
				"epoc://cnmobile/myProfileEditNetworksAddNetworkStatesList",
				jo.toString(), RESIDENCY_RETURN_CODE);

	}

	public void onMedicalSchoolClick(View view) {
		// The medical school picker opens only when DirectoryUtils reports a network connection;
		// otherwise nothing is started.
		if (DirectoryUtils.checkNetworkAvailable(this,
				NoNetworkConnectionDialog.Type.OPERATION)) {
			handleMelsanexURIForResult("epoc://cnmobile/filterResultsCountry",
					MED_SCHOOL_RETURN_CODE);

		}
	}

	/**
	 * Each clear handler receives the clear icon itself, hides it with GONE, and empties the
	 * field.
	 */
	public void clearFirstName(View v) {
		v.setVisibility(View.GONE);
		mFirstName.setText("");
	}

	public void clearLastName(View v) {
		v.setVisibility(View.GONE);
		mLastName.setText("");
	}

	/**
	 * Clearing location also drops every location key from mPayloadJson, because onSearchClick
	 * never rewrites location keys.
	 */
	public void clearLocation(View v) {
		v.setVisibility(View.GONE);
		mLocation.setText("");
		resetLocationData();
	}

	public void clearSpecialty(View v) {
		v.setVisibility(View.GONE);
		mSpecialty.setText("");
	}

	/**
	 * Making the view INVISIBLE is what marks the affiliation as unset: onSearchClick includes it
	 * only while the view is VISIBLE, and mAffiliationsId keeps its old value.
	 */
	public void clearAffiliations(View v) {
		v.setVisibility(View.GONE);
		mAffiliations.setText("");
		mAffiliations.setVisibility(View.INVISIBLE);
	}

	public void clearResidency(View v) {
		v.setVisibility(View.GONE);
		mResidency.setText("");
		mResidency.setVisibility(View.INVISIBLE);
	}

	public void clearGender(View v) {
		v.setVisibility(View.GONE);
		mGender.setText("");
		mGender.setVisibility(View.INVISIBLE);
	}

	public void clearMedSchool(View v) {
		v.setVisibility(View.GONE);
		mMedSchool.setText("");
		mMedSchool.setVisibility(View.INVISIBLE);
	}

	/**
	 * Year fields stay visible after clearing; onSearchClick treats empty text as unset.
	 */
	public void clearResidencyYear(View v) {
		v.setVisibility(View.GONE);
		mResidencyYear.setText("");
	}

	public void clearMedSchoolYear(View v) {
		v.setVisibility(View.GONE);
		mMedSchoolYear.setText("");
	}

	/**
	 * Each non-location key is first removed from mPayloadJson and put back only if its field is
	 * set, so cleared fields drop out of the payload. clMap collects the same values for tracking
	 * under its own key names.
	 */
	public void onSearchClick() {
		String firstNamePrefix = null;
		String lastNamePrefix = null;
		HashMap<String, Object> clMap = new HashMap<String, Object>();

		// Stops with an alert when no name, specialty or location is given; the payload is left
		// untouched in that case.
		if (!isSearchCriteraValid()) {
			String message = "Please enter Physician's name and/or Specialty and/or Location";
			PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
			builder.setTitle(R.string.directory_more_info_required);
			builder.setMessage(message.toString().trim());
			builder.setPositiveButton(R.string.okButton, null);
			builder.setButtonsColor(getResources().getColor(R.color.dialog_title));
			PDAlertDialog dialog = builder.create();
			dialog.show(getSupportFragmentManager(), "field_validation");
			return;
		}

		if (mPayloadJson.has("specialty"))
			mPayloadJson.remove("specialty");
		if (mSpecialty.getText().length() > 0) {
			String sName = mSpecialty.getText().toString();
			putSearchData("specialty", sName);

			// The tracking map gets the specialty id, found by looking up the displayed name in
			// the local specialty table.
			clMap.put("speciality", DBSpecialty.getSpecialty("SPECIALTY_NAME=" + DatabaseUtils.sqlEscapeString(sName)).getSpecialtyId());
		}

		if (mPayloadJson.has("gender"))
			mPayloadJson.remove("gender");

		// Gender counts as set only while its view is VISIBLE, and choosing Not specified hides
		// it. "Male" maps to "M" and any other text to "F".
		if (mGender.getVisibility() == View.VISIBLE) {
			putSearchData("gender", mGender.getText().equals("Male")?"M":"F");
			clMap.put("gender",mGender.getText().equals("Male")?"M":"F");

		}

		if (mPayloadJson.has("hospitalAffiliationId"))
			mPayloadJson.remove("hospitalAffiliationId");
		if (mAffiliations.getVisibility() == View.VISIBLE) {
			putSearchData("hospitalAffiliationId", mAffiliationsId);
			clMap.put("affiliationId", mAffiliationsId);
		}


		if (mPayloadJson.has("residency"))
			mPayloadJson.remove("residency");

		// Residency is written when an id or a year is present; putResidencyData repeats both
		// checks, so it never adds an empty object.
		if (mResidency.getVisibility() == View.VISIBLE
				|| !TextUtils.isEmpty(mResidencyYear.getText().toString())) {

			if (!TextUtils.isEmpty(mResidencyYear.getText().toString())) {
				clMap.put("residencyYear", mResidencyYear.getText().toString());
			}
			if (mResidency.getVisibility() == View.VISIBLE) {
				clMap.put("residencyId", mResidencyId);
			}

			putResidencyData();
		}


		if (mPayloadJson.has("medSchoolId"))
			mPayloadJson.remove("medSchoolId");
		if (mMedSchool.getVisibility() == View.VISIBLE) {
			putSearchData("medSchoolId", mMedSchoolId);
			clMap.put("medSchoolId", mMedSchoolId);
		}

		if (mPayloadJson.has("medSchoolGradYear"))
			mPayloadJson.remove("medSchoolGradYear");

		if (!TextUtils.isEmpty(mMedSchoolYear.getText().toString()))
		{
			putSearchData("medSchoolGradYear", mMedSchoolYear.getText().toString());
			clMap.put("medSchoolGradYear", mMedSchoolYear.getText().toString());
		}

		if (mPayloadJson.has("firstNamePrefix"))
			mPayloadJson.remove("firstNamePrefix");
		if (!TextUtils.isEmpty(mFirstName.getText().toString())) {
			firstNamePrefix = mFirstName.getText().toString();
			putSearchData("firstNamePrefix",
					firstNamePrefix);
			clMap.put("fname", firstNamePrefix);
		}

		if (mPayloadJson.has("lastNamePrefix"))
			mPayloadJson.remove("lastNamePrefix");
		if (!TextUtils.isEmpty(mLastName.getText().toString())) {
			lastNamePrefix = mLastName.getText().toString();
			putSearchData("lastNamePrefix", lastNamePrefix);
			clMap.put("lname", lastNamePrefix);
		}

		try {

			// Location keys are already in mPayloadJson from onActivityResult or initialize, so
			// only a tracking code is derived here: 3 for zip, 2 for city and state, 1 for
			// coordinates, 0 for none, checked in that order.
			if (mPayloadJson.has("nearZip"))
			{
				clMap.put("location", "3");
				clMap.put("zip", mPayloadJson.getJSONObject("nearZip").getString("zip"));
			}
			else if (mPayloadJson.has("cityState"))
			{
				clMap.put("location", "2");

				clMap.put("city", mPayloadJson.getJSONObject("cityState").getString("city"));
				clMap.put("state", mPayloadJson.getJSONObject("cityState").getString("state"));

			} else if (mPayloadJson.has("nearCoordinates")) {
				clMap.put("location", "1");
			} else {
				clMap.put("location", "0");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The fixed arguments 1 and 100 are passed as given; a null return is only logged and the
		// screen stays open.
		JSONObject retPayload = DirectoryUtils.prepareDirectorySearchPayload(
				mPayloadJson, firstNamePrefix, lastNamePrefix, 1, 100);

		if (retPayload == null) {
			EPOCLogger.e("error occured while preaparing payload");
		} else {
			// Without a network connection no result is set and the screen stays open.
			if (DirectoryUtils.checkNetworkAvailable(this,
					NoNetworkConnectionDialog.Type.OPERATION)) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("extraInfo", retPayload.toString());
				setResult(RESULT_OK, resultIntent);
				finish();
			}

		}
		// Tracking runs whenever validation passed, whether or not the screen finished.
		Epoc.getInstance()
				.getCLTrackManager()
				.trackSelectedControl(getViewName(),
						CLConstants.CLControl.SearchButton, clMap);



	}

	/**
	 * Builds the nested residency object with the id when the residency view is VISIBLE and the
	 * year when its text is non-empty, then replaces the residency key.
	 */
	private void putResidencyData() {
		JSONObject temp = new JSONObject();
		try {
			if (mResidency.getVisibility() == View.VISIBLE)
				temp.put("residencyId", mResidencyId);
			if (!TextUtils.isEmpty(mResidencyYear.getText().toString()))
				temp.put("residencyYear", mResidencyYear.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		putSearchData("residency", temp);
	}

	/**
	 * Clears old error marks first, then requires any one of trimmed first name, trimmed last
	 * name, specialty text or location text; when all four are empty, all four cells are marked.
	 * Gender, affiliation, school or year criteria alone do not pass.
	 */
	private boolean isSearchCriteraValid() {
		boolean searchCriteraValid = true;
		LabeledCell fname = (LabeledCell) findViewById(R.id.firstNameCell);
		LabeledCell lname = (LabeledCell) findViewById(R.id.lastNameCell);
		LabeledCell specialtyCell = (LabeledCell) findViewById(R.id.specialtyCell);
		LabeledCell locationCell = (LabeledCell) findViewById(R.id.locationCell);

		fname.clearError();
		lname.clearError();
		specialtyCell.clearError();
		locationCell.clearError();

		if (mFirstName.getText().toString().trim().length() > 0
				|| mLastName.getText().toString().trim().length() > 0
				|| mSpecialty.getText().length() > 0
				|| mLocation.getText().length() > 0) {
			searchCriteraValid = true;
		} else {
			fname.markError();
			lname.markError();
			specialtyCell.markError();
			locationCell.markError();
			searchCriteraValid = false;
		}

		return searchCriteraValid;
	}

	/**
	 * Builds and shows a picker dialog for the given id. An id other than the three handled ones
	 * leaves a dialog with only a Cancel button and a null tag.
	 */
	protected void createDialog(int id) {

		final int local_id = id;
		List<String> items = null;
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
		String tag = null;
		switch (id) {

		case MED_YEAR_DIALOG:
		case RES_YEAR_DIALOG: {
			items = new ArrayList<String>();

			// Years run from MINIMUM_YEAR to the current year inclusive, oldest first, so position
			// 0 is 1985 and the list has current year minus 1984 entries.
			int curr_year = Calendar.getInstance().get(Calendar.YEAR);

			for (Integer i = MINIMUM_YEAR; i <= curr_year; i++) {
				items.add(i.toString());
			}
			// The year already in the matching field is passed to the adapter as the previous
			// selection.
			String prevSelected = null;
			if(id==MED_YEAR_DIALOG)
				prevSelected=mMedSchoolYear.getText().toString();
			else
				prevSelected=mResidencyYear.getText().toString();

			// local_id and yearItems are final copies so the click listener can read them.
			final ShowPreviousSelectedAdapter<String> adapter = new ShowPreviousSelectedAdapter<String>(
					this, items,prevSelected);
			final List<String> yearItems = items;
			builder.setTitle(R.string.directory_set_year);
			builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
				@Override
				public void onItemClick(PDAlertDialog dialog, AdapterView<?> parent, View view, int position, long id) {
					if (local_id == MED_YEAR_DIALOG) {
						mMedSchoolYear.setText(yearItems.get(position));
						mMedSchoolYear.setVisibility(View.VISIBLE);
						((ViewGroup) ((ViewGroup) mMedSchoolYear
								.getParent()).getParent()).findViewById(
								R.id.clearIcon).setVisibility(View.VISIBLE);

					} else {
						mResidencyYear.setText(yearItems.get(position));
						mResidencyYear.setVisibility(View.VISIBLE);
						((ViewGroup) ((ViewGroup) mResidencyYear
								.getParent()).getParent()).findViewById(
								R.id.clearIcon).setVisibility(View.VISIBLE);
					}
					dialog.dismiss();

				}
			});
			tag = "set_year";
			break;
		}
		// Positions 0, 1 and 2 are Not specified, Female and Male, and the click handler's switch
		// depends on this order.
		case GENDER_DIALOG: {
			items = new ArrayList<String>();

			/** For Gender, show Not specified, Female and Male */
			items.add(Gender.NOT_SPECIFIED.getDisplayValue());
			items.add(Gender.FEMALE.getDisplayValue());
			items.add(Gender.MALE.getDisplayValue());


			// A hidden gender view means no choice yet, so Not specified is marked as the previous
			// selection.
			String prevSelected =Gender.NOT_SPECIFIED.getDisplayValue();

			if(mGender.getVisibility() == View.VISIBLE)
			{
				prevSelected = mGender.getText().toString();
			}
			final ShowPreviousSelectedAdapter<String> adapter = new ShowPreviousSelectedAdapter<String>(this, items,prevSelected);
			builder.setTitle(R.string.directory_edit_basic_gender);
			builder.setAdapter(adapter, new PDAlertDialog.OnItemClickListener() {
				@Override
				public void onItemClick(PDAlertDialog dialog, AdapterView<?> parent, View view, int position, long id) {
					Gender gender;
					switch(position){

						case 1:
							gender = Gender.FEMALE;
							mGender.setVisibility(View.VISIBLE);
							((ViewGroup) ((ViewGroup) mGender
							.getParent()).getParent()).findViewById(
							R.id.clearIcon).setVisibility(View.VISIBLE);
							break;
						case 2:
							gender = Gender.MALE;
							mGender.setVisibility(View.VISIBLE);
							((ViewGroup) ((ViewGroup) mGender
							.getParent()).getParent()).findViewById(
							R.id.clearIcon).setVisibility(View.VISIBLE);
							break;
						// Not specified hides the view and its icon so onSearchClick leaves gender
						// out, although the text still receives the Not specified label.
						default:
							gender = Gender.NOT_SPECIFIED;
							mGender.setVisibility(View.INVISIBLE);
							((ViewGroup) ((ViewGroup) mGender
							.getParent()).getParent()).findViewById(
							R.id.clearIcon).setVisibility(View.INVISIBLE);
							break;
					}

					mGender.setText(gender.getDisplayValue());

					dialog.dismiss();
				}
			});
			tag = "gender";
			break;
		}

		default:
			break;
		}
		
		// Every dialog gets a Cancel button that closes it without changes.
		builder.setPositiveButton(R.string.cancelButton, null);
		PDAlertDialog dialog = builder.create();
		dialog.show(getSupportFragmentManager(), tag);

	}

	/**
	 * Adds one message for each year field whose text fails IsYearValid.
	 */
	private void ValidateYears(List<String> errors) {
		if (!IsYearValid(mResidencyYear.getText().toString())) {
			errors.add("Invalid residency graduation");
		}
		if (!IsYearValid(mMedSchoolYear.getText().toString())) {
			errors.add("Invalid medical school graduation");
		}
	}

	/**
	 * Empty text passes. Otherwise the text must be all digits and lie between 1900 and the
	 * current year; 1899 fails and 1985 passes. A digit string beyond int range makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private boolean IsYearValid(String year) {
		// will accept empty, that's allowed
		if (!year.equals("")) {
			String expression = "([0-9]*)";
			Pattern p = Pattern.compile(expression);
			Matcher m = p.matcher(year);
			if (!m.matches())
				return false;

			int yearInt = Integer.parseInt(year);
			if (yearInt < 1900)
				return false;

			// can't be a future year!
			if (yearInt > Calendar.getInstance().get(Calendar.YEAR))
				return false;
		}

		return true;
	}

	/**
	 * Puts or replaces one key in mPayloadJson; on JSONException the trace is printed and the key
	 * is left as it was.
	 */
	private void putSearchData(String key, Object object) {

		try {
			mPayloadJson.put(key, object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes all three location keys so that at most one location form remains once a new one is
	 * added.
	 */
	private void resetLocationData() {

		if (mPayloadJson.has("nearCoordinates"))
			mPayloadJson.remove("nearCoordinates");
		if (mPayloadJson.has("nearZip"))
			mPayloadJson.remove("nearZip");
		if (mPayloadJson.has("cityState"))
			mPayloadJson.remove("cityState");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled picker leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_LOACTION_SEARCH) {

				try {

					LocationData selectedLocation = data
							.getParcelableExtra("locationInfo");
					// Old location keys are removed before the new one is put, so switching from
					// city to zip leaves only nearZip.
					resetLocationData();
					mLocationType = data.getIntExtra("type", -1);

					if (mLocationType == DirectoryLocationType
							.getTypeValue(DirectoryLocationType.ZIPCODE)) {
						mLocation.setText(selectedLocation.getZip().getZip());
						putSearchData("nearZip",
								DirectoryUtils.createZipPayload(
										selectedLocation));
						((ViewGroup) ((ViewGroup) mLocation.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.VISIBLE);

					} else if (mLocationType == DirectoryLocationType
							.getTypeValue(DirectoryLocationType.CITY)) {
						mLocation.setText(selectedLocation.getCityState()
								.getCity()
								+ ", " + selectedLocation.getCityState().getState());
						putSearchData("cityState",
								DirectoryUtils.createCityPayload(
										selectedLocation));
						((ViewGroup) ((ViewGroup) mLocation.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.VISIBLE);

					} else if (mLocationType == DirectoryLocationType
							.getTypeValue(DirectoryLocationType.AROUND_ME)) {
						mLocation.setText(R.string.directory_around_me_lbl);
						putSearchData("nearCoordinates",
								DirectoryUtils.createAroundMePayload(
										selectedLocation));
						((ViewGroup) ((ViewGroup) mLocation.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.VISIBLE);
					} else if (mLocationType == DirectoryLocationType
							.getTypeValue(DirectoryLocationType.ANY_LOCATION)) {
						// Any location keeps the keys removed by resetLocationData above and
						// empties the field.
						mLocation.setText("");
						((ViewGroup) ((ViewGroup) mLocation.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.INVISIBLE);
					}

				} catch (JSONException e) {
					EPOCLogger.e("onActivityResult::" + e);
					e.printStackTrace();
				}

			} else if (requestCode == REQUEST_LOACTION_SPECIALTY) {
				// A specialty id of "-1" means the picker cleared the specialty; empty text
				// removes it from the search, since onSearchClick checks text length.
				DBSpecialty ret = data.getParcelableExtra("selectedItem");
				if (mSpecialty != null) {
					if (ret.getSpecialtyId().equals("-1")) {
						mSpecialty.setText("");
						((ViewGroup) ((ViewGroup) mSpecialty.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.INVISIBLE);
					} else {
						mSpecialty.setVisibility(View.VISIBLE);
						mSpecialty.setText(ret.getSpecialty());
						((ViewGroup) ((ViewGroup) mSpecialty.getParent())
								.getParent()).findViewById(R.id.clearIcon)
								.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestCode == AFFILIATION_RETURN_CODE) {
				// Picker results replace the stored id and show the display name; the now visible
				// view marks the criterion as set.
				DBHospitalAffiliation ret = data.getParcelableExtra("result");
				mAffiliationsId = ret.getHid();
				mAffiliations.setVisibility(View.VISIBLE);
				mAffiliations.setText(ret.getDisplayName());
				((ViewGroup) ((ViewGroup) mAffiliations.getParent())
						.getParent()).findViewById(R.id.clearIcon)
						.setVisibility(View.VISIBLE);
			} else if (requestCode == RESIDENCY_RETURN_CODE) {
				DBResidency ret = data.getParcelableExtra("result");
				mResidencyId = ret.getRid();
				mResidency.setVisibility(View.VISIBLE);
				mResidency.setText(ret.getDisplayName());
				((ViewGroup) ((ViewGroup) mResidency.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);
			} else if (requestCode == MED_SCHOOL_RETURN_CODE) {
				// The medical school result is read from the extras bundle rather than through
				// getParcelableExtra.
				DBMedSchool ret = data.getExtras().getParcelable("result");
				mMedSchoolId = ret.getMsid();
				mMedSchool.setVisibility(View.VISIBLE);
				mMedSchool.setText(ret.getDisplayName());
				((ViewGroup) ((ViewGroup) mMedSchool.getParent()).getParent())
						.findViewById(R.id.clearIcon).setVisibility(
								View.VISIBLE);

			}

		}

	}


}
