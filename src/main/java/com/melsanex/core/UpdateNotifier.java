/*
 * Keeps one lazily created instance that posts and removes a single content-update system
 * notification, always under notification id 1 on the "content_update" channel. Tapping the
 * notification opens LauncherActivity with a marker data URI. A suppressed flag blocks posting.
 * notifyUpdatesReady clears that flag for one post and also switches the ongoing flag.
 * clearInstance cancels the notification and drops the instance, so the next getInstance builds a
 * fresh one.
 */
package com.melsanex.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.logging.EpocLogger;

public class UpdateNotifier {

	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private String channelTitle;
	private static UpdateNotifier instance;
	/**
	 * While true, postUpdateNotification does nothing. notifyUpdatesReady lifts it for one post
	 * only and then restores it.
	 */
	private boolean suppressed = false;
	/**
	 * Applied inverted in showNotification. It starts false, and notifyUpdatesReady sets it true
	 * and leaves it set.
	 */
	private boolean ongoing = false;

	private UpdateNotifier() {
		EpocLogger.debug("create update notification");
		context = Epoc.getAppContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The context, manager and title are read once here and reused for every notification
		// until dispose.
		channelTitle = context.getResources().getString(R.string.updateDeltaNotificationTitle);
	}

	private void showNotification(String channel, String text){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
				.setSmallIcon(R.drawable.ic_update_white_24dp)
				.setContentText(text)
				.setContentTitle(channelTitle)
				.setContentIntent(createContentIntent());
		builder.setShowWhen(true);
		// While ongoing is false the notification cannot be swiped away and stays after a tap.
		// Once ongoing is true it can be dismissed and clears itself when tapped.
		builder.setOngoing(!this.ongoing);
		builder.setAutoCancel(this.ongoing);
		builder.setWhen(System.currentTimeMillis());
		notification = builder.build();
	}

	private void createChannel(String title, String id) {
		//android O support
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel chan =
					new NotificationChannel(id,
							title,
							NotificationManager.IMPORTANCE_LOW);
			chan.enableLights(true);
			chan.setShowBadge(true);
			chan.setLightColor(Color.WHITE);
			chan.enableVibration(true);
			chan.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(chan);
		}
	}

	public static void clearInstance() {

		if (instance != null) {
			// dispose cancels the notification before the references are nulled, because
			// cancelNotification needs notificationManager.
			instance.dispose();

			instance = null;
		}
	}

	private void dispose() {
		cancelNotification();

		context = null;
		notificationManager = null;
		notification = null;
	}

	private PendingIntent createContentIntent() {
		Intent intent = new Intent(context, LauncherActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The fixed data URI marks a launch that came from tapping this notification.
		intent.setData(Uri.parse("com.melsanex.TAPPED_SYNC_NOTIFICATION"));
		return PendingIntent.getActivity(context, 0, intent, 0);
	}
	
	public static UpdateNotifier getInstance() {
		if (instance == null) {
			instance = new UpdateNotifier();
		}
	
		return instance;
	}

	private void postUpdateNotification(String message) {
		if(suppressed) {
			return;
		}
		String channel_id = "content_update";
		createChannel("Content Update", channel_id);
		EpocLogger.debug("update notification: " + message);
		showNotification(channel_id, message);
		// Reusing id 1 replaces any earlier update notification instead of stacking new ones.
		notificationManager.notify(1, notification);
	}

	public void onUpdateStarted() {
		notifyUpdateStarted();
	}

	public void cancelNotification() {
		EpocLogger.debug("remove notification");
		notificationManager.cancel(1);
		
	}

	public void startManualSync() {
		Intent intent = new Intent(context, NotificationManualSyncService.class);
		context.startService(intent);
	}
	
	public void onMonographStarted(final String env) {
		EpocLogger.debug("NotificationHelper", "send: environmentMonographStarted " + env + " setting system notification text");
		// Only cancels the notification. This and the two methods below only log and post nothing.
		this.cancelNotification();
	}

	public void onEnvironmentUpdateStarted(final String env) {
		EpocLogger.debug("NotificationHelper", "send: environmentUpdateStarted " + env + " setting system notification text");
	}
	
	public void onUpdateDataMigrate() {
		EpocLogger.debug("NotificationHelper", "send: UpdateDataMigrate , setting system notification text");
	}

	public void notifyUpdateStarted() {
		EpocLogger.debug("NotificationHelper", "send: UpdateStarted , setting system notification text");
		postUpdateNotification(Epoc.getAppContext().getResources().getString(R.string.updateDeltaNotificationDiscoveryMessage));
	}

	public void notifyUpdatesReady() {
		EpocLogger.debug("NotificationHelper", "send: UpdatesReady , setting system notification text");
		// Saves suppressed and restores it after posting, so "updates ready" shows even while
		// other notices are suppressed, without clearing that state.
		boolean oldSuppressed = this.suppressed;
		this.suppressed = false;
		this.ongoing = true;
		postUpdateNotification(Epoc.getAppContext().getResources().getString(R.string.updateDeltaNotificationUpdatesReady));
		this.suppressed = oldSuppressed;
	}

}
