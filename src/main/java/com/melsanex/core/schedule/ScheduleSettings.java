/*
 * Keeps one shared set of sync schedule settings: which weekdays are enabled, a time of day, and
 * an on/off flag. The constructor picks a random early-morning default and then calls load. load
 * reads the data file from the app's data path or, when there is none, writes the defaults out
 * through save. Screens copy values in and out with updateViews and saveFromViews, and nothing
 * reaches disk until save is called. SyncScheduler reads the schedule as per-day Calendar copies
 * through getScheduledCalendars, and load and save take the same lock so the two do not overlap.
 */
package com.melsanex.core.schedule;

import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleSettings {
	private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	/**
	 * Created on the first getInstance call, which also reads the settings file through the
	 * constructor.
	 */
	private static ScheduleSettings instance;

	public static ScheduleSettings getInstance() {
		if (instance == null) {
			instance = new ScheduleSettings();
		}

		return instance;
	}

	/**
	 * Accepts 1 to 7, the Calendar.SUNDAY to Calendar.SATURDAY values that index daysEnabled.
	 */
	private static void checkDayOfWeek(int aDayOfWeek) {
		if (aDayOfWeek < 1 || aDayOfWeek > 7) {
			throw new RuntimeException("Unknown day of the week! " + aDayOfWeek);
		}
	}

	/**
	 * Hours are on the 12-hour clock, 1 to 12, and am_pm must be Calendar.AM (0) or Calendar.PM
	 * (1); 0 hours is rejected even though Calendar itself uses 0 for twelve.
	 */
	private static void checkTime(int aHours, int aMinutes, int am_pm) {
		if (aHours > 12 || aHours < 1) {
			throw new RuntimeException("Wrong hours! " + aHours);
		}

		if (aMinutes < 0 || aMinutes > 59) {
			throw new RuntimeException("Wrong minutes! " + aMinutes);
		}

		if (am_pm != Calendar.AM && am_pm != Calendar.PM) {
			throw new RuntimeException("Wrong am_pm! " + am_pm);
		}
	}

	/**
	 * Indexed by Calendar day constants, so it has 8 slots and setDayEnabled never touches slot 0;
	 * load and save still read and write all 8, so the file starts with 8 booleans.
	 */
	private final boolean[] daysEnabled = new boolean[Calendar.SATURDAY + 1];

	// lock shared by save and load
	private final Object lock = new Object();

	private final String storageDir;

	/**
	 * Only the hour, minute and AM/PM fields carry meaning; setTime pins the date to 1 January
	 * 1970 with seconds at zero.
	 */
	private final Calendar scheduledTime = Calendar.getInstance();

	private boolean enabled;

	private ScheduleSettings() {

		// default if no settings were ever saved: a pseudo random time
		// and a pseudo random day

		storageDir = Epoc.getInstance().getDataPath();

		// minutes is 0 to 299, so the default falls between 12:00 AM and 4:59 AM; for example 150
		// gives hour 2 and minute 30, which is 2:30 AM, and 45 gives hour 0, stored as 12:45 AM.
		int minutes = (int) (Math.random() * 300);
		int hour = minutes / 60;
		int minute = minutes - hour * 60;
		if (hour == 0) {
			hour = 12;
		}

		setTime(hour, minute, Calendar.AM);

		double rand1 = Math.random();
		// Math.random is below 1, so this is 1 to 7, a valid Calendar day of week.
		int centralizeDay = (int) (rand1 * 7 + 1);

		daysEnabled[centralizeDay] = true;

		enabled = false;
		// Values from an existing file replace both random defaults; with no file, load saves
		// them, so the same default is kept on the next start.
		load();
	}

	/**
	 * Lists enabled days in Sunday-to-Saturday order using the locale's short weekday names, then
	 * the time; Monday and Wednesday at 2:30 AM give something like "Mon, Wed at 02:30 AM", and
	 * enabled with no days gives only " at 02:30 AM".
	 */
	public String describe() {
		if (!enabled) {
			return "Disabled";
		}

		final StringBuilder result = new StringBuilder();
		int numDays = 0;
		final String[] daysHash = (new DateFormatSymbols()).getShortWeekdays();

		for (int i = 1; i < daysEnabled.length; ++i) {
			if (daysEnabled[i]) {
				if (numDays > 0) {
					result.append(", ");
				}
				result.append(daysHash[i]);
				numDays++;
			}
		}

		result.append(" at ").append(timeFormat.format(scheduledTime.getTime()));

		return result.toString();
	}

	public void load() {
		synchronized (lock) {
			try {
				File file = new File(storageDir, "scheduled.dat");
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					DataInputStream stream = new DataInputStream(fis);
					try {

					// The field order here must match save: 8 day flags, the time as epoch millis,
					// then the enabled flag.
					for (int i = 0; i < daysEnabled.length; ++i) {
						daysEnabled[i] = stream.readBoolean();
					}

					long timeInMillis = stream.readLong();
					EpocLogger.info(this, "READ " + timeInMillis);
					scheduledTime.setTimeInMillis(timeInMillis);

					// if the file does not have the flag, the update is assumed to be on
					try{
					enabled = stream.readBoolean();
					}catch (IOException ex){//end of stream
						enabled = true;
					}

					} finally {
						stream.close();
					}
				} else {
					// The first run writes the defaults to disk, including enabled set to false.
					save();
				}
			} catch (IOException e) {
				// A read failure is only logged; fields read before the failure keep their new
				// values and the rest keep what they had.
				EpocLogger.error(e);
			}
		}
	}

	public void save() {
		synchronized (lock) {
			try {
				// false makes the stream overwrite the file rather than append to it.
				FileOutputStream fos = new FileOutputStream(storageDir + "scheduled.dat", false);
				try {
				DataOutputStream stream = new DataOutputStream(fos);

				for (boolean day : daysEnabled) {
					stream.writeBoolean(day);
				}

				stream.writeLong(scheduledTime.getTimeInMillis());
				stream.writeBoolean(enabled);
				stream.close();
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				EpocLogger.error(e);
			}
		}
	}

	/**
	 * Returns null when disabled and an empty list when enabled with no days; each Calendar is a
	 * clone of scheduledTime moved to one enabled weekday, so callers can change them without
	 * touching the settings.
	 */
	public List<Calendar> getScheduledCalendars() {
		if (!enabled) {
			return null;
		}

		final List<Calendar> result = new ArrayList<Calendar>();
		for (int i = 1; i <= 7; ++i) {
			if (daysEnabled[i]) {
				final Calendar calendar = (Calendar) scheduledTime.clone();
				calendar.set(Calendar.DAY_OF_WEEK, i);
				result.add(calendar);
			}
		}

		return result;
	}

	public void setDayEnabled(int aDayOfWeek, boolean isEnabled) {
		checkDayOfWeek(aDayOfWeek);
		this.daysEnabled[aDayOfWeek] = isEnabled;
	}

	public void setTime(int aHours, int aMinutes, int aPartOfDay) {
		checkTime(aHours, aMinutes, aPartOfDay);

		// only the time of day matters, so reset the date part
		scheduledTime.setTimeInMillis(0);
		scheduledTime.set(1970, 0, 1);

		scheduledTime.set(Calendar.AM_PM, aPartOfDay);

		// Calendar.HOUR takes 0-11
		int hourValue = (aHours >= 12) ? aHours - 12 : aHours;
		// Example: setTime(12, 15, Calendar.PM) stores HOUR 0 with PM, which is 12:15 in the
		// afternoon, while 12 with AM is midnight.
		scheduledTime.set(Calendar.HOUR, hourValue);
		scheduledTime.set(Calendar.MINUTE, aMinutes);

		EpocLogger.info(this, "H " + hourValue + " M " + aMinutes + " ampm " + aPartOfDay);
		EpocLogger.info(this, "tos " + new Date(scheduledTime.getTimeInMillis()));
	}

	/**
	 * Changes only the in-memory fields; call save to persist them. dayBoxes[0] must be null
	 * because setDayEnabled(0, ...) throws, and the spinner position is used directly as
	 * Calendar.AM (0) or PM (1). Non-numeric hour or minute text throws NumberFormatException
	 * after the days are set but before the time and enabled flag change.
	 */
	public void saveFromViews(CheckBox[] dayBoxes, TextView hours, TextView minutes, AbsSpinner am_pm, CheckBox enabled) {
		for (int i = 0; i < dayBoxes.length; ++i) {
			if (dayBoxes[i] != null) {
				setDayEnabled(i, dayBoxes[i].isChecked());
			}
		}

		int hrs = Integer.parseInt(hours.getText().toString());
		int mins = Integer.parseInt(minutes.getText().toString());
		ScheduleSettings.getInstance().setTime(hrs, mins, am_pm.getSelectedItemPosition());
		this.enabled = enabled.isChecked();
	}

	/**
	 * dayBoxes must have 8 entries, matching daysEnabled, and null entries are skipped; 2:05 AM
	 * shows "02" and "05" with spinner position 0.
	 */
	public void updateViews(CheckBox[] dayBoxes, TextView hours, TextView minutes, AbsSpinner am_pm, CheckBox enabled) {

		if (dayBoxes.length != daysEnabled.length) {
			throw new RuntimeException("Passing an array of " + dayBoxes.length + " checkboxes!");
		}

		for (int i = 0; i < dayBoxes.length; ++i) {
			if (dayBoxes[i] != null) {
				dayBoxes[i].setChecked(daysEnabled[i]);
			}
		}

		int hourValue = scheduledTime.get(Calendar.HOUR);

		// Calendar.HOUR gives 0 for twelve o'clock
		if (hourValue <= 0) {
			hourValue += 12;
		}

		hours.setText(twoDigitFormat.format(hourValue));
		minutes.setText(twoDigitFormat.format(scheduledTime.get(Calendar.MINUTE)));
		am_pm.setSelection(scheduledTime.get(Calendar.AM_PM));

		enabled.setChecked(this.enabled);
	}

	@Override
	public String toString() {
		// Prints one letter per enabled day in Monday-to-Sunday order, with R for Thursday and D
		// for Sunday, and a space for each disabled day so the columns stay aligned.
		final StringBuilder string = new StringBuilder();
		string.append("\n------ UPDATE SCHEDULED AT -------\n");
		string.append("| ");

		if (daysEnabled[Calendar.MONDAY]) {
			string.append("M");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.TUESDAY]) {
			string.append("T");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.WEDNESDAY]) {
			string.append("W");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.THURSDAY]) {
			string.append("R");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.FRIDAY]) {
			string.append("F");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.SATURDAY]) {
			string.append("S");
		} else {
			string.append(" ");
		}

		if (daysEnabled[Calendar.SUNDAY]) {
			string.append("D");
		} else {
			string.append(" ");
		}

		string.append(" - " + timeFormat.format(scheduledTime.getTime()));

		string.append("             |\n");
		string.append("----------------------------------\n");

		return string.toString();
	}
}
