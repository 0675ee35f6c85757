/*
 * Lets the user edit a weekly update schedule: seven day checkboxes, an hour and minute field, an
 * AM/PM spinner and an on/off box. initActionBar binds the views, then loadScheduleState copies
 * the stored ScheduleSettings into them and keeps a snapshot to compare against. On save, back or
 * an options item, checkAndSave validates the fields, compares them with the snapshot and, when
 * anything differs, stores the settings, reschedules the next sync and sends tracking events.
 * Change flags are only ever set, never cleared, so they tell later key and menu handlers to show
 * the "Schedule Saved" dialog or finish.
 */
package com.melsanex.activities.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.schedule.ScheduleSettings;
import com.melsanex.core.schedule.SyncScheduler;

/**
 * Update scheduling screen.
 */
public class UpdateScheduledActivity extends BaseActivity implements OnClickListener {
	/**
	 * Indexed like dayBoxes, 1 for Sunday to 7 for Saturday; slot 0 is unused.
	 */
	private static final char dayLetters[] = {' ', 'D', 'M', 'T', 'W', 'R', 'F', 'S'}; 

	private TextView updateText;
	private TextView separatorText;
	private TextView hourField;
	private TextView minuteField;
	private Spinner ampmSpinner;
	private CheckBox scheduleOnBox;

	/**
	 * Snapshot from loadScheduleState; checkAndSave compares the views with it to set the change
	 * flags.
	 */
	private Boolean[] savedDays; 
	private String savedHour;
	private String savedMinute;
	private int savedAmPmPosition;
	private boolean savedScheduleOn;
	private final int ampmDialogId = -1;
	private final int saveDialogId = -2;
	
	public UpdateScheduledActivity() {
		super(true);
	}
	
	/**
	 * Slot 0 stays null, which is why the loops over the whole array check for null.
	 */
	private CheckBox[] dayBoxes = new CheckBox[8];
	private boolean daysChanged = false;
	private boolean hourChanged = false;
	private boolean minuteChanged = false;
	private boolean scheduleToggleChanged = false;
	private boolean savePrompted = false;

	/**
	 * Joins the letters of the checked days in Sunday-to-Saturday order; for example, Monday and
	 * Wednesday checked give "MW", and no days give "".
	 */
	private String getSelectedDaysString() {
		StringBuilder daysString = new StringBuilder();
		for (int i=1; i<=7; ++i) {
			if (dayBoxes[i].isChecked())
				daysString.append(dayLetters[i]);
		}
		
		return daysString.toString();
	}
	
	/**
	 * Empty fields are filled first, hour with "2" and minute with "00", so the parse below never
	 * sees an empty string. Returns false when the hour is outside 1 to 12 or the minute outside 0
	 * to 59; for example "0" hours fails.
	 */
	private boolean validateAndFixTime() {
		if ((hourField.getText() == null) || (hourField.getText().toString().equals("")))
			hourField.setText("2");

		if ((minuteField.getText() == null) || (minuteField.getText().toString().equals("")))
			minuteField.setText("00");

		int hr  = Integer.parseInt(hourField.getText().toString());
		int min = Integer.parseInt(minuteField.getText().toString());
		if ((hr < 1) || (hr > 12) || (min < 0) || (min > 59)) {
			// Only with the schedule off is the bad hour overwritten; with it on, the caller
			// decides, and refreshScheduleViews then picks a random time.
			if (!scheduleOnBox.isChecked()) {
				// when the schedule is off, reset the hour to its default value
				hourField.setText("2");
			}
			return false;
		}
		
		return true;
	}

	private void loadScheduleState() {
		ScheduleSettings ss = ScheduleSettings.getInstance();
		ss.load();
		ss.updateViews(dayBoxes, hourField, minuteField, ampmSpinner, scheduleOnBox);
		
		// remember state
		savedDays = new Boolean[8];
		for (int i=1; i<dayBoxes.length; ++i) {
			savedDays[i] = dayBoxes[i].isChecked();
		}
		savedHour = hourField.getText().toString();
		savedMinute = minuteField.getText().toString();
		savedAmPmPosition = ampmSpinner.getSelectedItemPosition();
		savedScheduleOn = scheduleOnBox.isChecked();
		
		// Runs after the snapshot, so a random day or time chosen here differs from the saved
		// state and counts as a change at the next save.
		refreshScheduleViews();
	}

	/**
	 * With isDialogContext true, a missing day or bad time shows error dialog 24 or 25 and returns
	 * false. With it false, the same problems return true without saving, so callers leave without
	 * storing the invalid schedule.
	 */
	private boolean checkAndSave(boolean isDialogContext) {
		boolean isDayChecked = false;
		for (CheckBox box : dayBoxes)
			if (box != null && box.isChecked()) {
				isDayChecked = true;
				break;
			}
			
		if (!isDayChecked && scheduleOnBox.isChecked()) {
			if (isDialogContext) {
				showDialogSafely(24);
				return false;
			} else {
				return true;
			}
		}

		// validateAndFixTime runs even when the schedule is off, because the check comes before
		// the &&, so empty fields are still filled.
		if (!validateAndFixTime() && scheduleOnBox.isChecked()) {
			if (isDialogContext) {
				showDialogSafely(25);
				return false;
			} else {
				return true;
			}
		}

		// check what kind of changes we have
		for (int i=1; i<=7; ++i)
			if (savedDays[i] != dayBoxes[i].isChecked())
				daysChanged = true;

		if (!savedHour.equals(hourField.getText().toString()) ||
			(savedAmPmPosition != ampmSpinner.getSelectedItemPosition()))
			hourChanged = true;

		if (!savedMinute.equals(minuteField.getText().toString()))
			minuteChanged = true;

		if (savedScheduleOn != scheduleOnBox.isChecked())
			scheduleToggleChanged = true;
		
		if (daysChanged || hourChanged || minuteChanged || scheduleToggleChanged) {
			// first save all the settings
			ScheduleSettings ss = ScheduleSettings.getInstance();
			ss.saveFromViews(dayBoxes, hourField, minuteField, ampmSpinner, scheduleOnBox);
			ss.save();
			
			// The scheduler runs only after the new settings have been saved.
			SyncScheduler sche = new SyncScheduler(this);
			sche.scheduleNextUpdate();
			sche.clearContext();

			// then report what changed
			saveScheduleChanges();
		}
		
		return true;
	}
	
	/**
	 * Hides every time and day control while the schedule is off. When it is on, it also makes
	 * sure at least one day and a valid time are set.
	 */
	private void refreshScheduleViews() {
		int visibility = scheduleOnBox.isChecked() ? View.VISIBLE : View.GONE;
		scheduleOnBox.setText(scheduleOnBox.isChecked() ? "Scheduled Update is on" : "Turn on Scheduled Update");
		updateText.setVisibility(visibility);
		separatorText.setVisibility(visibility);
		hourField.setVisibility(visibility);
		minuteField.setVisibility(visibility);
		ampmSpinner.setVisibility(visibility);
		dayBoxes[1].setVisibility(visibility);
		dayBoxes[2].setVisibility(visibility);
		dayBoxes[3].setVisibility(visibility);
		dayBoxes[4].setVisibility(visibility);
		dayBoxes[5].setVisibility(visibility);
		dayBoxes[6].setVisibility(visibility);
		dayBoxes[7].setVisibility(visibility);
		
		if (scheduleOnBox.isChecked()) {
			// check if no days are picked
			boolean daysValid = false;
			for (CheckBox box : dayBoxes)
				if (box != null && box.isChecked()) {
					daysValid = true;
					break;
				}
			
			if (!daysValid) {
				// simply select a random day for the user
				int num = (int)(Math.random() * 7 + 1);  //  Select day of week 1..7
				dayBoxes[num].setChecked(true);
			}
			if (!validateAndFixTime()) {
				// generate a random time for user to start
				int n = (int)(Math.random() * 5 * 60);  //  number of minutes after 12:00 AM
				int hr  = n / 60;
				int min = n - hr * 60; 
				hr = (hr == 0) ? 12 : hr;  // just a convention of how to put midnight
				hourField.setText(Integer.toString(hr));
				minuteField.setText(Integer.toString(min));
				ampmSpinner.setSelection(0);
				
			}
		}
	}
	
	/**
	 * Sends one tracking event per changed item; a change to the on/off box alone sends nothing.
	 */
	private void saveScheduleChanges() {
		String url;
		// Turns the 12-hour entry into 0 to 23: "12" with spinner position 0 gives 0, "12" with
		// position 1 gives 12, and "3" with position 1 gives 15.
		int hour = Integer.valueOf( hourField.getText().toString()) % 12;
		if (ampmSpinner.getSelectedItemPosition() == 1)
			hour += 12;
		
		if (hourChanged) {
			url = "epoc://update/twu?".concat("view=hour").concat("&").concat("select=" + hour);
			Epoc.getInstance().getTrackingManager().trackEvent(url);
		}

		if (minuteChanged) {
			url = "epoc://update/twu?".concat("view=minute").concat("&").concat("select=" + minuteField.getText());
			Epoc.getInstance().getTrackingManager().trackEvent(url);
		}
		
		if (daysChanged) {
			String dayStr = getSelectedDaysString();
			url = "epoc://update/twu?".concat("view=days").concat("&").concat("select=" + dayStr);
			Epoc.getInstance().getTrackingManager().trackEvent(url);
		}
	}
	
	@Override
	protected void initActionBar(Bundle state) {
		super.initActionBar(state);
		setContentView(R.layout.update_scheduled);
		updateText = (TextView) findViewById(R.id.update_sheduled_text);
		separatorText = (TextView) findViewById(R.id.update_sheduled_separator);
		hourField = (TextView) findViewById(R.id.update_sheduled_hour);
		minuteField = (TextView) findViewById(R.id.update_sheduled_minute);
		// Mode 0 filters hour input and mode 1 filters minute input.
		hourField.setKeyListener(new TimeDigitsKeyListener(0));
		minuteField.setKeyListener(new TimeDigitsKeyListener(1));
		ampmSpinner = (Spinner) findViewById(R.id.update_schedule_ampm);
		((Button) findViewById(R.id.update_schedule_btn)).setOnClickListener(this);
		dayBoxes[1] = (CheckBox) findViewById(R.id.update_check_sunday);
		dayBoxes[2] = (CheckBox) findViewById(R.id.update_check_monday);
		dayBoxes[3] = (CheckBox) findViewById(R.id.update_check_tuesday);
		dayBoxes[4] = (CheckBox) findViewById(R.id.update_check_wednesday);
		dayBoxes[5] = (CheckBox) findViewById(R.id.update_check_thursday);
		dayBoxes[6] = (CheckBox) findViewById(R.id.update_check_friday);
		dayBoxes[7] = (CheckBox) findViewById(R.id.update_check_saturday);
		scheduleOnBox = (CheckBox) findViewById(R.id.update_check_scheduleOn);
		scheduleOnBox.setOnClickListener(this);
		// Must run last, since it reads and writes every view bound above.
		loadScheduleState();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_check_scheduleOn: {
			refreshScheduleViews();
		} break;
		case R.id.update_schedule_ampm: {
			showDialogSafely(ampmDialogId);
		} break;
		// A failed validation with no earlier changes leaves the screen open with the error
		// dialog. A saved change shows the "Schedule Saved" dialog, whose OK or cancel finishes
		// the activity, and a save with nothing changed finishes at once.
		case R.id.update_schedule_btn: {
			boolean noErrors = checkAndSave(true);
			
			if (daysChanged || hourChanged || minuteChanged || scheduleToggleChanged) {
				savePrompted = true;
				showDialogSafely(saveDialogId);
			}
			
			if (noErrors && !daysChanged && !hourChanged && !minuteChanged && !scheduleToggleChanged)
				finish();
		} break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		
		switch(id) {
			case saveDialogId:
				builder = new AlertDialog.Builder(this);
		    	builder.setMessage("Schedule Saved")
		    	       .setCancelable(true)
		    	       .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {		    	 
		    	           public void onClick(DialogInterface dialog, int id) {
		    	        	   dismissDialogSafely(saveDialogId);
		    	        	   finish();
			    	       }
		    	       });
		    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {                
		    	    public void onCancel(DialogInterface dialog) {
		    	    	dismissDialogSafely(saveDialogId);
	    	        	finish();
		    	    }
				});
				return rememberDialog(id, builder.create());
				
			case 24: {
				// no days are selected
				builder = new AlertDialog.Builder(this);
		    	builder.setTitle("Error")
		    	   .setMessage("A minimum of 1 day must be selected for the update schedule to be saved")
		    	   .setCancelable(true)
		    	   .setPositiveButton(R.string.okButton, null);
				return rememberDialog(id, builder.create());
			}
			
			case 25: {
				// invalid schedule time
				builder = new AlertDialog.Builder(this);
		    	builder.setTitle("Error")
		    	   .setMessage("Wrong schedule time")
		    	   .setCancelable(true)
		    	   .setPositiveButton(R.string.okButton, null);
				return rememberDialog(id, builder.create());
			}
		}
		
		return super.onCreateDialog(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// checkAndSave(false) never shows the error dialogs and returns true on every path, so
			// an invalid schedule with no earlier change just closes the screen.
			boolean noErrors = checkAndSave(false);
	
			if (daysChanged || hourChanged || minuteChanged || scheduleToggleChanged) {
				// The first back press after a change shows the saved dialog; a second press
				// finishes without waiting for it.
				if (!savePrompted) {
		    		savePrompted = true;
		    		showDialogSafely(saveDialogId);
		    	} else {
		    		finish();
		    	}
			}
				
			
			if (noErrors && !daysChanged && !hourChanged && !minuteChanged && !scheduleToggleChanged)
				finish();
			// The back key is always consumed here, so the base class never handles it.
			return true;
		} else { 
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!checkAndSave(false))
			return false;
		
		// A changed schedule shows the saved dialog instead of passing the item to the base class,
		// and that dialog finishes the activity.
		if (hourChanged || minuteChanged || daysChanged || scheduleToggleChanged) {
			showDialogSafely(saveDialogId);
			return false;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Accepts only edits that keep the hour field at 1 to 12 (or a leading 0) and the minute field
	 * at 00 to 59.
	 */
	private class TimeDigitsKeyListener extends DigitsKeyListener {
		private int mode;
		
		public TimeDigitsKeyListener(int mode) {
			this.mode = mode;
		}
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			boolean allow = false;
			
			if (mode == 0) { // 	  inputting hours
				String inputSoFar = hourField.getText().toString();
				if (inputSoFar.length() == 0) {
					allow = true;
				} else {
					// After "0" any digit is allowed, and after "1" only 0, 1 or 2, giving 10 to
					// 12; after 2 to 9 nothing is added. Before an existing 0, 1 or 2 only 0 or 1
					// go in, for example "1" before "2" gives "12".
					if ((inputSoFar.length() == 1) && (dstart == 1) && (dend == 1)) {
						// we're on the second digit after some digit
						if (inputSoFar.equals("0"))
							allow = true;
						else if (inputSoFar.equals("1") && (source.equals("0") || source.equals("1") || source.equals("2")))
							allow = true;
					} else if ((inputSoFar.length() == 1) && (dstart == 0) && (dend == 0)) {
						// we're inserting before some digit
						if ((inputSoFar.equals("0") || inputSoFar.equals("1") || inputSoFar.equals("2")) &&
							(source.equals("0") || source.equals("1")))
							allow = true;
					}
				}
			} else if (mode == 1) { // inputting minutes
				String inputSoFar = minuteField.getText().toString();
				if (inputSoFar.length() == 0) {
					allow = true;
				} else {
					// A second digit is allowed after a first digit of 0 to 5, so "5" then "9"
					// gives 59. A new leading digit must be 0 to 5, so "3" before "7" gives "37".
					if ((inputSoFar.length() == 1) && (dstart == 1) && (dend == 1)) {
						// we're on the second digit after some digit
						if ((inputSoFar.equals("0") || inputSoFar.equals("1")) ||
							(inputSoFar.equals("2") || inputSoFar.equals("3")) ||
							(inputSoFar.equals("4") || inputSoFar.equals("5")))
							allow = true;
					} else if ((inputSoFar.length() == 1) && (dstart == 0) && (dend == 0)) {
						// we're inserting before some digit
						if ((source.equals("0") || source.equals("1")) ||
							(source.equals("2") || source.equals("3")) ||
							(source.equals("4") || source.equals("5")))
							allow = true;
					}				
				}
			}
			
			// Allowed text still goes through DigitsKeyListener, which keeps only digits;
			// returning "" drops the typed text.
			return (allow ? super.filter(source, start, end, dest, dstart, dend) : "");
		}
	}
}
