package com.melsanex.core.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

public class StartupOrConnectedInterceptor extends BroadcastReceiver {
	public StartupOrConnectedInterceptor() {
		super();
	}

	/**
	 * Sets the alarm of the next scheduled update (or cancels it when no day is scheduled).
	 */
	public static void setAlarms(Context context) {
		new SyncScheduler(context).scheduleNextUpdate();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean connected = false;
		// Only boot completion sets connected; any other action skips straight to release.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			EpocLogger.info(this, "Boot Was completed! ");
			connected = true;
		}
		if (connected) {
			try {
				Epoc.getInstance().initializeApplicationComponents();
				String path = Epoc.getInstance().getPreferences().getDatabasePath();
				EpocLogger.debug(this, "Connection established , db on:" + path);
				// The syncs run only when a database path is set. A failure stops the remaining
				// steps but is logged.
				if (path != null && path.length() > 0)
					try {
						Epoc.getInstance().getSyncService().syncContent();
						Epoc.getInstance().getSyncService().syncBundles();
						Epoc.getInstance().getSyncService().syncPricing();
						Epoc.getInstance().getSyncService().syncFormulary();
						Epoc.getInstance().getSyncService().syncAlerts();
						Epoc.getInstance().getPreferences().refreshData();
					} catch (Throwable e) {
						EpocLogger.error(e);
					}
			} catch (Throwable e) {
				EpocLogger.error(e);
			}
		}
		// Runs for every action, including ones that never initialized.
		Epoc.getInstance().releaseResources();
	}
}
