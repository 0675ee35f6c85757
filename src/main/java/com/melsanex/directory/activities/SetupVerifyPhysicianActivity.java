/*
 * Collects a physician's last name at enrollment, medical school country, state, school,
 * graduation year and date of birth, checks them on the device, and sends them to a web service
 * for verification. Country and school come from search screens started for a result. State and
 * graduation year come from list dialogs, and the birth date comes from a date picker that writes
 * into the shared mDobCal. Web service replies arrive in invocationDidFinish, which stores the
 * parsed result and posts a handler message. handleHandlerMessage then either shows an error
 * dialog or, on success, requests a lightweight profile whose reply picks the next setup screen
 * before this activity finishes. Selections survive recreation through the saved instance state
 * Bundle.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryHandlerType;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.data.adapters.ShowPreviousSelectedAdapter;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.fragment.dialog.PDDatePickerDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryLightWeightProfile;
import com.melsanex.directory.net.data.DirectoryPhysicianVerificationResult;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBMedCountry;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.directory.sqllite.data.DBMedState;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;
import com.melsanex.util.Strings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself both as the listener for web service completions passed to mWs and as the date
 * picker callback, so replies and picked dates land back in this instance.
 */
public class SetupVerifyPhysicianActivity extends NetworkAwareBaseActivity implements
		WebServiceInvocationListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Dialog ids switched on in createDialog; each one picks the title, list and fragment tag used
	 * for the dialog.
	 */
	private static final int DIALOG_STATE = 1;
	private static final int DIALOG_VERIFY_ERRORS = 3;
	private static final int DIALOG_GRADYEAR = 4;
	/**
	 * Compared case-insensitively with the selected country's id; a match makes the state field
	 * required and hides the school field until a state is chosen.
	 */
	private static final String US_COUNTRY_CODE = "010";

	private DBMedCountry mCountryData;
	private DBMedState mStateData;
	private DBMedSchool mSchoolData;

	/**
	 * Holds the chosen birth date; it is the initial date for the picker and the value sent to the
	 * service, while mDob's text shows whether a date was ever picked.
	 */
	private Calendar mDobCal = Calendar.getInstance();
	/**
	 * The same date is shown and sent in two formats, e.g. the third of February shows as
	 * "02-03-yyyy" on screen and goes out as "yyyy-02-03".
	 */
	private SimpleDateFormat mDisplayDobFormat = new SimpleDateFormat(
			"MM-dd-yyyy", Locale.US);
	private SimpleDateFormat mWsDobFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);

	// Graduating year
	private static final int GRADYEAR_FROM = 1950;
	// Over the next 10 years
	private static final int GRADYEAR_TO = Calendar.getInstance().get(
			Calendar.YEAR) + 10;

	private EditText mLastname;
	private LabeledCell mLastNameCell;
	private TextView mCountry;
	private LabeledCell mCountryCell;
	private TextView mState;
	private LabeledCell mStateCell;
	private TextView mSchool;
	private LabeledCell mSchoolCell;
	private TextView mGradyear;
	private LabeledCell mGradYearCell;
	private TextView mDob;
	private LabeledCell mDobCell;

	private Button mNextButton;
	/**
	 * Request codes checked in onActivityResult: the first retries the profile fetch after the
	 * no-network screen, the second finishes this screen when the theft screen is cancelled.
	 */
	private static final int LIGHTWEIGHT_PROFILE_ERROR_REQUEST_CODE = 47;
	private static final int PROFILE_THEFT_ERROR_REQUEST_CODE = 48;

	private DirectoryWebServiceManager mWs;
	/**
	 * Rebuilt on every verification reply, so it never mixes errors from two requests;
	 * handleHandlerMessage reads it after the reply is posted.
	 */
	private HashMap<String, String> mWsErrors;
	private DirectoryPhysicianVerificationResult mWsVerifyResult;
	private DirectoryLightWeightProfile mLiteProfile;

	// cleared when a search screen is opened, so the view is not tracked
	// again on return
	private boolean mClParam;

	/**
	 * mWs is created here with this activity as its listener, and mClParam starts true so the
	 * first resume records the view.
	 */
	public SetupVerifyPhysicianActivity() {
		super(false);
		mWs = new DirectoryWebServiceManager(this);
		mClParam = true;
	}

	@Override
	protected void createActivity(final Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);

		setContentView(R.layout.directory_setup_verify_physician);

		mLastname = (EditText) findViewById(R.id.lastname);
		mLastNameCell = (LabeledCell) findViewById(R.id.lastNameCell);
		mCountry = (TextView) findViewById(R.id.country);
		mCountryCell = (LabeledCell) findViewById(R.id.countryCell);
		mState = (TextView) findViewById(R.id.state);
		mStateCell = (LabeledCell) findViewById(R.id.stateCell);
		mSchool = (TextView) findViewById(R.id.school);
		mSchoolCell = (LabeledCell) findViewById(R.id.schoolCell);

		// Builds a filter array one slot longer and copies the existing filters from index 1 on,
		// so layout-defined filters stay and the ASCII filter runs first.
		final InputFilter[] filters = mLastname.getFilters();
		final InputFilter[] newfilters = new InputFilter[filters.length + 1];

		if (filters.length > 0)
			System.arraycopy(filters, 0, newfilters, 1, filters.length);

		newfilters[0] = DirectoryUtils.asciiFilter;

		mLastname.setFilters(newfilters);

		mGradyear = (TextView) findViewById(R.id.gradyear);
		mGradYearCell = (LabeledCell) findViewById(R.id.gradYearCell);
		mDob = (TextView) findViewById(R.id.dob);
		mDobCell = (LabeledCell) findViewById(R.id.dobCell);

		// Restoring before the click listeners are set is harmless because restoreSavedState only
		// sets fields, text and visibility.
		if (savedInstanceState != null)
			restoreSavedState(savedInstanceState);

		mCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Once any search screen has been opened, nothing in this class sets the flag back
				// to true, so later resumes of this instance skip view tracking.
				mClParam = false;
				final Map<String, String> extrasMap = new HashMap<String, String>();
				// The current country's display name, or an empty string when none is chosen yet,
				// travels to the search screen as a JSON extra.
				if (mCountryData != null)
					extrasMap.put("country", mCountryData.getDisplayName());
				else
					extrasMap.put("country", "");
				final JSONObject extraInfo = new JSONObject(extrasMap);

				SetupVerifyPhysicianActivity.this
						.handleMelsanexURIForResult(
								"epoc://cnmobile/setupVerifyPhysicianSearchCountry",
								extraInfo.toString(), SetupVerifyPhysicianSearchCountryActivity.PHYSICIAN_VERIFY_SEARCH_COUNTRY_REQUEST_CODE);
			}
		});

		mState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				hideSoftKeyboard(mDob);
				SetupVerifyPhysicianActivity.this.createDialog(DIALOG_STATE);
			}
		});

		mSchool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				mClParam = false;
				// The school search starts only while connected; offline, the no-network screen
				// opens instead and no extras are built.
				if (Constants.NetworkInfo.isConnected()) {

					final Map<String, String> extrasMap = new HashMap<String, String>();
					// The search is narrowed by country and, when one is chosen, by state; a
					// missing state or school is sent as an empty string rather than left out.
					extrasMap.put("countryId", mCountryData.getCid());
					if (mStateData != null)
						extrasMap.put("stateId", mStateData.getSid());
					else
						extrasMap.put("stateId", "");

					if (mSchoolData != null)
						extrasMap.put("selectedSchool", mSchoolData.getName());
					else
						extrasMap.put("selectedSchool", "");

					final JSONObject extraInfo = new JSONObject(extrasMap);
					EPOCLogger.d("ExtraInfo in for school = " + extraInfo);
					SetupVerifyPhysicianActivity.this
							.handleMelsanexURIForResult(
									"epoc://cnmobile/setupVerifyPhysicianSearchSchool",
									extraInfo.toString(), SetupVerifyPhysicianSearchSchoolActivity.PHYSICIAN_VERIFY_SEARCH_SCHOOL_REQUEST_CODE);
				} else {
					launchNoNetworkActivity();
				}
			}
		});

		mGradyear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				SetupVerifyPhysicianActivity.this.createDialog(DIALOG_GRADYEAR);
			}
		});

		mLastname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Makes the field focusable on first tap and forces the keyboard open, since a
				// plain click alone may not raise it.
				mLastname.setFocusableInTouchMode(true);
				mLastname.requestFocus();
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mLastname, InputMethodManager.SHOW_FORCED);
			}
		});

		mDob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				hideSoftKeyboard(mDob);
				// The picker opens on the date currently held in mDobCal and reports back through
				// onDateSet.
				PDDatePickerDialog dialog = PDDatePickerDialog.newInstance(
						mDobCal, SetupVerifyPhysicianActivity.this);

				dialog.show(getSupportFragmentManager(), "date_picker");
			}
		});

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		// Inflates a one-button custom action bar view; that button becomes the Verify button
		// found below.
		final View customNav = LayoutInflater.from(this).inflate(
				R.layout.single_item_actionbar, null);
		final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);

		mNextButton = (Button) findViewById(R.id.menu_item);
		mNextButton.setText(R.string.verify);
		mNextButton.setTextColor(getResources().getColor(R.color.list_body));
		mNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// verifyClick runs on the UI thread and only starts the request, so the button is
				// re-enabled at once; showLoadingIndicator is what blocks repeat taps while the
				// request is pending.
				v.setEnabled(false);
				verifyClick();
				v.setEnabled(true);
			}
		});

		setInitialized();
	}

	@Override
	protected void onBaseActivityResume() {

		// Records the view with RegPath "Directory" before the base class resume runs, only while
		// mClParam is still true.
		if (mClParam) {
			final HashMap<String, Object> clMap = new HashMap<String, Object>();
			clMap.put("RegPath", "Directory");
			Epoc.getInstance()
					.getCLTrackManager()
					.trackViewAppeared(getViewName(), clMap);
		}

		super.onBaseActivityResume();

	}

	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.RegMDVerificationView;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		EPOCLogger.d("Inside onActivity Result = " + requestCode + ", "
				+ resultCode + ", " + data);

		// Only a successful result with an Intent is acted on; for the profile-error code the
		// fetch is retried, otherwise the search screens' "selectedItem" extra is read.
		if (data != null && resultCode == Activity.RESULT_OK) {
			if (requestCode == LIGHTWEIGHT_PROFILE_ERROR_REQUEST_CODE) {
				getLightWeightProfile();

			} else if (data.getExtras() != null) {
				if (requestCode == SetupVerifyPhysicianSearchCountryActivity.PHYSICIAN_VERIFY_SEARCH_COUNTRY_REQUEST_CODE) {
					mCountryData = (DBMedCountry) data.getExtras().getParcelable(
							"selectedItem");
					// Order matters: showStateField clears mStateData first, so showSchoolField
					// then sees no state; choosing the US shows an empty state field and hides
					// school, any other country hides state and shows an empty school field.
					mCountry.setText(mCountryData.getName());
					showStateField();
					showSchoolField();
				} else if (requestCode == SetupVerifyPhysicianSearchSchoolActivity.PHYSICIAN_VERIFY_SEARCH_SCHOOL_REQUEST_CODE) {
					mSchoolData = (DBMedSchool) data.getExtras().getParcelable(
							"selectedItem");
					mSchool.setText(mSchoolData.getName());
				}
			}
		} else if (requestCode == PROFILE_THEFT_ERROR_REQUEST_CODE &&
				resultCode == Activity.RESULT_CANCELED) {
			this.finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("unchecked")
	protected void createDialog(final int id) {

		// Each case builds a fresh builder; an unknown id falls through and shows the empty
		// initial builder with a null tag.
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
		String tag = null;
		switch (id) {
		case DIALOG_STATE:
			// The adapter is given the current state so the earlier choice can be marked in the
			// list.
			final ShowPreviousSelectedAdapter<DBMedState> adapter = new ShowPreviousSelectedAdapter<DBMedState>(
					this, DBMedState.getMedStates(), mStateData);
			builder = new PDAlertDialog.Builder(this);
			builder.setTitle(R.string.directory_state_of_med_school);
			builder.setAdapter(adapter,
					new PDAlertDialog.OnItemClickListener() {

						@Override
						public void onItemClick(final PDAlertDialog dialog,
								AdapterView<?> parent, View view, int position, long id) {
							mStateData = adapter.getItem(position);
							mState.setText(mStateData.getName());
							dialog.dismiss();

						}
					});
			builder.setPositiveButton(R.string.cancelButton, null);
			// Runs on every dismissal, including Cancel, and showSchoolField always clears
			// mSchoolData, so reopening the state list drops any chosen school.
			builder.setOnDismissListener(new PDAlertDialog.OnClickListener() {

				@Override
				public void onClick(PDAlertDialog dialog) {
					showSchoolField();
				}
			});
			tag = "select_state";
			break;
		case DIALOG_GRADYEAR:
			// Years are listed newest first; the previous choice is matched by the text currently
			// in mGradyear.
			final List<String> gradyears = getPossGradYears();
			builder = new PDAlertDialog.Builder(this);
			builder.setTitle(R.string.directory_year_of_graduation);

			final ShowPreviousSelectedAdapter<String> yearAdapter = new ShowPreviousSelectedAdapter<String>(
					this, gradyears, mGradyear.getText().toString());
			builder.setAdapter(yearAdapter,
					new PDAlertDialog.OnItemClickListener() {

						@Override
						public void onItemClick(final PDAlertDialog dialog,
								AdapterView<?> parent, View view, int position, long id) {
							mGradyear
									.setText(gradyears
											.get(position));
							dialog.dismiss();

						}
					});
			builder.setPositiveButton(R.string.cancelButton, null);
			tag = "grad_year";
			break;
		case DIALOG_VERIFY_ERRORS:
			builder = new PDAlertDialog.Builder(this);
			builder.setTitle(R.string.directory_verification_error);
			builder.setMessage(R.string.directory_verification_error_msg);
			builder.setPositiveButton(R.string.okButton, null);
			tag = "verify_errors";
			break;
		default:
			break;
		}
		final PDAlertDialog dialog = builder.create();
		dialog.show(getSupportFragmentManager(), tag);
	}

	/**
	 * monthOfYear is zero-based just like Calendar.MONTH, so it is stored unchanged; the year,
	 * month and day fields are overwritten while the time of day in mDobCal is kept.
	 */
	@Override
	public void onDateSet(final DatePicker view,
			final int year, final int monthOfYear, final int dayOfMonth) {
		mDobCal.set(Calendar.YEAR, year);
		mDobCal.set(Calendar.MONTH, monthOfYear);
		mDobCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// The text turns black once a real date has been picked, and the non-empty text is what
		// later validation and state saving check.
		mDob.setTextColor(getResources().getColor(R.color.black));
		mDob.setText(mDisplayDobFormat.format(mDobCal.getTime()));
	};

	/**
	 * Runs only when validateInputs passes, which guarantees a country and a school are set, so
	 * the getCid and getMsid calls below have values.
	 */
	public void verifyClick() {

		if (validateInputs()) {

			if (Constants.NetworkInfo.isConnected()) {

				// Email and token come from the directory preferences, defaulting to empty strings
				// when not yet stored.
				final SharedPreferences sp = Epoc.getAppContext()
						.getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
				final String email = sp.getString("user_email", "");
				final String token = sp.getString("user_token", "");

				// Set the most specific medical location ID
				String medschoolLocationId;

				// The most specific location wins: the state id when a state is chosen, which only
				// happens for the US, otherwise the country id.
				if (mStateData != null) {
					medschoolLocationId = mStateData.getSid();
				} else {
					medschoolLocationId = mCountryData.getCid();
				}

				final HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("token", token);
				map.put("email", email);
				map.put("medschoolLocationId", medschoolLocationId);
				map.put("medschoolId", mSchoolData.getMsid());
				map.put("medschoolLastName", mLastname.getText().toString()
						.trim());
				map.put("gradYear", mGradyear.getText().toString().trim());
				map.put("dob", mWsDobFormat.format(mDobCal.getTime()));
				map.put("skip", "N");

				EPOCLogger.d("PARAMS PASSED TO PHYSICIAN VERIFY CALL");

				// Every parameter is logged except the token, which is masked as "***".
				for (final String key : map.keySet()) {
					EPOCLogger.d(key + "=" + ("token".equals(key) ? "***" : map.get(key)));
				}

				// The call returns before the reply; the result comes back through
				// invocationDidFinish while the loading indicator hides the form.
				mWs.verifyPhysician(map, false);
				showLoadingIndicator();
			} else {
				launchNoNetworkActivity();
			}
		}
	}

	/**
	 * Clears all error marks first so fields fixed since the last attempt lose their highlight,
	 * then collects every problem instead of stopping at the first.
	 */
	public boolean validateInputs() {

		boolean verified = true;
		mLastNameCell.clearError();
		mCountryCell.clearError();
		mStateCell.clearError();
		mSchoolCell.clearError();
		mDobCell.clearError();
		mGradYearCell.clearError();

		final List<String> errors = new ArrayList<String>();

		// An empty name fails outright; otherwise the pattern requires at least one ASCII letter
		// anywhere, so "O'Neil" passes and "---" fails.
		if (Strings.isNullOrEmpty(mLastname.getText().toString())) {
			errors.add("Last Name at Enrollment");
			mLastNameCell.markError();
		} else if (!mLastname.getText().toString()
				.matches("^.*(?=.*[A-Za-z]).*$")) {
			errors.add("Invalid Last Name at Enrollment");
			mLastNameCell.markError();
		}

		if (mCountryData == null) {
			errors.add("Country of Medical School");
			mCountryCell.markError();
		}

		// The state is required only when the country id matches US_COUNTRY_CODE.
		if (mCountryData != null
				&& mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE)
				&& mStateData == null) {
			errors.add("State of Medical School");
			mStateCell.markError();
		}

		// The school is required for any non-US country, or for the US once a state is chosen; a
		// US entry with no state reports only the missing state, since the school field is still
		// hidden.
		if (mCountryData != null
				&& mSchoolData == null
				&& (!mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE) || (mCountryData
						.getCid().equalsIgnoreCase(US_COUNTRY_CODE) && mStateData != null))) {
			errors.add("Medical School");
			mSchoolCell.markError();
		}

		if (Strings.isNullOrEmpty(mGradyear.getText().toString())) {
			errors.add("Year of Graduation");
			mGradYearCell.markError();
		}

		if (Strings.isNullOrEmpty(mDob.getText().toString())) {
			errors.add("Date of Birth");
			mDobCell.markError();
		} else {
			// The limit is the start of today moved back MIN_DOB_YEARS_OLD years; any birth date
			// after that instant is rejected.
			final Calendar maxAcceptedBirthDate = Calendar.getInstance();
			maxAcceptedBirthDate.add(Calendar.YEAR, -DirectoryConstants.MIN_DOB_YEARS_OLD);
			maxAcceptedBirthDate.set(Calendar.HOUR_OF_DAY, 0);
			maxAcceptedBirthDate.set(Calendar.MINUTE, 0);
			maxAcceptedBirthDate.set(Calendar.SECOND, 0);
			maxAcceptedBirthDate.set(Calendar.MILLISECOND, 0);

			if (maxAcceptedBirthDate.before(mDobCal)) {
				errors.add("You need to be older than 13 years old to participate");
				mDobCell.markError();
			}
		}

		// All collected messages are shown together in one validation dialog, and false is
		// returned so no request is sent.
		if (!errors.isEmpty()) {
			verified = false;

			final PDAlertDialog dialog = PDAlertDialog
					.newInstanceForValidations(this, errors);
			dialog.show(getSupportFragmentManager(), "field_validation");
		}

		return verified;
	}

	@Override
	protected void onSaveInstanceState(final Bundle saveState) {
		super.onSaveInstanceState(saveState);

		// Only selections actually made are written, so restoreSavedState can use containsKey to
		// tell what was chosen.
		if (mCountryData != null) {
			saveState.putParcelable("country", mCountryData);
		}
		if (mStateData != null) {
			saveState.putParcelable("state", mStateData);
		}
		if (mSchoolData != null) {
			saveState.putParcelable("school", mSchoolData);
		}
		// The graduation year is saved only when its text is non-empty.
		if (mGradyear.getText() != null
				&& !Strings.isNullOrEmpty(mGradyear.getText().toString())) {
			saveState.putString("gradyear", mGradyear.getText().toString());
		}
		// "dob" is saved only once a date has been picked.
		if (!Strings.isNullOrEmpty(mDob.getText().toString())) {
			saveState.putLong("dob", mDobCal.getTimeInMillis());
		}
	}

	private void restoreSavedState(final Bundle saveState) {

		// Restores the country and rebuilds the field visibility that showStateField and
		// showSchoolField would give, without clearing the selections restored below.
		if (saveState.containsKey("country")) {
			mCountryData = (DBMedCountry) saveState.getParcelable("country");
			mCountry.setText(mCountryData.getName());

			// The country id is compared with the US code here. State and school cells
			// are shown only when no saved selection will make them visible further down.
			if (mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE)
					&& !saveState.containsKey("state")) {
				mStateCell.setVisibility(View.VISIBLE);
			}

			if (!mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE)
					&& !saveState.containsKey("school")) {
				mSchoolCell.setVisibility(View.VISIBLE);
			}
		}

		// A saved state always shows the state cell; with no saved school, the school cell is
		// shown empty so the user can pick one.
		if (saveState.containsKey("state")) {
			mStateData = (DBMedState) saveState.getParcelable("state");
			mStateCell.setVisibility(View.VISIBLE);
			mState.setText(mStateData.getName());

			if (!saveState.containsKey("school")) {
				mSchoolCell.setVisibility(View.VISIBLE);
			}
		}

		// A saved school makes its cell visible whatever the country, matching how it was on
		// screen before.
		if (saveState.containsKey("school")) {
			mSchoolData = (DBMedSchool) saveState.getParcelable("school");
			mSchoolCell.setVisibility(View.VISIBLE);
			mSchool.setText(mSchoolData.getName());
		}

		if (saveState.containsKey("gradyear")) {
			mGradyear.setText(saveState.getString("gradyear"));
		}

		// The millis restore both the Calendar and the displayed text, so verifyClick sends the
		// same date that was picked.
		if (saveState.containsKey("dob")) {
			mDobCal.setTimeInMillis(saveState.getLong("dob"));
			mDob.setText(mDisplayDobFormat.format(mDobCal.getTime()));
		}

	}

	@Override
	public void invocationDidFinish(final Response response, final EpocCommercialErrors.EpocEssErrorCode error) {

		DirectoryResponse pr = (DirectoryResponse) response;

		EPOCLogger
				.d("Error Code = " + error.msg() + " toString() = " + error.toString());

		// Replies arriving after the activity starts finishing are dropped, so no dialogs or
		// screens open for it.
		if (!isFinishing()) {

			// Timeout, auth failure and the theft error are checked before the response id.
			if (error == EpocCommercialErrors.EpocEssErrorCode.EpocTimeoutError) {
				handleNetworkError(response, error);
			} else if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
				// commitAllowingStateLoss lets the dialog be added even if the reply lands after
				// the state has been saved, where a plain commit would throw.
				FragmentManager fm = getSupportFragmentManager();
				AuthenticationFailedDialog dialog = new AuthenticationFailedDialog();
				fm.beginTransaction().add(dialog, "auth_failed_dialog").commitAllowingStateLoss();
			} else if (error == EpocCommercialErrors.EpocEssErrorCode.EpocTheftError) {
				handler.sendEmptyMessage(DirectoryHandlerType.HANDLER_THEFT_ERROR);
			} else if (pr.getId() == DirectoryResponseType.RESPONSE_VERIFY_PHYSICIAN) {
				// physician verification response

				mWsErrors = new HashMap<String, String>();

				// A non-success status is kept under its numeric code turned into a string.
				if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
					mWsErrors.put(error.code() + "", error.msg());
				}

				// With no response errors the payload is parsed into the verification result;
				// otherwise the server's error map replaces the whole map, dropping any status
				// entry added above.
				if (pr.getResponseErrors().size() == 0) {
					EPOCLogger.d("pr.getResponseObj() = "
							+ pr.getResponseObj());
					mWsVerifyResult = new DirectoryPhysicianVerificationResult(
							pr.getResponseObj());
					EPOCLogger.d(mWsVerifyResult.toString());
				} else {
					mWsErrors = pr.getResponseErrors();
					for (String errcode : mWsErrors.keySet()) {
						final String errmsg = mWsErrors.get(errcode);
						EPOCLogger.d(errcode + "-" + errmsg);
					}
				}

				EPOCLogger.d("Calling handler");
				// UI follow-up is posted as a DirectoryHandlerType message and handled in
				// handleHandlerMessage.
				handler.sendEmptyMessage(DirectoryHandlerType.HANDLER_VERIFY_PHYSICIAN);
			} else if (pr.getId() == DirectoryResponseType.RESPONSE_GET_LIGHT_WEIGHT_PROFILE) {
				// light weight profile response
				mLiteProfile = new DirectoryLightWeightProfile(
						pr.getResponseObj());
				// The profile is stored before the message is posted so handleLightWeightProfile
				// can read it on the handler.
				handler.sendEmptyMessage(DirectoryHandlerType.HANDLER_GET_LIGHT_WEIGHT_PROFILE);
			}
		}
	}

	/**
	 * A timeout on the profile request opens the no-network screen for a result, so returning with
	 * RESULT_OK retries the fetch; other timeouts open the plain no-network screen.
	 */
	private void handleNetworkError(final Response response, EpocCommercialErrors.EpocEssErrorCode error) {
		EPOCLogger.e("ERROR: " + error);
		hideLoadingIndicator();
		// Handle Bad Network Status
		if (response.getId() == DirectoryResponseType.RESPONSE_GET_LIGHT_WEIGHT_PROFILE) {
			final NoNetworkConnectionActivity.NoNetworkConnectionParams params = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
			params.setType(NoNetworkType.UNAVAILABLE);

			makeNoNetworkActivityCallForResult(params,
					LIGHTWEIGHT_PROFILE_ERROR_REQUEST_CODE);
		} else {
			launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
		}
	}

	@Override
	public void handleHandlerMessage(final Message msg) {

		EPOCLogger.d("what = " + msg.what);

		// Fails when any error was recorded or the result says not verified; the error view is
		// tracked only when errors exist, not for a plain unverified result.
		if (msg.what == DirectoryHandlerType.HANDLER_VERIFY_PHYSICIAN) {

			final HashMap<String, Object> clMap = new HashMap<String, Object>();

			EPOCLogger.d("wsVerifyResult = " + mWsVerifyResult);
			if ((mWsErrors != null && mWsErrors.size() > 0)
					|| (mWsVerifyResult != null && !mWsVerifyResult
							.isVerified())) {
				clMap.put("RegPath", "Directory");
				clMap.put("Status", "NotFound");

				hideLoadingIndicator();
				createDialog(DIALOG_VERIFY_ERRORS);

				Epoc.getInstance()
						.getCLTrackManager()
						.trackSelectedControl(getViewName(),
								CLConstants.CLControl.NextButton, clMap);

				if (mWsErrors.size() > 0)
					Epoc.getInstance()
							.getCLTrackManager()
							.trackViewAppeared(CLConstants.CLView.RegVerificationErrorView);

			} else if (mWsVerifyResult.isVerified()) {

				clMap.put("RegPath", "Directory");
				clMap.put("Status", "Updated");

				Epoc.getInstance()
						.getCLTrackManager()
						.trackSelectedControl(getViewName(),
								CLConstants.CLControl.NextButton, clMap);
				getLightWeightProfile();
			}
		} 
		
		else if (msg.what == DirectoryHandlerType.HANDLER_GET_LIGHT_WEIGHT_PROFILE) {
			handleLightWeightProfile();
		}
		else if (msg.what == DirectoryHandlerType.HANDLER_THEFT_ERROR) {
			// Cancelling that screen finishes this activity in onActivityResult.
			handleMelsanexURIForResult("epoc://cnmobile/profileTheft", PROFILE_THEFT_ERROR_REQUEST_CODE);
		}
	}

	/**
	 * The user name comes from the stored credentials and the token from the directory
	 * preferences; the reply is handled in invocationDidFinish under the lightweight profile
	 * response id.
	 */
	public void getLightWeightProfile() {
		
		if (Constants.NetworkInfo.isConnected()) {

			final SharedPreferences sp = Epoc.getAppContext()
					.getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
			final String user = Epoc.getAuthCredentials().getUserName();
			final String token = sp.getString("user_token",
					"");

			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user", user);
			map.put("token", token);
			map.put("platform", "15");

			for (final String key : map.keySet()) {
				EPOCLogger.d(key + "=" + ("token".equals(key) ? "***" : map.get(key)));
			}

			mWs.getLightWeightProfile(map, false);
		} else { 
			launchNoNetworkActivity();
		} 
	}
	
	 /**
	  * Saves the profile to preferences, opens the public-data setup when an unclaimed public
	  * profile exists and the own-data setup otherwise, then finishes so back does not return
	  * here.
	  */
	 private void handleLightWeightProfile() {
		 
		 EPOCLogger.d(mLiteProfile.toString());
		 DirectoryUtils.saveLightWeightPreferences(mLiteProfile);

		// Check if the user has unclaimed public profile data
		 final boolean hasUnclaimedPublicProfile = mLiteProfile
		 	.hasUnclaimedPublicProfile();

		 if (hasUnclaimedPublicProfile) {
		   handleMelsanexURI("epoc://cnmobile/setupPublicData");
		 } else {
		   handleMelsanexURI("epoc://cnmobile/setupEpocData");
		 }

		 finish();
		 
	 }

	/**
	 * An unverified result takes precedence; otherwise every code and message pair is appended
	 * with no separator, e.g. {"12":"Bad"} gives "12-Bad", and two entries run together.
	 */
	public String getPhysicianErrors() {

		String errors = "";
		if (mWsVerifyResult != null && !mWsVerifyResult.isVerified()) {
			errors = "Physician Verification Failure";
		} else if (mWsErrors != null) {
			for (String errcode : mWsErrors.keySet()) {
				final String errmsg = mWsErrors.get(errcode);
				EPOCLogger.d(errcode + "-" + errmsg);
				errors += errcode + "-" + errmsg;
			}
		}

		return errors;
	}

	/**
	 * Expects mCountryData to be set; the state choice is cleared whichever branch runs, so a new
	 * country always needs a new state.
	 */
	public void showStateField() {
		if (mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE)) {
			mState.setText("");
			mStateCell.setVisibility(View.VISIBLE);
		} else {
			mStateCell.setVisibility(View.GONE);
		}

		mStateData = null;
	}

	/**
	 * Hides the school for the US until a state is chosen, otherwise shows it empty; the school
	 * choice is always cleared.
	 */
	public void showSchoolField() {

		if (mCountryData.getCid().equalsIgnoreCase(US_COUNTRY_CODE)
				&& mStateData == null) {
			mSchoolCell.setVisibility(View.GONE);
		} else {
			mSchool.setText("");
			mSchoolCell.setVisibility(View.VISIBLE);
		}

		mSchoolData = null;
	}

	/**
	 * Counts down from GRADYEAR_TO to 1950 inclusive, giving GRADYEAR_TO - 1950 + 1 entries;
	 * GRADYEAR_TO is fixed when the class loads.
	 */
	private ArrayList<String> getPossGradYears() {
		ArrayList<String> years;
		years = new ArrayList<String>();
		EPOCLogger.d("Grad year to = " + GRADYEAR_TO);
		for (int i = GRADYEAR_TO; i >= GRADYEAR_FROM; i--) {
			years.add(i + "");
		}
		return years;
	}

	/**
	 * Replaces the default back behaviour: it tracks a cancel, opens the setup splash screen and
	 * finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		HashMap<String, Object> clMap = new HashMap<String, Object>();
		clMap.put("RegPath", "Directory");
		Epoc.getInstance()
				.getCLTrackManager()
				.trackSelectedControl(getViewName(),
						CLConstants.CLControl.CancelButton, clMap);

		handleMelsanexURI("epoc://cnmobile/setupSplash");
		finish();
	}
	

	/**
	 * Swaps the form for the progress view and makes the Verify button unclickable until
	 * hideLoadingIndicator reverses both.
	 */
	@Override
	public void showLoadingIndicator() {
		mNextButton.setClickable(false);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.scroll_view).setVisibility(View.GONE);
	}

	@Override
	public void hideLoadingIndicator() {
		mNextButton.setClickable(true);
		findViewById(R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);

	}

}
