package com.melsanex.core.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsanex.logging.EpocLogger;

/**
 * This class is here to disable the current treatment of scheduledBroadcast
 */

public class FullSyncStarter extends BroadcastReceiver {
	public FullSyncStarter() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only logs the action; no sync is started from this broadcast.
		EpocLogger.info(this, "Received BroadCast with Action: " + intent.getAction());
		EpocLogger.info(this, "SyncV3 so do not process scheduled sync");
	}

}
