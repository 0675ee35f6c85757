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
				String path = Epoc.getInstance().getStorageHandler().getCurrentDatabasePath();
				EpocLogger.debug(this, "Connection established , db on:" + path);
				// The syncs run only when a database path is set (formulary, plans, remote config
				// and feedback). A failure is logged.
				if (path != null && path.length() > 0)
					try {
						new com.melsanex.core.SyncScheduler(context, 0).runAllSyncs();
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
