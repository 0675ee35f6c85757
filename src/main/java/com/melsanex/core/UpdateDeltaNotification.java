/*
 * Shows and updates a single ongoing status-bar notification that reports the steps of a data
 * update. One lazily created shared instance holds the app context, the notification manager and
 * the latest notification, and its constructor cancels all of the app's notifications before
 * preparing its own. Each step method loads a message, sometimes appends an environment name, and
 * passes the text to updateDeltaNotification, which rebuilds the notification and posts it under
 * one fixed id, so each step replaces the text shown before. destroy cancels that notification and
 * drops the instance, so the next getInstance builds a fresh one.
 */
package com.melsanex.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.epocutil.EPOCLogger;

public class UpdateDeltaNotification {

	/**
	 * Posting and cancelling both use this id, which is how a new message overwrites the visible
	 * one instead of stacking.
	 */
	private static final int DELTA_NOTIFICATION_ID = 1;	// only one
															// notification is
															// used
	private static UpdateDeltaNotification instance = null;
	private Context context = null;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * No code in this class assigns a ticker text, so every post uses the empty string.
	 */
	private String tickerText = "";
	private String title = "";
	

	private UpdateDeltaNotification() {
		EPOCLogger.d("create update notification");
		
		// set the context
		context = Epoc.getAppContext();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// cancel all
		notificationManager.cancelAll();

		// new status bar notification
		notification = new Notification(R.drawable.icon_update, tickerText, System
				.currentTimeMillis());
		// FLAG_NO_CLEAR keeps the notification in place when the user clears all notifications;
		// only this class's cancel calls remove it.
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
		title = context.getResources().getString(
				R.string.updateDeltaNotificationTitle);
	}

	/**
	 * @return The sole instance this class
	 */
	public static UpdateDeltaNotification getInstance() {
		// The first call builds the instance and thereby cancels the app's notifications; later
		// calls reuse it until destroy.
		if (instance == null) {
			instance = new UpdateDeltaNotification();
		}
		return instance;
	}

	/***
	 * destroy singleton instance
	 */
	public static void destroy() {
		if (instance != null) {
			instance.destroyObject();
			// Callers that kept the old reference must call getInstance again, because the
			// destroyed object's manager and context are now null.
			instance = null;
		}
	}

	/**
	 * Notifies the system of a new event or update the event :
	 */
	public void updateDeltaNotification(String message) {
		EPOCLogger.d("update notification: "+ message);
		// build
		Intent intent = new Intent(context, LauncherActivity.class);
		// The MAIN action with the LAUNCHER category makes a tap on the notification start
		// LauncherActivity the way the home-screen icon would.
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// send the notification
		PendingIntent updateIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		// The builder returns a new Notification without FLAG_NO_CLEAR, so the flag has to be set
		// again below.
		notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_update)
				.setTicker(tickerText)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(updateIntent)
				.build();
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
		// The timestamp is reset on every post so the shown time matches the latest step.
		notification.when = System.currentTimeMillis();
		
		// set the notification
		notificationManager.notify(DELTA_NOTIFICATION_ID, notification);
	}

	/**
	 * Removes an event or a set of events by id
	 */
	public void removeDeltaNotification() {
		EPOCLogger.d("remove notification");
		notificationManager.cancel(DELTA_NOTIFICATION_ID);
	}

	private void destroyObject() {
		// The notification is cancelled first, while the manager reference is still set.
		removeDeltaNotification();
		context = null;
		notificationManager = null;
		notification=null;
	}

	// *********************************************************
	// ******************* MAIN METHODS ************************
	// *********************************************************

	public void updateSystemNotificationTextOnEnvironmentUpdateStarted(
			String environmetName) {
		EPOCLogger
				.d("NotificationHelper", "send: environmentUpdateStarted "
						+ environmetName
						+ " setting system notification text");

		// With environment name "rx", the posted text is this localized message, a space, then
		// "rx".
		String message = Epoc
				.getAppContext()
				.getResources()
				.getString(
						R.string.updateDeltaNotificationUpdatingMessage);

		// set the system notification text
		updateDeltaNotification(message + " " + environmetName);
	}

	public void updateSystemNotificationTextOnEnvironmentMonographStarted(
			String environmetName) {
		EPOCLogger.d("NotificationHelper",
				"send: environmentMonographStarted " + environmetName
						+ " setting system notification text");
		String message = Epoc
				.getAppContext()
				.getResources()
				.getString(
						R.string.updateDeltaNotificationMonographMessage);
		// set the system notification text
		updateDeltaNotification(message + " " + environmetName);
	}

	public void updateSystemNotificationTextOnUpdateStarted() {
		EPOCLogger.d("NotificationHelper",
				"send: UpdateStarted , setting system notification text");
		String message = Epoc
				.getAppContext()
				.getResources()
				.getString(
						R.string.updateDeltaNotificationDiscoveryMessage);

		// set the system notification text
		updateDeltaNotification(message);
	}

	public void updateSystemNotificationTextOnUpdateDataMigrate() {
		EPOCLogger.d("NotificationHelper",
				"send: UpdateDataMigrate , setting system notification text");
		String message = Epoc
				.getAppContext()
				.getResources()
				.getString(
						R.string.updateDeltaNotificationDataMigrateMessage);
		// set the system notification text
		updateDeltaNotification(message);
	}

	public void updateSystemNotificationTextOnUpdatesReady() {
		EPOCLogger.d("NotificationHelper",
				"send: UpdatesReady , setting system notification text");
		String message = Epoc
				.getAppContext()
				.getResources()
				.getString(
						R.string.updateDeltaNotificationUpdatesReady);
		// set the system notification text
		updateDeltaNotification(message);
	}

	public void updateSystemNotificationTextOnUpdatePaused() {
		// Unlike the other steps, this text is a fixed literal rather than a localized resource.
		updateDeltaNotification("canceling");
	}
}
