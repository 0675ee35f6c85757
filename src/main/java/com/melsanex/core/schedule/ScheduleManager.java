package com.melsanex.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melsanex.epocutil.EPOCLogger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ScheduleManager {
	
	private Context ctx;
	
	public ScheduleManager(Context ctx){
		this.ctx = ctx;
	}
	
	
	protected Calendar nextScheduledUpdate(){
		ScheduledUpdate update = ScheduledUpdate.getInstance();
		List<Calendar> scheduledCalendars = update.scheduledCalendars();
		
		if(scheduledCalendars == null) 
			return null;
		else{
			Calendar lastUpdate = getNow();
			return getNextScheduledUpdate(scheduledCalendars, lastUpdate);
		}
	}
	
	/**
	 * For each scheduled calendar, computes the next occurrence of its weekday, hour and minute
	 * that falls strictly after the given reference time.
	 * Seconds and milliseconds of all the passed calendars are reset to zero.
	 * @param calendars
	 * @param lastUpdate
	 * @return
	 */
	protected Calendar[] calculateNextOccurrence(List<Calendar> calendars, Calendar lastUpdate){
		
		//ok first thing is: let me get rid of all these seconds and milliseconds
		Iterator<Calendar> iter = calendars.iterator();
		while(iter.hasNext()){
			Calendar calendar = iter.next();
			if(calendar == null) continue;
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		lastUpdate.set(Calendar.SECOND, 0);
		lastUpdate.set(Calendar.MILLISECOND, 0);
		
		//ok, now, for a day, calculate the next time I would have had to update. 
		int nvalues = calendars.size();
		Calendar[] toret = new Calendar[nvalues];
		for(int r=0; r<nvalues; r++){
			
			toret[r] = (Calendar) lastUpdate.clone();
			
			toret[r].set(Calendar.DAY_OF_WEEK, calendars.get(r).get(Calendar.DAY_OF_WEEK));
			toret[r].set(Calendar.HOUR_OF_DAY, calendars.get(r).get(Calendar.HOUR_OF_DAY));
			toret[r].set(Calendar.MINUTE, calendars.get(r).get(Calendar.MINUTE));
			
			if(!toret[r].after(lastUpdate))
				toret[r].add(Calendar.WEEK_OF_YEAR, 1);
		}
		
		return toret;
	}
	
	
	/**
	 * This is the core function for the update engine. It calculates the earliest
	 * scheduled update following lastUpdate, or null if nothing is scheduled.
	 * @param scheduledCalendars
	 * @param lastUpdate
	 * @return
	 */
	protected Calendar getNextScheduledUpdate(List<Calendar> scheduledCalendars, Calendar lastUpdate){
		
		EPOCLogger.v(this, "LAST UPDATE WAS: " + lastUpdate.getTime());
		if (scheduledCalendars.size() == 0) {
			return null;
		} else {
			// function calculates next scheduled for each day of the week
			Calendar[] nextUpdates = calculateNextOccurrence(scheduledCalendars, lastUpdate);
			if(nextUpdates.length == 0) return null;
			
			Arrays.sort(nextUpdates, new Comparator<Calendar>() {
				@Override
				public int compare(Calendar object1, Calendar object2) {
					return object1.before(object2) ? -1 : 1;
				}
			});

			EPOCLogger.v(this, "Schedules are not past. No need to update");
			// ok, now it is sorted. I only need the first element.
			return nextUpdates[0];
		}
	}
	
	Calendar getNow(){
		return Calendar.getInstance();
	}
	
	
	protected void scheduleUpdateFor(Calendar nextAlarm){
		Intent i = new Intent("com.melsanex.START_SYNC");
		PendingIntent willLaunch = PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		
		if (nextAlarm == null)
		{
			am.cancel(willLaunch);
			EPOCLogger.i(this, "TWAU Canceled");
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, nextAlarm.getTimeInMillis(), willLaunch);
			EPOCLogger.i(this, "TWAU WILL START SERVICE AT " + nextAlarm.getTime());
		}
	}
	
	
	public void scheduleNextTWU(){
		ScheduledUpdate scheduledUpdate = ScheduledUpdate.getInstance();
		
		//reload
		scheduledUpdate.load();
		EPOCLogger.i(this, "UPDATE IS " + scheduledUpdate.toString());
		Calendar nextAlarm = nextScheduledUpdate();
		
		scheduleUpdateFor(nextAlarm);
	}
	
	public void destroy(){
		ctx = null;
	}
}
