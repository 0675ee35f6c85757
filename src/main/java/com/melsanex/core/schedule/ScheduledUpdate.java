/*
 * Holds one app-wide weekly update schedule: checked weekdays, one time of day and an on/off
 * switch, kept in a single lazily created instance. Random defaults are set first, then replaced
 * by whatever load reads from a small binary file, and save writes the same layout back. Settings
 * screens push values in with updateFromWidgets and show them with updateWidgets.
 * scheduledCalendars turns the schedule into one Calendar per checked day, or null when switched
 * off, which ScheduleManager turns into an alarm or a cancel.
 */
package com.melsanex.core.schedule;

import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;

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

public class ScheduledUpdate 
{
	private static ScheduledUpdate instance;
	
	private static final String FILE_NAME = "scheduled.dat";

	private static final DecimalFormat nf = new DecimalFormat("00");

	private static final SimpleDateFormat summarydf = new SimpleDateFormat("hh:mm a");
	
	
	//0 is never true! by starting from 1 we allign the index with the index of java.util.Calendar
	private final boolean[] weekdays = new boolean[8];
	
	
	/**
	 * Guards save and load; load calls save while holding it, which works because Java monitors
	 * are reentrant.
	 */
	private final Object lock = new Object();

	/**
	 * Built during field initialisation, before the constructor calls load, so the app context
	 * must already exist when the instance is first created.
	 */
	private final String FILE_DIR = "/data/data/" + Epoc.getAppContext().getPackageName() + "/";
	
	private final Calendar timeOfSchedule;
	private boolean scheduleOn;
	
	private ScheduledUpdate(){
		timeOfSchedule = Calendar.getInstance();
		// offset is 0 to 299 minutes after midnight; for example 187 gives hour 3, minute 7, i.e.
		// 3:07 AM, since am_pm 0 equals Calendar.AM.
		int offset = (int) (Math.random() * 300); //5 hours
		int hour = offset / 60;
		int minute = offset - hour * 60;
		// checkValidTime accepts only 1 to 12, so hour 0 becomes 12, which setTimeOfSchedule maps
		// back to HOUR 0, i.e. midnight.
		if(hour == 0) hour = 12; //12 am
		setTimeOfSchedule(hour, minute, 0);
		
		// Math.random() is below 1, so this is 1 to 7, the Calendar.SUNDAY to Calendar.SATURDAY
		// range.
		int whichDay = (int) (Math.random() * 7 + 1); //1-7
		
		weekdays[whichDay] = true;
		
		
		scheduleOn = false; //initialize!
		load(); //saved values, if any, replace the random defaults
	}
	
	public static ScheduledUpdate getInstance(){
		if (instance == null) instance = new ScheduledUpdate();
		
		return instance;
	}
	
	private static void checkValidDayOfWeek(int c){
		if(c < Calendar.SUNDAY || c > Calendar.SATURDAY)
			throw new RuntimeException("Unknown day of the week! " + c);
	}
	
	public boolean isScheduleOn() {
		return scheduleOn;
	}

	public void setScheduleOn(boolean scheduleOn) {
		this.scheduleOn = scheduleOn;
	}
	
	public boolean isScheduledForDay(int dayOfTheWeek){
		checkValidDayOfWeek(dayOfTheWeek);
		return weekdays[dayOfTheWeek];
	}
	
	public void setScheduledDay(int dayOfTheWeek, boolean scheduled){
		checkValidDayOfWeek(dayOfTheWeek);
		this.weekdays[dayOfTheWeek] = scheduled;
	}
	
	private static void checkValidTime(int hours, int minutes, int am_pm){
		if(hours > 12 || hours < 1) throw new RuntimeException("Wrong hours! " + hours);
		if(minutes < 0 || minutes > 59) throw new RuntimeException("Wrong minutes! " + minutes);
		if(am_pm != Calendar.AM && am_pm != Calendar.PM) throw new RuntimeException("Wrong am_pm! " + am_pm);
	}
	
	/**
	 * hours is on the 1 to 12 clock face and 12 is stored as HOUR 0, so 12:30 with Calendar.AM
	 * becomes 00:30 and with PM becomes 12:30.
	 */
	public void setTimeOfSchedule(int hours, int minutes, int am_pm){
		checkValidTime(hours, minutes, am_pm);
		
		// Pinning the date keeps only the time of day, so the saved long depends on nothing but
		// hour, minute and AM/PM.
		timeOfSchedule.setTimeInMillis(0);
		timeOfSchedule.set(1970, 0, 1);
		timeOfSchedule.set(Calendar.AM_PM, am_pm);
		
		if (hours >= 12)
		{
			hours -= 12;
		}
		
		timeOfSchedule.set(Calendar.HOUR, hours);
		timeOfSchedule.set(Calendar.MINUTE, minutes);
		EPOCLogger.i(this, "H " + hours + " M " + minutes + " ampm " + am_pm);
		EPOCLogger.i(this, "tos " + new Date(timeOfSchedule.getTimeInMillis()));
	}
	
	
	/**
	 * weekdayCheckboxes needs exactly eight slots, indexed by Calendar day constants like
	 * weekdays; null slots are skipped.
	 */
	public void updateWidgets(CheckBox[] weekdayCheckboxes, TextView HH, TextView MM, AbsSpinner AM_PM, CheckBox twuOnChk){
		//update days
		if (weekdayCheckboxes.length != weekdays.length){
			throw new RuntimeException("Passing an array of " + weekdayCheckboxes.length + " checkboxes!");
		}

		for (int i = 0; i < weekdayCheckboxes.length; i++) {
			if(weekdayCheckboxes[i] == null) continue;
			weekdayCheckboxes[i].setChecked(weekdays[i]);
		}
		
		//update the hours
		int h = timeOfSchedule.get(Calendar.HOUR);
		// Calendar.HOUR reports 12 o'clock as 0, so 0 is shown as 12; nf pads to two digits, e.g.
		// 7 becomes 07.
		if (h <= 0)
		{
			h += 12;
		}
		
		HH.setText(nf.format(h));
		MM.setText(nf.format(timeOfSchedule.get(Calendar.MINUTE)));
		// The spinner position is the Calendar AM_PM value, so item 0 must be AM and item 1 PM.
		AM_PM.setSelection(timeOfSchedule.get(Calendar.AM_PM));
		
		twuOnChk.setChecked(scheduleOn);
	}
	
	/**
	 * Slot 0 must be null, because setScheduledDay throws for day 0; non-numeric hour or minute
	 * text makes parseInt throw after the days are set but before the time and switch change.
	 */
	public void updateFromWidgets(CheckBox[] weekdayCheckboxes, TextView HH, TextView MM, AbsSpinner AM_PM, CheckBox twuOnChk){
		
		//update the actual data with the checkboxes!
		for (int i = 0; i < weekdayCheckboxes.length; i++) {
			CheckBox weekdayCbi = weekdayCheckboxes[i];
			if(weekdayCbi == null) continue;
			setScheduledDay(i, weekdayCbi.isChecked());
		}
		
		//ok now the timeOfSchedule
		String hoursString = HH.getText().toString();
		int hours = Integer.parseInt(hoursString);
		String minutesString = MM.getText().toString();
		int minutes = Integer.parseInt(minutesString);
		
		int am_pm_pos = AM_PM.getSelectedItemPosition();
		
		ScheduledUpdate.getInstance().setTimeOfSchedule(hours, minutes, am_pm_pos);
		
		this.scheduleOn = twuOnChk.isChecked();
	}
	
	
	
	
	/**
	 * Returns null when switched off and an empty list when no day is checked; each element copies
	 * the time with only DAY_OF_WEEK set, in Sunday-to-Saturday order.
	 */
	public List<Calendar> scheduledCalendars(){
		if(!scheduleOn) return null;
		List<Calendar> toret = new ArrayList<Calendar>();
		for(int i=Calendar.SUNDAY; i<= Calendar.SATURDAY; i++){
			if(weekdays[i]){
				Calendar toadd = (Calendar) timeOfSchedule.clone();
				toadd.set(Calendar.DAY_OF_WEEK, i);
				toret.add(toadd);
			}
		}
		return toret;
	}
	
	
	
	/**
	 * Gives text such as Mon, Thu at 03:07 AM from the locale's short weekday names, indexed by
	 * the same Calendar day constants.
	 */
	public String composeSummary(){

		if (scheduleOn == false)
		{
			return "Disabled";
		}
		StringBuilder sb = new StringBuilder();
		int added = 0;
		String[] shorts = (new DateFormatSymbols()).getShortWeekdays();
		for (int i = 1; i < weekdays.length; i++) {
			if(weekdays[i]){
				if(added > 0){ //not the first, put a comma
					sb.append(", ");
				}
				sb.append( shorts[i] );
				added++;
			}
		}
		sb.append(" at ");
		sb.append( summarydf.format(timeOfSchedule.getTime()) );
		return sb.toString();
	}
	
	
	/**
	 * Layout is eight booleans, the time as a long in milliseconds, then scheduleOn, and load
	 * reads in that order; I/O errors are only printed.
	 */
	public void save(){
		synchronized (lock) {
			try {
				FileOutputStream fos = new FileOutputStream(FILE_DIR + FILE_NAME, false); //no append= rewrite
				try {
				DataOutputStream dos = new DataOutputStream(fos);
				for (boolean b : weekdays) {
					dos.writeBoolean(b);
				}
				
				dos.writeLong(timeOfSchedule.getTimeInMillis());
				dos.writeBoolean(scheduleOn);
				
				dos.close();
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void load(){
		synchronized (lock) {
			try {
				File source = new File(FILE_DIR, FILE_NAME);
				// With no file yet, the current values are written out and kept.
				if(!source.exists()) {
					save(); //ok, write my default values.
					return;
				}
				FileInputStream fis = new FileInputStream(source);
				try {
				DataInputStream dis = new DataInputStream(fis);
				for (int i = 0; i < weekdays.length; i++) {
					weekdays[i] = dis.readBoolean();
				}
				long read = dis.readLong();
				EPOCLogger.i(this, "READ " + read);
				timeOfSchedule.setTimeInMillis(read);
				// A file that ends after the time long leaves scheduleOn true instead of failing
				// the whole load.
				try {
					scheduleOn = dis.readBoolean();
				} catch (IOException e) {
					scheduleOn = true;
					//backward compatible!
				}
				dis.close();
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Columns run Monday to Saturday as M T W R F S with Sunday last as D; an unchecked day leaves
	 * a blank.
	 */
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n------ UPDATE SCHEDULED AT -------\n");
		sb.append("| ");
		if(weekdays[Calendar.MONDAY]) sb.append("M"); else sb.append(" ");
		if(weekdays[Calendar.TUESDAY]) sb.append("T"); else sb.append(" ");
		if(weekdays[Calendar.WEDNESDAY]) sb.append("W"); else sb.append(" ");
		if(weekdays[Calendar.THURSDAY]) sb.append("R"); else sb.append(" ");
		if(weekdays[Calendar.FRIDAY]) sb.append("F"); else sb.append(" ");
		if(weekdays[Calendar.SATURDAY]) sb.append("S"); else sb.append(" ");
		if(weekdays[Calendar.SUNDAY]) sb.append("D"); else sb.append(" ");
		
		sb.append(" - " + summarydf.format( timeOfSchedule.getTime() ));
		
		
		sb.append("             |\n");
		sb.append("----------------------------------\n");
		
		return sb.toString();
	}
}
