package com.melsanex.commercial.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;

/**
 * Edits last name at enrollment and year graduated. On Done, both are written to the sqlite user
 * record.
 */
public class SamplingYearOfGraduationActivity extends SherlockBaseActivity {
	
	public static final boolean addHomeIcon = false; 
	public static final int menuFlags = 4;
	
	public SamplingYearOfGraduationActivity() {
		super(menuFlags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.esampling_year_graduated_main);
		
        // Change title of screen to reflect verification in progress.
        setTextViewText(R.id.screen_title_name,"Verify Physician Status");
        
        // Get field reference.
        TextView yearGraduated = (TextView) findViewById(R.id.yearGraduated);

        // Get user data from sqlite.
        DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
        if ( user != null ) {
        	// Set last name at enrollment field.
    		if ( user.amaLastName != null ) {
    			((TextView)findViewById(R.id.lastNameAtEnrollment)).setText(user.amaLastName);
    		}
        	
        	// Set year graduated field.
    		if ( user.amaGradYear != null ) {
    			yearGraduated.setText(user.amaGradYear);
    		}

        }
        
  		// Show keyboard.
        yearGraduated.requestFocus();
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which onPause does.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}

	@Override
	protected void onPause() {
		// Hide keyboard.
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before super.onPause so it does not stay open over the next
		// screen.
		inputManager.hideSoftInputFromWindow(((TextView)findViewById(R.id.yearGraduated)).getWindowToken(), 0);
		super.onPause();
	}
	
	public void handleDoneButton(View view) {
		// Save values to sqlite and set Activity.RESULT_OK. 
		
		// Get user data from sqlite.
		DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		if ( user == null ) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		// An empty field does not overwrite the stored value. Clearing a field keeps the old
		// value.
		String lastName = ((TextView)findViewById(R.id.lastNameAtEnrollment)).getText().toString();
		String gradYear = ((TextView)findViewById(R.id.yearGraduated)).getText().toString();

		// Set last name at enrollment field.
		if ( lastName.length() > 0 ) {
			user.amaLastName = lastName;
		}
		
    	// Set year graduated field.
    	if ( gradYear.length() > 0 ) {
    		user.amaGradYear = gradYear;
    	}
    	
    	// Write to sqlite.
    	try {
    		Epoc.getInstance().getSamplingDAO().updateData(user);
		} catch (EPOCException e) {
		    // If the update throws, RESULT_CANCELED is returned. The record in sqlite then keeps its
		    // earlier values.
		    e.logException();
		    setResult(Activity.RESULT_CANCELED);
		    finish();
		    return;
		}
		
		setResult(Activity.RESULT_OK);  
		finish();
	}
	
	public void handleCancelButton(View view) {
		// Nothing has been written to sqlite yet, so simply return cancelled.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        setMenuItemsFlag(menuFlags);
        return super.onPrepareOptionsMenu(menu);
	}
}
