/*
 * Lets the user pick a date of birth and saves it to the stored sampling user record. onCreate
 * reads any saved value in yyyy-MM-dd form and starts the picker on it. The picker's listener
 * writes each picked date into the date text field as "MMMM d, yyyy" and shows a warning when the
 * date is after now. handleDoneButton reads that text field, not the picker, and converts it back
 * to yyyy-MM-dd before updating the record. So a date is saved only if the listener has filled the
 * field.
 */
package com.melsanex.commercial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SamplingDateOfBirthActivity extends SherlockBaseActivity {

	/**
	 * Passed to the base constructor and applied again each time the options menu is prepared.
	 */
	public static final int menuFlags = 4;
	public static final boolean addHomeIcon = false;

	public SamplingDateOfBirthActivity() {
		super(menuFlags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.esampling_date_of_birth_main);
		
		setTextViewText(R.id.screen_title_name, "Date of Birth");
		
		// Stays hidden until the listener sees a picked date later than the current time.
		findViewById(R.id.warning).setVisibility(View.INVISIBLE);
		
		
	    DatePicker picker = (DatePicker) findViewById(R.id.datePicker);
		// Starts at the current date and time, which is used when there is no stored date or it
		// fails to parse.
		Calendar calendar = new GregorianCalendar();

	    // Query user table for any previously saved DOB and use the data, if any, 
	    // to initialize the date picker		
		DbESamplingUserData dbUser = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		
		if (dbUser != null) {
			if (dbUser.dob != null && dbUser.dob.length() > 0) {
				try {
					// dob is stored in server format (yyyy-MM-dd), just do standard date conversion here
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// For example, "1980-03-15" sets the calendar to March 15, 1980, and
					// Calendar.MONTH then reads 2 because months count from zero.
					calendar.setTime(sdf.parse(dbUser.dob));
				}
				catch (ParseException pe) {
					Epoc.log.d("Failed to parse date of birth");
				}			 
			}
		}
		
		// The picker takes zero-based months just as Calendar gives them, so no offset is needed.
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
						// Update text field with date selected
						EditText textView = (EditText)SamplingDateOfBirthActivity.this.findViewById(R.id.date);
						
						// Built at midnight of the chosen day while today carries the current
						// time, so picking today gives no warning and picking tomorrow does.
						Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
						// This pattern and Locale.US must match the parse in handleDoneButton, for
						// example "March 15, 1980".
						SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
				        textView.setText(sdf.format(calendar.getTime()));
						
				        // Check for future date error
				        Calendar today = new GregorianCalendar();
				        View warning = SamplingDateOfBirthActivity.this.findViewById(R.id.warning);
				        if (calendar.after(today)) {
				        	warning.setVisibility(View.VISIBLE);
				        }
						else {
							warning.setVisibility(View.INVISIBLE);
						}		        
					}
				});
		
	}

	/**
	 * Returns RESULT_OK, even when the field is empty or fails to parse and nothing is saved; a
	 * failed update returns RESULT_CANCELED.
	 */
	public void handleDoneButton(View view) {
		// Save the selected date to the sampling user table as server format (yyyy-MM-dd)
		
		DbESamplingUserData dbUser = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
		
		String strDate = ((TextView) findViewById(R.id.date)).getText().toString();
		
		// With no user record or an empty field, nothing is written, but the code still falls
		// through to RESULT_OK.
		if (dbUser != null && strDate != null && strDate.length() > 0) {
			try {
				
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
			    // Text in any other shape throws ParseException, which is only logged before
			    // RESULT_OK is returned.
			    Date date = sdf.parse(strDate);
			    
			    // Re-formats to the stored form, so "March 15, 1980" becomes "1980-03-15".
			    sdf = new SimpleDateFormat("yyyy-MM-dd");
				dbUser.dob = sdf.format(date);
	
				Epoc.getInstance().getSamplingDAO().updateData(dbUser);
			}
			catch (ParseException pe) {
				Epoc.log.d("Failed to parse date of birth");
			}
			catch (EPOCException ee) {
				ee.logException();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		}
		
		setResult(RESULT_OK);
		finish();	
	}
	
	public void handleCancelButton(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       	setMenuItemsFlag(menuFlags);
       	return super.onPrepareOptionsMenu(menu);
    }
}
