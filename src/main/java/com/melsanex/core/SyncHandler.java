/*
 * Drives data syncs through a DataUpdateManager engine and turns the engine's progress and error
 * callbacks into NotificationHelper messages, plus UpdateNotifier updates when the sync was
 * started manually. startSync and startManualSync build a new engine and store it in the shared
 * engine field. stopSync, runPostSync and startLoopedSync then act on that engine from new
 * threads, while updateCompleted, syncSentToBackground and abortSync set the field back to null.
 * Each thread reads the field once into a local, so a later reset to null cannot change the engine
 * it is using. Without a held engine, those three methods do nothing.
 */
package com.melsanex.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.SyncAnalytics;

public class SyncHandler implements DataUpdateManager.DataUpdateNotificationListener {
    private DataUpdateManager engine = null;

    private Handler messageHandler = null;

    private String syncType;

    private int port;

    /**
     * Passed to the engine only by startManualSync, and through setAllowPartial to the current
     * engine's setForegrounded.
     */
    private boolean inBackground = false;

    private boolean preload = false;

    /**
     * Set by each start call; both pass it to setForegrounded, and when true the callbacks also
     * drive UpdateNotifier.
     */
    private boolean manualSync = false;

    public SyncHandler(String syncType, int port, Handler messageHandler, boolean preload) {
        this.messageHandler = messageHandler;
        this.syncType = syncType;
        this.port = port;
        this.preload = preload;
    }

    /**
     * Runs discovery on a new thread and returns at once; database settings are refreshed first,
     * and messageHandler is wrapped in a Messenger for startDiscovery, or null is passed when
     * there is none.
     */
    private void startSyncWithMessenger() {
        Thread operationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataUpdateManager currentEngine = engine;
                if (currentEngine != null) {
                    int newPrio = currentEngine.getPreferredThreadPriority();
                    Thread currentSyncThread = Thread.currentThread();
                    // The group maximum is raised first because Thread.setPriority caps the value
                    // at the thread group's maximum priority.
                    currentSyncThread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
                    currentSyncThread.setPriority(newPrio);
                    Epoc.getInstance().getSettings().refreshDatabaseSettings();
                    currentEngine.startDiscovery(messageHandler == null ? null : new Messenger(messageHandler), false);
                }
            }
        });
        operationThread.start();

    }

    /**
     * Runs the engine's migration step on a background thread. Returns false when no sync engine exists.
     */
    public boolean stopSync() {

        boolean result;

        if (engine != null) {
            Thread operationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DataUpdateManager currentEngine = engine;
                    if (currentEngine != null) {
                        int threadPriority = currentEngine.getPreferredThreadPriority();
                        Thread currentSyncThread = Thread.currentThread();
                        currentSyncThread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
                        currentSyncThread.setPriority(threadPriority);
                        currentEngine.runWithMigrate();
                    }
                }
            });
            operationThread.start();
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    /**
     * Stores the flag for the next startManualSync and forwards it to any current engine's
     * setForegrounded.
     */
    public void setAllowPartial(boolean _inBackground) {
        inBackground = _inBackground;
        if (engine != null) {
            engine.setForegrounded(_inBackground);
        }
    }

    /**
     * Replaces any held engine with a new one built with null where startManualSync passes this
     * handler, and false where it passes inBackground. UpdateNotifier is reset first, and a manual
     * run starts its notification before analytics reports the trigger as Manual or Delta.
     */
    public void startSync(boolean isManual) {
        UpdateNotifier.clearInstance();
        manualSync = isManual;

        DataUpdateManager mUpdateMgr = new DataUpdateManager(DataUpdateHandler.initEnvironmentHelpers(), syncType, port, null, false);
        engine = mUpdateMgr;
        // Here setIsUpgradeSync runs before the foreground flag is set. In startManualSync it runs
        // after.
        if (preload) {
            mUpdateMgr.setIsUpgradeSync();
        }

        mUpdateMgr.setForegrounded(manualSync);
        Epoc.getInstance().onSyncStarting();
        if (manualSync) {
            UpdateNotifier.getInstance().onUpdateStarted();
        }
        SyncAnalytics.reportSyncStartedByTrigger("Daily",
                                                 "all",
                                                 false,
                                                 isManual ? "Manual" : "Delta",
                                                 Epoc.getAuthCredentials().isPaidUser(),
                                                 "0");
        startSyncWithMessenger();
    }

    /**
     * Called when a new sync is manually triggered.
     */
    public void startManualSync() {
        // Unlike startSync, this passes the handler itself and inBackground to the new engine and
        // reports no analytics event.
        UpdateNotifier.clearInstance();
        manualSync = true;

        DataUpdateManager mUpdateMgr = new DataUpdateManager(DataUpdateHandler.initEnvironmentHelpers(), syncType, port, SyncHandler.this, inBackground);
        engine = mUpdateMgr;
        mUpdateMgr.setForegrounded(manualSync);
        if (preload) {
            mUpdateMgr.setIsUpgradeSync();
        }

        Epoc.getInstance().onSyncStarting();
        startSyncWithMessenger();
    }


    /**
     * The disk, connection, content and SQL error callbacks send a notification, destroy the
     * sender and, for a manual run, cancel the UpdateNotifier notification.
     */
    @Override
    public void errorOutOfDiskSpace_Delta(DataUpdateManager sender) {
        EpocLogger.debug(this, "Delta sync out of disk space error. outOfDiskSpaceError_Delta ");
        NotificationHelper.sendDeltaErrorOutOfDiskSpace();
        sender.destroy();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    @Override
    public void errorOutOfDiskSpace(DataUpdateManager sender) {
        EpocLogger.debug(this, "Delta sync out of disk space error.");
        NotificationHelper.sendDbErrorOutOfDiskSpace();
        sender.destroy();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    /**
     * Reports the failure and cancels a manual run's notification without destroying the sender or
     * clearing engine.
     */
    @Override
    public void authFailed(DataUpdateManager sender) {
        NotificationHelper.sendUpdateAuthFailed();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    @Override
    public void authDeactivated(DataUpdateManager sender) {
        NotificationHelper.sendUpdateAuthDeactivated();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    /**
     * Clears engine last, after notifying, cancelling a manual notifier and refreshing settings;
     * from then on isSyncRunning is false and stopSync returns false. isFailed picks the
     * connection-error notice over the completed one.
     */
    @Override
    public synchronized void updateCompleted(DataUpdateManager sender, boolean isFailed) {
        EpocLogger.debug("FullSyncUpdateHandler.updateCompleted");

        Epoc.getInstance().onSyncFinished();

        if (isFailed) {
            NotificationHelper.sendConnectionError();
        } else {
            NotificationHelper.sendUpdateCompleted();
        }
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }

        Epoc.getInstance().getSettings().refreshDatabaseSettings();

        engine = null;
    }

    @Override
    public void environmentUpdateCompleted(DataUpdateManager sender, String envName) {
        NotificationHelper.sendEnvironmentUpdateCompleted(envName);
    }

    /**
     * The engine check means progress arriving after abortSync or syncSentToBackground no longer
     * reaches UpdateNotifier, though the general notification is still sent.
     */
    @Override
    public void environmentUpdateStarted(DataUpdateManager sender, String envName) {
        NotificationHelper.sendEnvironmentUpdateStarted(envName);
        if (engine != null && manualSync) {
            UpdateNotifier.getInstance().onEnvironmentUpdateStarted(envName);
        }
    }

    @Override
    public void environmentMonographStarted(DataUpdateManager sender, String monoName) {
        if (engine != null && manualSync) {
            UpdateNotifier.getInstance().onMonographStarted(monoName);
        }
    }

    @Override
    public void updatesHaveApplied(DataUpdateManager sender) {
        NotificationHelper.triggerSyncRefresh();
    }

    @Override
    public synchronized void connectionErrorOccurred(DataUpdateManager sender) {
        EpocLogger.info(this, "connectionErrorOccurred() {...}");
        NotificationHelper.sendConnectionError();
        sender.destroy();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    @Override
    public void updatesReady(DataUpdateManager sender) {
        if (engine != null && manualSync) {
            UpdateNotifier.getInstance().notifyUpdatesReady();
        }
    }

    @Override
    public synchronized void connectionRetryOccurred(DataUpdateManager sender) {
        EpocLogger.info(this, "connectionRetryOccurred() {...}");
        NotificationHelper.sendConnectionRetry();
    }

    @Override
    public synchronized void contentMissingErrorOccurred(DataUpdateManager sender) {
        EpocLogger.info(this, "contentMissingErrorOccurred() {...}");
        NotificationHelper.sendContentMissingError();
        sender.destroy();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    @Override
    public void errorBadJSONData(DataUpdateManager sender) {
        EpocLogger.debug(this, "Delta sync JSON data problem.");
        NotificationHelper.sendErrorBadJsonData();
        sender.destroy();
    }

    @Override
    public void errorSqlDB(DataUpdateManager sender) {
        EpocLogger.debug(this, "error of Sql DB.");
        NotificationHelper.sendDbErrorSqlDb();
        sender.destroy();
        if (manualSync) {
            UpdateNotifier.getInstance().cancelNotification();
        }
    }

    @Override
    public void updateStarted(DataUpdateManager sender) {
        NotificationHelper.sendUpdateStarted(syncType);
        if (manualSync) {
            UpdateNotifier.getInstance().notifyUpdateStarted();
        }
    }

    /**
     * Drops the engine reference without destroying it, so later stopSync, runPostSync and
     * startLoopedSync calls do nothing for that run.
     */
    @Override
    public void syncSentToBackground(DataUpdateManager sender) {
        EpocLogger.debug(this, "sync going to background.");
        engine = null;
        NotificationHelper.sendSyncSentToBackground();
    }

    @Override
    public void prepareForPreDataMigrate(DataUpdateManager sender) {
        NotificationHelper.sendUpdateDataMigrate();
        if (manualSync) {
            UpdateNotifier.getInstance().onUpdateDataMigrate();
        }
    }

    /**
     * Cancels the running sync on a background thread and reports the cancellation.
     */
    public void runPostSync() {
        Thread operationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataUpdateManager currentEngine = engine;
                if (currentEngine != null) {
                    int newPrio = currentEngine.getPreferredThreadPriority();
                    Thread currentSyncThread = Thread.currentThread();
                    currentSyncThread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
                    currentSyncThread.setPriority(newPrio);
                    currentEngine.cancelAndWait();
                    NotificationHelper.sendUpdateCanceled("FIRST".equals(syncType));
                    if (manualSync) {
                        UpdateNotifier.getInstance().cancelNotification();
                    }
                }
            }
        });
        operationThread.start();
    }

    /**
     * Looper.prepare gives the worker thread a message queue, needed before a Handler can be
     * created on it; after continueUpdate returns, Looper.loop keeps the thread processing
     * messages until its looper quits.
     */
    public void startLoopedSync() {
        if (engine == null) {
            return;
        }

        Thread operationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                DataUpdateManager currentEngine = engine;
                // Checked again because engine may be cleared between the outer check and the
                // thread starting.
                if (currentEngine == null) {
                    return;
                }
                int newPrio = currentEngine.getPreferredThreadPriority();
                Thread currentSyncThread = Thread.currentThread();
                currentSyncThread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
                currentSyncThread.setPriority(newPrio);
                currentEngine.continueUpdate();
                Looper.loop();
            }
        });
        operationThread.start();
    }

    /**
     * Shuts the current engine down and drops it.
     */
    public synchronized void abortSync() {
        // Synchronized like updateCompleted, so the two cannot clear engine at the same time.
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    /**
     * True only while an engine is held and it runs as an upgrade sync. False between runs.
     */
    public boolean isSyncRunning() {
        return engine != null && engine.getIsUpgradeSync();
    }
}
