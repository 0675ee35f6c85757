/*
 * Collects the user's first name, last name and phone number and writes them to the stored
 * sampling user record. onCreate fills the fields from any saved values, adds as-you-type phone
 * formatting, focuses the phone field and forces the soft keyboard open. onPause hides the
 * keyboard again. handleDoneButton copies only the non-empty fields into the record, saves it, and
 * finishes with RESULT_OK, or with RESULT_CANCELED if the record is missing or the update fails.
 * Tracking is reported on screen entry and on the Done tap.
 */
package com.melsanex.commercial.activities;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;

public class SamplingPhoneNumberActivity extends SherlockBaseActivity {

	/**
	 * The same view name tags both the appearance event in onCreate and the Done-button event.
	 */
	@Override
	public CLConstants.CLView getViewName() {
		return CLConstants.CLView.SampleVerificationInfoView;
	}
	
	
	public static final int menuFlags = 4;
	public static final boolean addHomeIcon = false;

	public SamplingPhoneNumberActivity() {
		super(menuFlags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
		
		setContentView(R.layout.esampling_phone_number_main);
		
		setTextViewText(R.id.screen_title_name, "Verify Physician Status");
		
		// Set nav button gradient
		findViewById(R.id.doneButton).setBackgroundResource(R.drawable.btn_green_selector);
		
		// Refers to the same R.id.phone field that is pre-filled below and read in
		// handleDoneButton.
		EditText et = (EditText) findViewById(R.id.phone);
		
		// Pre-populate text fields with any previously entered data
		DbESamplingUserData dbUser = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		
		if (dbUser != null) {
			if (dbUser.firstName != null) ((TextView) findViewById(R.id.firstName)).setText(dbUser.firstName);
			if (dbUser.lastName != null) ((TextView) findViewById(R.id.lastName)).setText(dbUser.lastName);
			// Fields whose stored value is null keep the text from the layout.
			if (dbUser.phoneNumber != null) ((TextView) findViewById(R.id.phone)).setText(dbUser.phoneNumber);
		}
		
		// Set up as-you-type phone number formatting
		et.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		
		// Set focus to phone number field and show keyboard
		et.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why onPause
		// hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses the phone field's window token to dismiss the keyboard before the activity leaves
	    // the foreground.
	    imm.hideSoftInputFromWindow(((TextView) findViewById(R.id.phone)).getWindowToken(), 0);
	    
		super.onPause();
	}

	
	public void handleDoneButton(View view) {
		
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.DoneButton);
		
		// Query user table for any previously saved data
		DbESamplingUserData dbUser = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		// Without a record there is nothing to update, so no input is kept.
		if (dbUser == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		// Save new profile setting to the Sampling User Table
		String firstName = ((TextView) findViewById(R.id.firstName)).getText().toString();
		String lastName = ((TextView) findViewById(R.id.lastName)).getText().toString();
		String phoneNumber = ((TextView) findViewById(R.id.phone)).getText().toString();
		
		// An empty field keeps the old stored value, so clearing a field on screen never erases
		// saved data.
		if (firstName.length() > 0)  dbUser.firstName = firstName;
		if (lastName.length() > 0)   dbUser.lastName = lastName;
		if (phoneNumber.length() > 0) dbUser.phoneNumber = phoneNumber;
		
		// A failed update is printed, and the screen closes with RESULT_CANCELED.
		try {
			Epoc.getInstance().getSamplingDAO().updateData(dbUser);
		}
		catch (EPOCException ee) {
			ee.logException();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		// Return to launching activity
		setResult(RESULT_OK);
		// Reached only after updateData has returned without throwing.
		finish();
	}
	
	
	public void handleCancelButton(View view) {
        setResult(RESULT_CANCELED);
		finish();
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       	// Reapplies the same flags on every menu preparation before the base class builds the
       	// menu.
       	setMenuItemsFlag(menuFlags);
       	return super.onPrepareOptionsMenu(menu);
    }
}
