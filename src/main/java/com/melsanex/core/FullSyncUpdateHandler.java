/*
 * Runs a full data sync in steps. startSync builds a DataUpdateManager with this object as its
 * listener, closes the downloaded databases and starts discovery on a new thread. continueSync,
 * runUpdateMigrate and cancelSync each run a further manager step on their own thread. The manager
 * reports progress and failures back through the listener callbacks, which forward them to
 * NotificationHelper and the UpdateDeltaNotification singleton. The updateManager field is shared
 * by the caller, the worker threads and the callbacks; it is null until startSync and is cleared
 * by destroy, updateCompleted and syncSentToBackground, after which the step methods do nothing.
 */
package com.melsanex.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;

public class FullSyncUpdateHandler implements DataUpdateManager.DataUpdateNotificationListener {
 
  /**
   * Wrapped in a new Messenger on each discovery launch, so replies from the manager reach this
   * handler.
   */
  private Handler msgHandler = null;
  private String syncType;
  private int updateType;
  /**
   * Kept so that a manager created later by startSync starts with the latest foreground state, not
   * only a manager that already exists.
   */
  private boolean isForegrounded = false;
  private boolean isUpgradeSync = false;
  
  public FullSyncUpdateHandler(String syncType, int updateType, Handler handler, boolean isUpgradeSync) {
	msgHandler = handler;
	this.syncType = syncType;
    this.updateType = updateType;
    this.isUpgradeSync = isUpgradeSync;
  }
	
  private DataUpdateManager updateManager = null;

  /**
   * Before startSync, only the stored flag changes; once a manager exists, the value is also
   * forwarded to it.
   */
  public void setForegrounded(boolean isForegrounded) {
    this.isForegrounded = isForegrounded;
    if (updateManager != null)
      updateManager.setForegrounded(isForegrounded);
  }
  
  public void startSync() {			
    updateManager = new DataUpdateManager(DataUpdateHandler.initEnvironmentHelpers(), 
      syncType, updateType, this, isForegrounded);
    // The constructor flag only reaches the manager here, so it has no effect until startSync
    // runs.
    if (isUpgradeSync)
      updateManager.setIsUpgradeSync();
    Epoc.getInstance().closeDownloadedDatabases();
    launchCurrentUpdateSync();
  }
  
  /**
   * Returns true only when a manager exists when called. The migration itself runs later on its
   * own thread, so the result does not report whether it succeeded.
   */
  public boolean runUpdateMigrate() {
    boolean bret = false;
    if (updateManager != null) {
      bret = true;
      Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          // The field is read once into a local because another thread may null it between the
          // check and the call, which would otherwise throw.
          final DataUpdateManager manager = updateManager;
          if (manager != null)
          {
            int priority = manager.getPreferredThreadPriority();          
            Thread tt = Thread.currentThread();
            // A thread's priority is capped at its group's maximum, so the group limit is raised
            // first to let the preferred priority take effect.
            tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
            tt.setPriority(priority);
            manager.runWithMigrate();
          }
        }        
      });
      t.start();
    }
    return bret;
  }

  private void launchCurrentUpdateSync() {
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        // Same one-time read of the field as in runUpdateMigrate, since the callbacks may clear it
        // while this thread starts.
        final DataUpdateManager manager = updateManager;
        if (manager != null)
        {
          int priority = manager.getPreferredThreadPriority();                    
          Thread tt = Thread.currentThread();
          tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
          tt.setPriority(priority);
          Epoc.getInstance().getSettings().refreshFavoritesData();
          manager.startDiscovery(new Messenger(msgHandler), false);
        }
      }
    });
    t.start();
  }

  public void continueSync() {
	// With no manager, no thread is started at all, unlike cancelSync, which always starts one.
	if (updateManager != null)
	{
  	  Thread t = new Thread(new Runnable() {
              @Override
              public void run() {
                 final DataUpdateManager manager = updateManager;
                 if (manager == null)
                   return;
          	     // Gives this worker thread a message queue before continueUpdate runs, so
          	     // Handlers created on it during the update can receive messages.
          	     Looper.prepare();
                 int priority = manager.getPreferredThreadPriority();          
                 Thread tt = Thread.currentThread();
                 tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
                 tt.setPriority(priority);
                 manager.continueUpdate();
                 // Blocks this thread, processing messages until its Looper is quit.
                 Looper.loop();
              }
  	  });
  	  t.start();
  	}
  }

  public void cancelSync() {
	// The thread is started even without a manager; it then exits without sending any cancel
	// notification.
	Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        final DataUpdateManager manager = updateManager;
        if (manager != null)
        {
          int priority = manager.getPreferredThreadPriority();                    
          Thread tt = Thread.currentThread();
          tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
          tt.setPriority(priority);
          // Waits for the manager to stop before the canceled notice is sent and the delta
          // notification removed.
          manager.cancelAndWait();
          // Passes true only when syncType is exactly "FIRST"; a null syncType gives false.
          NotificationHelper.sendUpdateCanceled("FIRST".equals(syncType));
          UpdateDeltaNotification.getInstance().removeDeltaNotification(); 
        }
      }   
	});
    t.start();
  }
  
  /**
   * Always false in this class.
   */
  public synchronized boolean isLazyUpdating() {
    return false;
  }
  
  public synchronized void destroy() {
    if (updateManager != null)
    {
      // Blocks until the manager has terminated, and only then drops the reference.
      updateManager.destroyAndWaitTermination();
      updateManager = null;
    }
  }

  public boolean isUpgradeSync() {
    // Reports false whenever no manager is held, even if the constructor flag was true.
    boolean is = false;
    if (updateManager != null)
      is = updateManager.getIsUpgradeSync();
    return is;
  }
  
  // DataUpdateNotificationListener

  public synchronized void connectionErrorOccurred(DataUpdateManager dum) {
    EPOCLogger.i(this, "connectionErrorOccurred() {...}");
    NotificationHelper.sendConnectionError();
    // Destroys the manager that reported the error, but the updateManager field keeps its
    // reference.
    dum.destroy();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();
  }  

  public synchronized void connectionRetryOccurred(DataUpdateManager dum) {
    EPOCLogger.i(this, "connectionRetryOccurred() {...}");
    NotificationHelper.sendConnectionRetry();
  }  

  public synchronized void contentMissingErrorOccurred(DataUpdateManager dum) {
    EPOCLogger.i(this, "contentMissingErrorOccurred() {...}");
    NotificationHelper.sendContentMissingError();
    dum.destroy();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();
  }  
  
  public void environmentUpdateCompleted(DataUpdateManager dum, String environment) {
    NotificationHelper.sendEnvironmentUpdateCompleted(environment);
  }

  public void environmentUpdateStarted(DataUpdateManager dum, String environment) {
    NotificationHelper.sendEnvironmentUpdateStarted(environment);
    // Notification text is only updated while this handler still holds a manager, so it stays
    // unchanged after syncSentToBackground or updateCompleted.
    if(updateManager != null) {
      UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnEnvironmentUpdateStarted(environment);
    }
  }

  public void environmentMonographStarted(DataUpdateManager dum, String environment) {
    if(updateManager != null) {
      UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnEnvironmentMonographStarted(environment);
    }
  }
  
  public void updatesReady(DataUpdateManager dum) {
    if(updateManager != null) {
      UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnUpdatesReady();
    }
  }
  
  public synchronized void updateCompleted(DataUpdateManager dum, boolean exceptionOccurred) {
    // A failed run is reported to listeners as a connection error, not as a separate failure
    // notice.
    if (exceptionOccurred) {
      NotificationHelper.sendConnectionError();
    } else {
      NotificationHelper.sendUpdateCompleted();
    }
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
    Epoc.getInstance().getSettings().refreshFavoritesData();
    // Clearing the field makes later runUpdateMigrate return false and continueSync do nothing
    // until startSync runs again.
    updateManager = null;
  }
  
  public void authFailed(DataUpdateManager dum) {
    NotificationHelper.sendUpdateAuthFailed();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
  }

  public void authDeactivated(DataUpdateManager dum) {
    NotificationHelper.sendUpdateAuthDeactivated();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
  }

  public void updateStarted(DataUpdateManager dum) {
    NotificationHelper.sendUpdateStarted(syncType);
    UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnUpdateStarted();
  }

  public void errorOutOfDiskSpace(DataUpdateManager dum) {
    EPOCLogger.d(this,"Delta sync out of disk space error.");
    NotificationHelper.sendDbErrorOutOfDiskSpace();
    dum.destroy();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
  }

  public void errorBadJSONData(DataUpdateManager dum) {
    EPOCLogger.d(this,"Delta sync JSON data problem.");
    NotificationHelper.sendErrorBadJsonData();
    dum.destroy();
  }


  public void errorOutOfDiskSpace_Delta(DataUpdateManager dum) {
    EPOCLogger.d(this,"Delta sync out of disk space error. outOfDiskSpaceError_Delta ");
    NotificationHelper.sendDeltaErrorOutOfDiskSpace();
    dum.destroy();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
  }

  public void errorSqlDB(DataUpdateManager dum) {
    EPOCLogger.d(this,"error of Sql DB.");
    NotificationHelper.sendDbErrorSqlDb();
    dum.destroy();
    UpdateDeltaNotification.getInstance().removeDeltaNotification();    
  }
 
  public void syncSentToBackground(DataUpdateManager dum) {
    EPOCLogger.d(this,"sync going to background.");
    // Drops the manager without destroying it, so it keeps running while this handler stops
    // controlling it.
    updateManager = null;
    NotificationHelper.sendSyncSentToBackground();    
  }

  public void updatesHaveApplied(DataUpdateManager dum){
      NotificationHelper.triggerSyncRefresh();    	
  }

  public void prepareForPreDataMigrate(DataUpdateManager dum){
      NotificationHelper.sendUpdateDataMigrate(); 
      UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnUpdateDataMigrate();
  }
}
