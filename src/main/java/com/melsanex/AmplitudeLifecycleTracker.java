/*
 * Reports the app's foreground, background and launch transitions to TrackerRegistry and stores
 * the time of each in private shared preferences. Every activity pause starts a two-second timer;
 * if no activity resumes first, the timer task marks the app backgrounded and reports a background
 * event. A resume cancels the pending timer and, if the backgrounded flag was set, reports a
 * foreground event before clearing it. Starting the launcher activity reports either a launch or a
 * return to the foreground, tagged by its intent action. The timer task sets the flag while
 * holding the tracker's monitor, and onActivityResumed checks and clears it under the same lock.
 */
package com.melsanex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;

import java.util.Timer;
import java.util.TimerTask;

final class AmplitudeLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
	private Timer backgroundTimer;

	private TimerTask backgroundTask;

	private SharedPreferences prefs;

	/**
	 * Set only by the delayed background task; it decides between foreground and launch events and
	 * is cleared by a resume or a launcher start.
	 */
	private boolean wasBackgrounded;

	private void cancelTimers()
	{
		if (backgroundTask != null)
		{
			backgroundTask.cancel();
		}

		if (backgroundTimer != null)
		{
			backgroundTimer.cancel();
		}
	}

	private void handlePause()
	{
		scheduleBackgroundEvent();
		saveBackgroundTime();
	}

	private void saveBackgroundTime()
	{
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("Amplitude Session Integration Backgrounded Time", System.currentTimeMillis());
			editor.apply();
		}
	}

	private void saveForegroundTime()
	{
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("Amplitude Session Integration Foregrounded Time", System.currentTimeMillis());
			editor.apply();
		}
	}

	// Reports the app as backgrounded unless an activity resumes within two seconds
	private void scheduleBackgroundEvent()
	{
		backgroundTimer = new Timer();

		backgroundTask = new TimerTask()
		{
			@Override
			public void run()
			{
				synchronized (AmplitudeLifecycleTracker.this)
				{
					// If a later schedule replaced backgroundTask or a resume nulled it, this task
					// is stale and returns without reporting.
					if (backgroundTask != this)
					{
						return;
					}

					wasBackgrounded = true;
					trackBackgrounded();
				}
			}
		};

		backgroundTimer.schedule(backgroundTask, 2000L);
	}

	private void cancelBackgroundEvent()
	{
		cancelTimers();
		// Nulling the field under the same lock the task takes makes a task that already started
		// running skip its report.
		backgroundTask = null;
		wasBackgrounded = false;
	}

	private void trackBackgrounded()
	{
		TrackerRegistry.trackEvent("Application - Lifecycle - Background", Maps.mapOf("Event ID", "taxo109.0"));
	}

	private void trackForegrounded()
	{
		TrackerRegistry.trackEvent("Application - Lifecycle - Foreground", Maps.mapOf("Event ID", "taxo108.0",
				"Source", "Direct"));
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		if (prefs == null)
		{
			// Loaded from the first created activity. Time saves before
			// any activity is created are skipped.
			prefs = activity.getSharedPreferences("Amplitude Session Integration Preferences Key", Context.MODE_PRIVATE);
		}
	}

	public void onActivityDestroyed(Activity activity)
	{
	}

	public void onActivityPaused(Activity activity)
	{
		handlePause();
	}

	public void onActivityResumed(Activity activity)
	{
		saveForegroundTime();

		// Checking and clearing the flag inside the lock means a timer firing at the same moment
		// either reports before this resume, so foreground follows it, or sees the null task and
		// reports nothing.
		synchronized (this)
		{
			if (wasBackgrounded)
			{
				trackForegrounded();
			}

			cancelBackgroundEvent();
		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	public void onActivityStarted(Activity activity)
	{
        EpocLogger.debug(this, "EEE started");

		// Only the launcher activity reports here: with wasBackgrounded set the start counts as a
		// return to the foreground, otherwise as a launch. A VIEW action adds the intent's data
		// string as the URI with source Deep Link, MAIN reports source Direct, and a null intent,
		// a null action or any other action reports nothing.
		if ((activity instanceof LauncherActivity))
		{
			 saveForegroundTime();
			Intent intent = activity.getIntent();

			if (intent != null)
			{
				String action = intent.getAction();

				if (action != null)
				{
					if (action.equals("android.intent.action.VIEW"))
					{
						if (wasBackgrounded)
						{
							TrackerRegistry.trackEvent("Application - Lifecycle - Foreground",
									Maps.mapOf("Event ID", "taxo108.0", "Source", "Deep Link", "URI",
											intent.getDataString()));
						}
						else
						{
							TrackerRegistry.trackEvent("Application - Lifecycle - Launch",
									Maps.mapOf("Event ID", "taxo107.0", "Source", "Deep Link", "URI",
											intent.getDataString()));
						}

						wasBackgrounded = false;
					}
					else if (action.equals("android.intent.action.MAIN"))
					{
						if (wasBackgrounded)
						{
							TrackerRegistry.trackEvent("Application - Lifecycle - Foreground",
									Maps.mapOf("Event ID", "taxo108.0", "Source", "Direct"));
						}
						else
						{
							TrackerRegistry.trackEvent("Application - Lifecycle - Launch",
									Maps.mapOf("Event ID", "taxo107.0", "Source", "Direct"));
						}

						wasBackgrounded = false;
					}
				}
			}
		}
	}

	public void onActivityStopped(Activity activity)
	{
	}
}
