/*
 * Shows the user's physician-verification form, fills it from the sqlite user record and the
 * default SharedPreferences, and runs a chain of web-service calls to verify the user. Tapping a
 * field opens another screen, and when one returns RESULT_OK, onActivityResult reloads the fields
 * and recolors the done button from a silent validation. handleDoneButton validates the form and
 * then, depending on hasMe, starts either a credential-for-state request or an Ecomm verification.
 * invocationDidFinish receives each reply, may start the next call, and sets RESULT_OK and
 * finishes only after a credential reply with no error texts. mActivityRestarted links onRestart
 * to onStart so that screen-entry tracking runs only on a fresh start.
 */
package com.melsanex.commercial.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.net.response.EcommAMAVerifyResponse;
import com.melsanex.commercial.net.response.GetCredentialResponse;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.tracking.ESamplingEventTracker;
import com.melsanex.commercial.tracking.TrackingConstants;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Each ESamplingWebServiceManager created here gets this activity, and replies are handled in
 * invocationDidFinish.
 */
public class SamplingVerifyPhysicianStatusActivity extends SherlockBaseActivity implements WebServiceInvocationListener {
	
	private static final String TAG = "SamplingVerifyPhysicianStatusActivity";
	/**
	 * showHideStateField compares user.amaCountryId with this value, and a match keeps the
	 * state-of-school row visible.
	 */
	private static final String UNITED_STATES_ID = "010";
	public static final int VERIFICATION_REQUEST_CODE = 12131;
	
	public static final boolean addHomeIcon = false;
	/**
	 * Passed to the base constructor and applied again in onPrepareOptionsMenu.
	 */
	public static final int menuFlags = 4;
	/**
	 * Set by onRestart, then read and cleared by onStart.
	 */
	private boolean mActivityRestarted;
	
	public SamplingVerifyPhysicianStatusActivity() {
		super(menuFlags);
	}

	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		// A newly created instance always counts as a fresh entry for tracking in onStart.
		mActivityRestarted = false;
		setContentView(R.layout.esampling_non_ama_verification_main);
        
        // Change title of screen to reflect verification in progress.
        setTextViewText(R.id.screen_title_name,"Verify Physician Status");
        
        // Must follow setContentView because it looks up views by id.
        setFieldsFromUserData();
        
        // Show/hide the customer support button based on the "extraInfo" extra.
        boolean customerSupportButtonVisible = false;
        final Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
        	// parseBoolean yields true only for "true" in any case, so a missing "extraInfo"
        	// (null) or any other text hides the button.
        	customerSupportButtonVisible = Boolean.parseBoolean(extras.getString("extraInfo"));
        }
        View suportButton = findViewById(R.id.customerSupport);
        if ( customerSupportButtonVisible ) {
        	suportButton.setVisibility(View.VISIBLE);
        } else {
        	suportButton.setVisibility(View.GONE);
        }
	}
    
	@Override
	public void onRestart() {
		super.onRestart();
		// Android calls onRestart before onStart when a stopped activity comes back, so the flag
		// is already set when onStart reads it.
		mActivityRestarted = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        // If this screen is re-entered during an active session, we don't log start for 
        // the following event because the screen is being returned to with selection from 
        // this screen resulting in a restart cycle.
        
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
        
        if(!mActivityRestarted) {
        	// Track entrance to non-ama verification screen #244.
    		ESamplingEventTracker.getInstance().cleanThrownFromData();
    		ESamplingEventTracker.getInstance().trackScreenEnter(244);
    		
    		// Track choice of using ME or non-ME verification associates "thrown from" value recorded 
    		// in step above.
    		// get questionID = 100 (ME), questionID = 101 (non-ME)
    		DbESamplingUserData user = CommercialUtil.currentUser();
    	    // With no user, screen entry is still tracked but the ME or non-ME choice is not.
    	    if ( user != null ) {
    	        if ( user.hasMe )
    	        	ESamplingEventTracker.getInstance().trackAdditionalVerification(TrackingConstants.AdditionalVerificationIds.kUSER_ALREADY_HAS_ME_NUMBER);
    	        else
    	        	ESamplingEventTracker.getInstance().trackAdditionalVerification(TrackingConstants.AdditionalVerificationIds.kUSER_NEEDS_ME_VERIFICATION);

    	    }
        }
        // Cleared so that the next onStart not preceded by onRestart tracks entry again.
        mActivityRestarted = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so an OK result from any child screen reloads the form,
		// while any other result leaves it as it is.
		if ( resultCode == Activity.RESULT_OK ) {
			setFieldsFromUserData();
			View doneButton = findViewById(R.id.doneButton);
			// silent is true, so no dialog appears here, and green means handleDoneButton's
			// validation would currently pass.
			if ( validateFormData(true) ) {
				doneButton.setBackgroundResource(R.drawable.btn_green_selector);
			} else {
				doneButton.setBackgroundResource(R.drawable.btn_grey_selector);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Four abbreviations map to full names, and any other value is returned unchanged, e.g. "PR"
	 * gives "Puerto Rico" and "CA" gives "CA". Hashtable rejects a null key, so both callers check
	 * for null first.
	 */
	private String stateDisplayName( String abbr ) {
		Hashtable<String, String> names = new Hashtable<String, String>();
		names.put("DC","District of Columbia");
		names.put("GU","Guam");
		names.put("PR","Puerto Rico");
		names.put("VI","U.S. Virgin Islands");
		String stateName = names.get(abbr);
		if ( stateName == null ) {
			stateName = abbr;
		}
		return stateName;
	}
	
	/**
	 * License state, country and school name come from the default SharedPreferences. Phone, state
	 * of school, last name, graduation year and date of birth come from the user record. A null
	 * value leaves whatever text the view already shows.
	 */
	private void setFieldsFromUserData() {
		// Get user data from sqlite.
		DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		// With no user, none of the fields is set, but the two visibility updates at the end still
		// run.
		if ( user != null ) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

			// License State
			String licenseState = settings.getString("LicenseState",null);
			if ( licenseState != null ) {
				((TextView)findViewById(R.id.state)).setText(stateDisplayName(licenseState));
			}
			
			// Set phone number field.
			if ( user.phoneNumber != null ) {
				((TextView)findViewById(R.id.phone)).setText(user.phoneNumber);
			}
			
			// Country of school.
			String country = settings.getString("CountryOfSchool", null);
			if ( country != null ) {
				((TextView)findViewById(R.id.countryOfSchool)).setText(country);
			}

			// State of school.
			if ( user.amaStateAbbr != null ) {
				((TextView)findViewById(R.id.stateOfSchool)).setText(stateDisplayName(user.amaStateAbbr));
			}
			
			// School name.
			String schoolName = settings.getString("SchoolName", null);
			if ( schoolName != null ) {
				((TextView)findViewById(R.id.schoolName)).setText(schoolName);
			}
			
			// Set last name at enrollment field.
			if ( user.amaLastName != null ) {
				((TextView)findViewById(R.id.lastNameAtEnrollment)).setText(user.amaLastName);
			}
			
			// Set year graduated field.
			if ( user.amaGradYear != null ) {
				((TextView)findViewById(R.id.yearGraduated)).setText(user.amaGradYear);
			}

			// DOB.
			if ( user.dob != null && user.dob.length() > 0 ) {
				try {
					// Parse the date value returned by the server.
					SimpleDateFormat inputFormatter = new SimpleDateFormat( "yyyy-MM-dd" );
					// For example "1980-03-07" is parsed and shown as "March 7, 1980"; the month
					// name follows the device's default locale.
					Date d = inputFormatter.parse(user.dob);
					
					// Display the date in the page.
					SimpleDateFormat outputFormatter = new SimpleDateFormat("MMMM d, yyyy");
					((TextView)findViewById(R.id.dateOfBirth)).setText(outputFormatter.format(d));
				} catch ( ParseException pe ) {
				    // On a parse failure the date field keeps its previous text.
				    Epoc.log.d("Failed to parse date of birth");
				}
			}
		}
		
		// Show medical school fields only for users without an ME number.
		showHideMedicalSchoolFields();
		
		// Show or hide the state field based on the selected country of school.
		showHideStateField();
	}
	
	/**
	 * The order is: tracking, a connectivity check, the DAO and user lookup, then validation,
	 * which may show a dialog. Only then are the loading dialog and the request started. Offline,
	 * a retry dialog is shown instead.
	 */
	public void handleDoneButton(View view) {
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.DoneButton);
		if ( Constants.NetworkInfo.isConnected() ) {
			if ( Epoc.getInstance().getSamplingDAO() != null ) {

				// Get user data from sqlite.
				DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
				if ( user != null ) {
				
					// Validate required fields.
					if ( validateFormData(false) ) {
						// Kick off verification over the wire.
						showLoadingDialog();
						
						// Verification depends on whether or not the user has ME number.
						if ( user.hasMe ) {
							// User has ME#.  Get credential state using ME.
							Log.d(TAG,"User has ME; get state credential");
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
							String licenseState = settings.getString("LicenseState",null);
							// validateFormData(false) has already required a non-empty license
							// state, so the request gets a value.
							new ESamplingWebServiceManager(this).getCredentialForState(licenseState, true);
						} else {
							// User doesn't have ME#.  Perform AMA verification using Ecomm function.
							Log.d(TAG,"User doesn't has ME; verify AMA using Ecomm");
							new ESamplingWebServiceManager(this).performEcommAMAVerificationWithUserData(user, true);
						}
					}
				}
			}
		} else {
			// Retry calls handleDoneButton again with the same view, so connectivity is re-checked
			// and the dialog can reappear.
			final View retryView = view;
			CommercialUtil.showRetryCancelDialog(SamplingVerifyPhysicianStatusActivity.this, "Internet Connection Required", "We are unable to complete your request. Please try again when your device can connect to the internet.", 
					new CommercialUtil.ErrorDialogClickHandler() {
						public void onClick() {
							SamplingVerifyPhysicianStatusActivity.this.handleDoneButton(retryView);
						}
					}, new CommercialUtil.ErrorDialogClickHandler() {
						// Cancel only dismisses the dialog, and the screen stays open.
						public void onClick() {
						}
					});
		}
	}
	
	public void handleCancelButton( View view ) {
		// Track thrown from screen.
		ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99/*take thrown number from current question id*/, 244);
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.CancelButton);
		// The caller receives RESULT_CANCELED, as it does when verification fails.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void handlePhoneNumberField( View view ) {
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.Phone);
		// If the phone screen returns RESULT_OK, onActivityResult reloads the form.
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/phoneNumber"));
	}
	
	public void handleStateField( View view ) {
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.LicenseState);
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/stateLicensePicker"));
	}

	public void handleCountryOfSchoolField( View view ) {
		// The country, state and school-name fields share one navigation item, and the label
		// passed as the second argument tells them apart.
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/verificationList"), "Country of School");
	}
	
    public void handleStateOfSchoolField( View view ) {
    	handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/verificationList"), "State of School");
	}
    
    public void handleSchoolNameField( View view ) {
		// Only the school-name list checks connectivity first; offline it uses the same retry
		// pattern as handleDoneButton.
		if ( Constants.NetworkInfo.isConnected() ) {
			handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/verificationList"), "School Name");
		} else {
			final View retryView = view;
			CommercialUtil.showRetryCancelDialog(SamplingVerifyPhysicianStatusActivity.this, "Internet Connection Required", "We are unable to complete your request. Please try again when your device can connect to the internet.", 
					new CommercialUtil.ErrorDialogClickHandler() {
						public void onClick() {
							SamplingVerifyPhysicianStatusActivity.this.handleSchoolNameField(retryView);
						}
					}, new CommercialUtil.ErrorDialogClickHandler() {
						public void onClick() {
						}
					});
		}
	}

	public void handleLastNameAtEnrollmentField( View view ) {
		// Last name and graduation year both open the same nameAndYear item.
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/nameAndYear"));
	}
	
	public void handleYearGraduatedField( View view ) {
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/nameAndYear"));
	}
	
	public void handleDateOfBirthField( View view ) {
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://esampling/dateOfBirth"));
	}

    public void handleCustomerSupportButton( View view ) {
		handleNavigationItem(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://help/support"));
    }
    
    private void showHideMedicalSchoolFields() {
    	View schoolGradLayout = findViewById(R.id.medicalSchool);
    	DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		// A null user shows the medical-school section, like a user without an ME number.
		if ( user != null && user.hasMe ) {
	    	// Country of school is not needed for ME.
			schoolGradLayout.setVisibility(View.GONE);
		} else {
			schoolGradLayout.setVisibility(View.VISIBLE);
		}
    }
    
    private void showHideStateField() {
    	View layout = findViewById(R.id.stateOfSchoolField);
    	DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
    	// The row is hidden only when amaCountryId is non-null and differs from UNITED_STATES_ID;
    	// a null user or a null id keep it visible.
    	if ( user == null || user.amaCountryId == null || user.amaCountryId.equals(UNITED_STATES_ID) ) {
			layout.setVisibility(View.VISIBLE);
    	} else {
    		layout.setVisibility(View.GONE);
		}
    }
	
	/**
	 * The ME path is a credential reply (id 5), which ends the screen on success. The non-ME path
	 * is an Ecomm reply (id 8), which on success starts getUserInfo. The id-6 reply then asks for
	 * credentials for ME users. The loading dialog is closed first, and each follow-up call
	 * reopens it.
	 */
	public void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error)
	{
		closeLoadingDialog();

		
		// Replies with this id are cast to EcommAMAVerifyResponse.
		if ( response.getId() == 8 ) {
			Log.d(TAG,"Got RESPONSE_AMA_VERIFY");
			
			try {
				// ErrorMsg and ReasonMsg carry errors returned by the server.
				String errorMsg = ((EcommAMAVerifyResponse)response).getErrorMsg();
				String reasonMsg = ((EcommAMAVerifyResponse)response).getReasonMsg();
				String eCommReturnMsg = ((EcommAMAVerifyResponse)response).getResult(); //eComm result msg
				
				// A null error code is treated the same as EpocEssNoError.
				if ( error == null || error == EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError ) {
					// Success needs both errorMsg and reasonMsg empty; the result text is used
					// only to build the failure message.
					if ( CommercialUtil.isNullOrZeroLenString(errorMsg) && CommercialUtil.isNullOrZeroLenString(reasonMsg) ) { 
						// Non-ME verification was successful.  Fetch the user info.
						showLoadingDialog();
						new ESamplingWebServiceManager(this).getUserInfo(true);
					} else {
						String alertMsg = "";
						if ( eCommReturnMsg != null && eCommReturnMsg.length() > 0 ) {
							alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: " + eCommReturnMsg + ")";
						} else {
							alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: No result from verification request).";
						}
						// The reason shown is the eComm result text, or a fixed fallback when that
						// text is null or empty.
						CommercialUtil.showErrorDialog(error, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
					}
				} else {
					
					// Only the out-of-space case passes true as the third argument to
					// showErrorDialog.
					if ( error == EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError ) {
						String alertMsg = "We were not able to verify your physician status at this time due to an out of space problem.  Please try again later.";
						CommercialUtil.showErrorDialog(error, this, true, "Physician Verification", alertMsg, null, null, false, null, null);
					} else {
						String alertMsg = "We were not able to verify your physician status at this time due to a network or server problem.  Please try again later.";
						CommercialUtil.showErrorDialog(error, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
					}
				}
			} catch ( Exception e ) {
				// Any exception in this branch, such as a failing cast, is only printed; the
				// loading dialog is already closed and no dialog is shown.
				e.printStackTrace();
			}
		} else if ( response.getId() == 6 ) {
			Log.d(TAG,"Got RESPONSE_GET_USER_INFO");
			// The failure dialog here gets null instead of the error code.
			if ( error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError ) {
				String alertMsg = "We are unable to verify your physician status. Please verify your information and try again.";
				CommercialUtil.showErrorDialog(null, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
			} else {
				
				// Check if user has an ME number.
				DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
				// Only ME users continue to the credential request; any other case shows an error
				// naming the missing ME number.
				if ( user != null && user.hasMe ) {
					// User has an ME number.  Make a call to getCredentialForState.
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
					String licenseState = settings.getString("LicenseState",null);
					showLoadingDialog();
					new ESamplingWebServiceManager(this).getCredentialForState(licenseState, true);
				} else {
					// User does not have an ME number, but somehow this call was initiated.  Show error to user.
					String alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: User does not have an ME number).";
					CommercialUtil.showErrorDialog(error, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
				}
			}
		} else if ( response.getId() == 5 ) { 
			Log.d(TAG,"Got RESPONSE_GET_CREDENTIAL_STATE");
			// Both casts run before the error check, so replies with this id are cast to
			// GetCredentialResponse.
			String errorMsg = ((GetCredentialResponse)response).getErrorMsg();
			String reasonMsg = ((GetCredentialResponse)response).getReasonMsg();
			if ( error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError ) {
				// The error's own msg() text becomes the reason and is also logged.
				String alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: " + error.msg() + ")";
				Log.e(TAG, alertMsg);
				CommercialUtil.showErrorDialog(null, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
			} else {
				
				// Only this branch sets RESULT_OK and finishes, so it is the one way a caller
				// learns verification succeeded.
				if ( CommercialUtil.isNullOrZeroLenString(errorMsg) && CommercialUtil.isNullOrZeroLenString(reasonMsg) ) {
					// Verification was successful.
					setResult(Activity.RESULT_OK);

					// Track thrown from screen.
					ESamplingEventTracker.getInstance().trackLinkThrownFromPrevScrn(99/*take thrown number from current question id*/, 244);

					finish();
				} else {
					// Display errors returned from server.
					String alertMsg = "We are unable to verify your physician status. Please verify your information and try again.";
					// errorMsg takes priority over reasonMsg. Two known texts, compared ignoring
					// case, get tailored messages, and any other errorMsg is shown verbatim.
					if ( !CommercialUtil.isNullOrZeroLenString(errorMsg) ) {
						// Handle the error.
						if ( errorMsg.equalsIgnoreCase("Cannot Find Practitioner") ) {
							alertMsg = "We were not able to verify your physician status. Please try again and ensure that your first and last names are spelled correctly and do not contain middle initial or suffix. If the error persists, please contact ExampleCo support for assistance at 800-555-0100 or support@exampleco.example.";
						} else if ( errorMsg.equalsIgnoreCase("License is Expired") ) {
							alertMsg = "Our records indicate that your state medical license is expired.\n\nIf this is not the case, please contact ExampleCo support at 800-555-0101 or support@exampleco.example.";
						} else {
							// Just display the error.
							alertMsg = errorMsg;
						}
					} else if ( !CommercialUtil.isNullOrZeroLenString(reasonMsg) ){
						alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: " + reasonMsg + ")";
					} else {
						alertMsg = "We are unable to verify your physician status. Please verify your information and try again.\n\n(Reason: No result from verification request).";
					}
					CommercialUtil.showErrorDialog(error, this, false, "Physician Verification", alertMsg, null, null, false, null, null);
				}
			}
		}
	}
	
	/**
	 * Appends a newline, four spaces and the text of the prompt view when value is null or its
	 * text is empty. Passing null always appends, which lets the format checks reuse the prompt
	 * labels.
	 */
	private void checkEmptyField( Object value, int stringViewId, StringBuilder errorLog ) {
		if ( value == null || value.toString().length() == 0 ) {
			errorLog.append("\n    ");
			errorLog.append(((TextView)findViewById(stringViewId)).getText());
		}
	}
	
	/**
	 * Returns true only when a user exists and both passes succeed. Pass one lists empty required
	 * fields; ME users need only phone and license state. Pass two checks formats. With silent set
	 * to false, a failing pass shows its list in a dialog, e.g. an empty phone gives "Required
	 * fields:" followed by the indented phone prompt.
	 */
	public boolean validateFormData( boolean silent ) {
		boolean valid = false;
		DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));

		if ( user != null ) {

			StringBuilder errorLog = new StringBuilder();
			
			// Phone number field.
			checkEmptyField(user.phoneNumber, R.id.phonePrompt, errorLog);
			
			// License state field.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			String licenseState = settings.getString("LicenseState",null);
			checkEmptyField(licenseState, R.id.statePrompt, errorLog);
			
			// Non-ME fields.
			if ( user.hasMe == false ) {
				
				String country = settings.getString("CountryOfSchool", null);
				checkEmptyField(country, R.id.countryOfSchoolPrompt, errorLog);
				
				checkEmptyField(user.amaStateAbbr, R.id.stateOfSchoolPrompt, errorLog);
				
				String schoolName = settings.getString("SchoolName", null);
				checkEmptyField(schoolName, R.id.schoolNamePrompt, errorLog);
				
				checkEmptyField(user.amaLastName, R.id.lastNameAtEnrollmentPrompt, errorLog);
				checkEmptyField(user.amaGradYear, R.id.yearGraduatedPrompt, errorLog);

				// A null date of birth stays null, so checkEmptyField flags it as empty.
				checkEmptyField(user.dob == null ? null : user.dob.toString(), R.id.dateOfBirthPrompt, errorLog);
			}

			// Format checks run only after every required field is non-empty, which is why the
			// phone number can be read below without a null check.
			if ( errorLog.length() > 0 ) {
				if ( !silent ) {
					errorLog.insert(0, "Required fields:");
					CommercialUtil.showErrorDialog(null, this, false, "Physician Verification", errorLog.toString(), null, null, false, null, null);
				}
			} else {
			
				// Field validation.
				errorLog = new StringBuilder();
				
				// Validate phone number.
				if ( user.phoneNumber.length() < 5 ||
						!PhoneNumberUtils.isGlobalPhoneNumber(user.phoneNumber) ||
						!(user.phoneNumber.matches("[-() 0-9]+")) ) {   //matches all digits 0-9 and "-", "(", ")".  spaces" ".
					// Passing null forces the phone prompt into the invalid-fields list.
					checkEmptyField(null, R.id.phonePrompt, errorLog);
				}
				
				// Valid year graduated....
				if ( !user.hasMe) {
					// amaGradYear is already known to be non-empty here.
					int gradYear = Integer.valueOf(user.amaGradYear);
					GregorianCalendar d = new GregorianCalendar();
					int currentYear = d.get(Calendar.YEAR);
					// Years from 1900 to the current year pass; for example, in 2024 the value
					// 2025 is rejected and 2024 is accepted.
					if ( gradYear < 1900 || gradYear > currentYear ) {
						checkEmptyField(null, R.id.yearGraduatedPrompt, errorLog);
					}
				}
				
				if ( errorLog.length() > 0 ) {
					if ( !silent ) {
						errorLog.insert(0, "Invalid fields:");
						CommercialUtil.showErrorDialog(null, this, false, "Physician Verification", errorLog.toString(), null, null, false, null, null);
					}
				} else {
					// Reached only when both passes leave errorLog empty.
					valid = true;
				}
			}

		}

		return valid;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        // Applies the menu flags again each time the menu is prepared.
        setMenuItemsFlag(menuFlags);
        return super.onPrepareOptionsMenu(menu);
	}
	
    @Override
    public CLConstants.CLView getViewName() {
		// Tracking calls in this class report this view name.
		return CLConstants.CLView.SampleVerificationView;
	}
}
