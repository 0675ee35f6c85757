/*
 * Drives a user-requested sync of only the "dav2" DocAlerts environment and turns its callbacks
 * into notifications, progress updates and a caller-supplied callback. requestSync refuses to
 * start while a backgrounded manager exists, a background sync is processing, or this handler
 * already owns a task. Otherwise it stores the TraceHandler and ActionCallback, creates a PULLDOWN
 * manager and starts a thread. That thread posts message 1 to the handler and calls startDiscovery
 * with a Messenger wrapping it. Later callbacks log, send NotificationHelper events, update or
 * cancel the UpdateNotifier notification and often destroy the manager. syncTask blocks a second
 * request, and updateCompleted is the only callback that clears it.
 */
package com.melsanex.core;

import android.os.Message;
import android.os.Messenger;

import com.melsanex.core.update.DocAlertsEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.util.TraceHandler;
import com.melsanex.logging.EpocLogger;
import com.melsanex.widget.callback.ActionCallback;

import java.util.Hashtable;

public class DocAlertUpdateHandler implements DataUpdateManager.DataUpdateNotificationListener {
    /**
     * Prefix for log lines and for the trace labels set on the handler.
     */
    private static String TAG = "DocAlertV2SyncUpdateHandler";

    private DataUpdateManager syncTask = null;

    /**
     * Supplied by requestSync; called after auth failure, auth deactivation, each finished
     * environment and the end of the whole update.
     */
    private ActionCallback listener;

    /**
     * Set by requestSync before the worker thread starts; performUpdateSync and
     * errorOutOfDiskSpace post to it, so both depend on a request having supplied it.
     */
    private TraceHandler handler = null;

    /**
     * Stays MANUAL in this class and is what sendUpdateStarted reports, separate from the PULLDOWN
     * label given to the manager.
     */
    private String updateMode = "MANUAL";

    

    private Hashtable<String, GenericEnvironmentUpdateHelper> buildDataSources() {
        Hashtable<String, GenericEnvironmentUpdateHelper> results = new Hashtable<String, GenericEnvironmentUpdateHelper>();
        // Only the dav2 environment is synced, with the helper's flag set to true.
        results.put("dav2", new DocAlertsEnvironmentUpdateHelper("dav2", true));
        return results;
    }

    private void performUpdateSync() {
        if (syncTask != null) {
            // Element 0 is getStackTrace and element 1 is this method, so element 2 is its caller,
            // here the thread's lambda; that line number goes into the handler's trace label.
            int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
            handler.setLabel(TAG + ".threadToPerformUpdateSync() at line #" + lineNumber);
            // 1: update started
            Message.obtain(handler, 1, 0, 0).sendToTarget();

            // The group maximum is raised first because setPriority caps the requested value at
            // the thread group's maximum, so MAX_PRIORITY could otherwise be lowered.
            Thread thread = Thread.currentThread();
            thread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
            thread.setPriority(Thread.MAX_PRIORITY);

            // The Messenger wraps the same handler that just received message 1.
            syncTask.startDiscovery(new Messenger(handler), false);
        }
    }

    /**
     * Runs performUpdateSync on a new thread so requestSync returns at once.
     */
    private void startUpdateThread() {
        (new Thread(() -> performUpdateSync())).start();
    }

    @Override
    public void errorOutOfDiskSpace_Delta(DataUpdateManager instance) {
        EpocLogger.debug(this, "DocAlert Delta sync out of disk space erro - outOfDiskSpaceError_Delta ");
        NotificationHelper.sendDeltaErrorOutOfDiskSpace();
        instance.destroy();
        UpdateNotifier.getInstance().cancelNotification();
    }

    @Override
    public void errorOutOfDiskSpace(DataUpdateManager instance) {
        EpocLogger.debug(this, "DocAlert sync out of disk space error.");
        // Message 2 is posted only while the manager still reports updating. Unlike most error
        // callbacks, this one neither destroys the manager nor cancels the notification.
        if (instance.isUpdating()) {
            int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
            handler.setLabel(TAG + ".errorOutOfDiskSpace() at line #" + lineNumber);

            // 2: out of disk space
            Message.obtain(handler, 2, 0, 0).sendToTarget();
        }
    }

    @Override
    public void authFailed(DataUpdateManager instance) {

        // Auth failure and deactivation cancel the notification and call the listener, but leave
        // the manager and syncTask untouched.
        NotificationHelper.sendUpdateAuthFailed();
        UpdateNotifier.getInstance().cancelNotification();
        if (listener != null) {
            listener.perform();
        }

    }

    @Override
    public void authDeactivated(DataUpdateManager instance) {
        NotificationHelper.sendUpdateAuthDeactivated();
        UpdateNotifier.getInstance().cancelNotification();
        
        if (listener != null) {
            listener.perform();
        }
    }

    @Override
    public synchronized void updateCompleted(DataUpdateManager instance, boolean exception) {

        EpocLogger.info(TAG, ">>> updateCompleted() " + (exception ? "with exception error!" : "SUCCESSFULLY!"));
        
        // The listener runs before the outcome event; the exception flag chooses between a
        // connection-error event and an update-completed event.
        if (listener != null) {
            listener.perform();
        }
        
        if (exception) {
            NotificationHelper.sendConnectionError();
        } else {
            NotificationHelper.sendUpdateCompleted();
        }
        UpdateNotifier.getInstance().cancelNotification();
        syncTask = null; // set sync task to null after completion
    }

    @Override
    public void environmentUpdateCompleted(DataUpdateManager instance, String environment) {
        EpocLogger.info(TAG, "!!! environmentUpdateCompleted() - env = " + environment);
        
        if (listener != null) {
            listener.perform();
        }
        
        NotificationHelper.sendEnvironmentUpdateCompleted(environment);
    }

    @Override
    public void environmentUpdateStarted(DataUpdateManager instance, String environment) {
        EpocLogger.info(TAG, "environmentUpdateStarted() - env = " + environment);
        NotificationHelper.sendEnvironmentUpdateStarted(environment);
        // The NotificationHelper event is always sent, but the progress notifier is updated only
        // while this handler owns a task.
        if (syncTask != null)
            UpdateNotifier.getInstance().onEnvironmentUpdateStarted(environment);
    }

    @Override
    public void environmentMonographStarted(DataUpdateManager instance, String record) {
        if (syncTask != null)
            UpdateNotifier.getInstance().onMonographStarted(record);
    }

    @Override
    public void updatesHaveApplied(DataUpdateManager instance) {
        NotificationHelper.triggerSyncRefresh();
    }

    @Override
    public synchronized void connectionErrorOccurred(DataUpdateManager instance) {
        EpocLogger.info(this, "connectionErrorOccurred() {...}");
        // Connection errors send their event, destroy the manager and cancel the notification, but
        // keep syncTask set.
        NotificationHelper.sendConnectionError();
        instance.destroy();
        UpdateNotifier.getInstance().cancelNotification();
    }

    @Override
    public void updatesReady(DataUpdateManager instance) {
        UpdateNotifier.getInstance().notifyUpdatesReady();
    }

    @Override
    public void errorBadJSONData(DataUpdateManager instance) {
        EpocLogger.debug(this, "DocAldert Delta sync JSON data problem.");
        NotificationHelper.sendErrorBadJsonData();
        // Bad JSON destroys the manager but, unlike the SQL error below, leaves the notification
        // in place.
        instance.destroy();
    }

    @Override
    public void errorSqlDB(DataUpdateManager instance) {
        EpocLogger.debug(this, "error of Sql DB.");
        NotificationHelper.sendDbErrorSqlDb();
        instance.destroy();
        UpdateNotifier.getInstance().cancelNotification();
    }

    @Override
    public void updateStarted(DataUpdateManager instance) {
        EpocLogger.info(TAG, "updateStarted()...");
        NotificationHelper.sendUpdateStarted(updateMode);
        UpdateNotifier.getInstance().notifyUpdateStarted();
    }

    @Override
    public void syncSentToBackground(DataUpdateManager instance) {
        EpocLogger.debug(this, "sync going to background.");
        NotificationHelper.sendSyncSentToBackground();
    }

    @Override
    public synchronized void connectionRetryOccurred(DataUpdateManager instance) {
        EpocLogger.info(this, "connectionRetryOccurred() {...}");
        // A retry is handled like a failure here: after the retry event the manager is destroyed
        // and the notification cancelled.
        NotificationHelper.sendConnectionRetry();
        instance.destroy();
        UpdateNotifier.getInstance().cancelNotification();
    }

    @Override
    public synchronized void contentMissingErrorOccurred(DataUpdateManager instance) {
        EpocLogger.info(this, "contentMissingErrorOccurred() {...}");
        NotificationHelper.sendContentMissingError();
        instance.destroy();
        UpdateNotifier.getInstance().cancelNotification();
    }

    /**
     * Starts a DocAlerts sync unless another sync is already running.
     * 
     * @return true if a sync was started
     */
    public boolean requestSync(TraceHandler handler, ActionCallback listener) {
        // All three must hold: no backgrounded manager, no sync being processed and no task owned
        // here. For example, a backgrounded sync makes dm non-null, so the call returns false.
        DataUpdateManager dm = DataUpdateManager.getBackgroundedSyncManager();
        boolean isBgSyncRunning = DataUpdateManager.isProcessingSync();
        if (dm == null && !isBgSyncRunning && syncTask == null) {
            // Handler and listener are replaced only when a sync actually starts, so a rejected
            // request keeps the previous ones.
            this.handler = handler;
            this.listener = listener;

            EpocLogger.debug(this, "DocAlert sync REQUESTED , STARTING...");

            // syncTask is assigned before the thread starts, so performUpdateSync finds it
            // non-null.
            syncTask = new DataUpdateManager(buildDataSources(), "PULLDOWN",
                    2, this, true);
            syncTask.setHandleSessionRequests(false);
            startUpdateThread();

            return true;
        }
        return false;
    }


    @Override
    public void prepareForPreDataMigrate(DataUpdateManager instance) {
    }
}
