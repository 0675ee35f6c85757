/*
 * Turns the saved weekly schedule into a single AlarmManager alarm. scheduleNextUpdate reloads
 * ScheduleSettings from disk, and getNextScheduledTime expands it into one Calendar per enabled
 * day. findEarliest moves each of those to its next occurrence after now and picks the soonest,
 * and setAlarm sets a wake-up alarm for it or cancels the pending one when there is none.
 */
package com.melsanex.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melsanex.logging.EpocLogger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class SyncScheduler {

	private Context context = null;

	public SyncScheduler(Context ctx) {
		super();
		context = ctx;
	}

	/**
	 * Changes both the input calendars and currentTime in place, zeroing seconds and milliseconds
	 * so times compare to the minute. Each result starts from now with the day, hour and minute
	 * copied over, and a time equal to or before now moves one week ahead. For example, at
	 * Wednesday 10:00 a Monday 02:30 entry first lands on Monday of the same week, which is past,
	 * so it becomes the following Monday 02:30.
	 */
	protected Calendar[] computeNextTimes(List<Calendar> calendars, Calendar currentTime) {
		for (Calendar calendar : calendars) {
			if (calendar != null) {
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
			}
		}

		currentTime.set(Calendar.SECOND, 0);
		currentTime.set(Calendar.MILLISECOND, 0);

		Calendar[] nextUpdates = new Calendar[calendars.size()];

		for (int i = 0; i < nextUpdates.length; ++i) {
			nextUpdates[i] = (Calendar) currentTime.clone();
			nextUpdates[i].set(Calendar.DAY_OF_WEEK, calendars.get(i).get(Calendar.DAY_OF_WEEK));
			nextUpdates[i].set(Calendar.HOUR_OF_DAY, calendars.get(i).get(Calendar.HOUR_OF_DAY));
			nextUpdates[i].set(Calendar.MINUTE, calendars.get(i).get(Calendar.MINUTE));
			if (!nextUpdates[i].after(currentTime)) {
				// we have already passed that time, so schedule for next week
				nextUpdates[i].add(Calendar.WEEK_OF_YEAR, 1);
			}
		}

		return nextUpdates;
	}

	public void clearContext() {
		context = null;
	}

	protected Calendar findEarliest(List<Calendar> calendars, Calendar currentTime) {
		EpocLogger.verbose(this, "LAST UPDATE WAS: " + currentTime.getTime());
		if (calendars.size() == 0) {
			return null;
		}

		Calendar[] nextUpdates = computeNextTimes(calendars, currentTime);

		if (nextUpdates.length == 0) {
			return null;
		}

		// Orders by time, earliest first; equal times compare as 1 rather than 0.
		class CalendarComparator implements Comparator<Calendar> {
			@Override
			public int compare(Calendar a, Calendar b) {
				return a.before(b) ? -1 : 1;
			}
		}

		Arrays.sort(nextUpdates, new CalendarComparator());

		EpocLogger.verbose(this, "Schedules are not past. No need to update");
		return nextUpdates[0];
	}

	Calendar currentTime() {
		return Calendar.getInstance();
	}

	/**
	 * Null when the schedule is disabled; an enabled schedule with no days reaches findEarliest
	 * with an empty list and also yields null, so setAlarm cancels the alarm.
	 */
	protected Calendar getNextScheduledTime() {
		final ScheduleSettings settings = ScheduleSettings.getInstance();
		final List<Calendar> scheduledDays = settings.getScheduledCalendars();

		if (scheduledDays == null)
			return null;

		return findEarliest(scheduledDays, currentTime());

	}

	public void scheduleNextUpdate() {
		final ScheduleSettings settings = ScheduleSettings.getInstance();
		// Reloads from disk so that settings saved since the singleton was created take effect.
		settings.load();
		EpocLogger.info(this, "UPDATE IS " + settings.toString());

		setAlarm(getNextScheduledTime());
	}

	protected void setAlarm(Calendar nextUpdate) {
		final Intent startSync = new Intent("com.melsanex.START_SYNC");
		// The same action, request code 0 and FLAG_UPDATE_CURRENT resolve to one PendingIntent, so
		// a new set replaces the previous alarm and cancel removes it. Uses the context, so it
		// must not run after clearContext.
		final PendingIntent pendingStartSync = PendingIntent.getBroadcast(context, 0, startSync, PendingIntent.FLAG_UPDATE_CURRENT);
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (nextUpdate == null) {
			alarmManager.cancel(pendingStartSync);
			EpocLogger.info(this, "TWAU Canceled");
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextUpdate.getTimeInMillis(), pendingStartSync);
			EpocLogger.info(this, "TWAU WILL START SERVICE AT " + nextUpdate.getTime());
		}
	}
}
