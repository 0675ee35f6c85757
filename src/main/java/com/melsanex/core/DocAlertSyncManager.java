/*
 * Runs an automatic background sync of every data source and listens to its progress. requestSync
 * stamps the last DocAlert update time. When the network is connected, it creates a type 2
 * DataUpdateManager over the twelve helpers from buildDataSources and calls startDiscovery on a
 * new thread. The listener callbacks that follow log, send notifications and destroy the reporting
 * manager on errors, and a finished "dav2" environment makes the DocAlert manager refresh.
 * syncTask is shared by requestSync, stopSync and the callbacks; requestSync, stopSync and
 * updateCompleted synchronize on this instance.
 */
package com.melsanex.core;

import com.melsanex.Epoc;
import com.melsanex.core.update.ConfigDiscoveryEnvironmentUpdateHelper;
import com.melsanex.core.update.DeluxeEnvironmentUpdateHelper;
import com.melsanex.core.update.DirectoryEnvironmentUpdateHelper;
import com.melsanex.core.update.DocAlertsEnvironmentUpdateHelper;
import com.melsanex.core.update.ESSEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.core.update.RXEnvironmentUpdateHelper;
import com.melsanex.core.update.SCEnvironmentUpdateHelper;
import com.melsanex.core.update.TileDiscoveryEnvironmentUpdateHelper;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.util.Hashtable;

public class DocAlertSyncManager implements DataUpdateManager.DataUpdateNotificationListener {
	/**
	 * Singleton built lazily by getInstance; stopSync clears it, so the next getInstance call
	 * creates a fresh manager.
	 */
	private static DocAlertSyncManager instance;
	/**
	 * Current automatic sync, or null when none was created, the last one completed, or a running
	 * one was stopped.
	 */
	private DataUpdateManager syncTask = null;

	// only type 2 (automatic) creates a sync task
	private synchronized DataUpdateManager createSyncTask(int type) {
		DataUpdateManager r = null;
		if (type == 2) {
			r = new DataUpdateManager(buildDataSources(), "AUTOMATIC", type, this, false);
		}
		// For any type other than 2 the result is null, and startSyncThread then does nothing
		// because syncTask is null.
		if(r != null) {
			r.setHandleSessionRequests(false);
		}
		return r;
	}

	public static DocAlertSyncManager getInstance() {
		if (instance == null)
			instance = new DocAlertSyncManager();
		return instance;
	}

	/**
	 * Each key is an environment name mapped to a helper built with that same name; "dav2" gets
	 * the DocAlerts helper with false, while "da" uses the one-argument constructor. Every call
	 * returns a new table with new helpers, so managers do not share them.
	 */
	public static Hashtable<String, GenericEnvironmentUpdateHelper> buildDataSources() {
		Hashtable<String, GenericEnvironmentUpdateHelper> results = new Hashtable<String, GenericEnvironmentUpdateHelper>();
		results.put("id", new GenericEnvironmentUpdateHelper("id"));
		results.put("lab", new GenericEnvironmentUpdateHelper("lab"));
		results.put("dx", new GenericEnvironmentUpdateHelper("dx"));
		results.put("rx", new RXEnvironmentUpdateHelper("rx"));
		results.put("tileapp", new TileDiscoveryEnvironmentUpdateHelper("tileapp"));
		results.put("dav2", new DocAlertsEnvironmentUpdateHelper("dav2", false));
		results.put("da", new DocAlertsEnvironmentUpdateHelper("da"));
		results.put("ess", new ESSEnvironmentUpdateHelper("ess"));
		results.put("sc", new SCEnvironmentUpdateHelper("sc"));
		results.put("dictionary", new DeluxeEnvironmentUpdateHelper("dictionary"));
		results.put("profilelookup", new DirectoryEnvironmentUpdateHelper("profilelookup") );
		results.put("config", new ConfigDiscoveryEnvironmentUpdateHelper("config"));
		return results;

	}

	private void startSyncThread() {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// syncTask is read when the thread runs, not when it is created, so a stopSync or
				// updateCompleted in between leaves it null and no discovery starts.
				if (syncTask != null)
					syncTask.startDiscovery(false);
			}
		})).start();

	}

	@Override
	public void errorOutOfDiskSpace_Delta(DataUpdateManager instance) {
		EpocLogger.debug(this,"Delta sync outOfDiskSpaceError_Delta.");
		NotificationHelper.sendDeltaErrorOutOfDiskSpace();
		// Error callbacks destroy the manager that reported the error but leave syncTask set; only
		// updateCompleted and stopSync clear it.
		instance.destroy();
	}

	@Override
	public void errorOutOfDiskSpace(DataUpdateManager instance) {
		EpocLogger.debug(this,"Delta sync out of disk space error.");		
		instance.destroy();
	}

	@Override
	public synchronized void updateCompleted(DataUpdateManager instance, boolean exception) {
		// Cleared whether or not the update ended with an exception, so the flag is not used to
		// tell success from failure.
		syncTask = null;
		EpocLogger.debug(this,"DUH DA update completed");
	}

	/**
	 * Only completion of "dav2" reloads the DocAlert manager's alerts.
	 */
	@Override
	public void environmentUpdateCompleted(DataUpdateManager instance, String environment) {
		// An EPOCException from refresh is logged here and not passed back to the calling manager.
		if(environment.equals("dav2") && Epoc.getInstance().getDocAlertManager() != null ) {
			try {
				Epoc.getInstance().getDocAlertManager().refresh();
			} catch (EPOCException e) {
				EpocLogger.error(e);
			}
		}

	}

	@Override
	public void updatesHaveApplied(DataUpdateManager instance) {
		NotificationHelper.triggerSyncRefresh();
	}

	@Override
	public synchronized void connectionErrorOccurred(DataUpdateManager instance) {
		EpocLogger.info(this, "connectionErrorOccurred() {...}");
		instance.destroy();
		EpocLogger.debug(this,"DocAlerts sync connection error occurred");
	}

	@Override
	public synchronized void connectionRetryOccurred(DataUpdateManager instance) {

	}

	@Override
	public void updatesReady(DataUpdateManager instance) {

	}

	@Override
	public synchronized void contentMissingErrorOccurred(DataUpdateManager instance) {
		EpocLogger.info(this, "contentMissingErrorOccurred() {...}");
		instance.destroy();
		EpocLogger.debug(this,"DocAlerts sync content missing error occurred");		
	}

	@Override
	public void errorBadJSONData(DataUpdateManager instance) {
		EpocLogger.debug(this,"Delta sync JSON data problem.");
		NotificationHelper.sendErrorBadJsonData();
		instance.destroy();
	}

	@Override
	public void errorSqlDB(DataUpdateManager instance) {
		EpocLogger.debug(this,"error of Sql DB.");
		NotificationHelper.sendDbErrorSqlDb();
		instance.destroy();
	}

	@Override
	public void syncSentToBackground(DataUpdateManager instance) {
		EpocLogger.debug(this,"sync going to background.");
		NotificationHelper.sendSyncSentToBackground();		
	}

	@Override
	public void environmentMonographStarted(DataUpdateManager instance, String record) {
	}

	public synchronized void stopSync() {
		// Only a sync that is still updating is destroyed and dropped; a non-null syncTask that is
		// no longer updating stays referenced. The singleton is cleared in every case.
		if (syncTask != null)
			if (syncTask.isUpdating()) {
				syncTask.destroy();
				syncTask = null;
			}
		instance = null;
	}

	@Override
	public void authFailed(DataUpdateManager instance) {
	}

	@Override
	public void authDeactivated(DataUpdateManager instance) {
	}

	@Override
	public void environmentUpdateStarted(DataUpdateManager instance, String environment) {
	}

	@Override
	public void prepareForPreDataMigrate(DataUpdateManager instance) {
	}

	public synchronized void requestSync() {
		// The date is stamped before the connectivity check, so it moves forward even when the
		// request is skipped for lack of a network.
		Epoc.getInstance().getSettings().setLastDAUpdateDate(System.currentTimeMillis());

		buildDataSources();
		if (Constants.NetworkInfo.isConnected()) {
				EpocLogger.debug(this,"DocAlerts sync REQUESTED , STARTING ");
				// Type 2 is the only value createSyncTask turns into a manager, labelled
				// AUTOMATIC, and syncTask must be assigned before startSyncThread reads it.
				syncTask = createSyncTask(2);
				startSyncThread();
		} else {
			EpocLogger.debug(this,"DocAlerts sync REQUESTED but no connection available, skipping request");
		}
	}

	@Override
	public void updateStarted(DataUpdateManager instance) {
		
	}
	
	
}
