package com.melsanex.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsanex.logging.EpocLogger;

/**
 * Started from the update notification (UpdateNotifier.startManualSync): runs a manual sync, as the
 * screens start one, unless a sync is already running.
 */
public class NotificationManualSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!DataUpdateManager.isProcessingSync()) {
            EpocLogger.debug(this, "manual sync started from the update notification");
            new SyncHandler("MANUAL", 1, null, false).startManualSync();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
