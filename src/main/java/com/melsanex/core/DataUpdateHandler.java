/*
 * Keeps one shared handler that builds the map of environment names to update helpers, then runs a
 * DocAlerts-only sync through a DataUpdateManager on a worker thread. startDocAlertSync replaces
 * any running update in currentUpdate with a mode 2 manager and starts its discovery; the manager
 * then reports back through the listener methods below. Error callbacks end the manager, a
 * completed "da" or "dav2" environment reloads the DocAlerts, and updateCompleted clears
 * currentUpdate so the next request starts fresh.
 */
package com.melsanex.core;

import com.melsanex.Epoc;
import com.melsanex.core.update.ConfigDiscoveryEnvironmentUpdateHelper;
import com.melsanex.core.update.ContactManuEnvironmentUpdateHelper;
import com.melsanex.core.update.DeluxeEnvironmentUpdateHelper;
import com.melsanex.core.update.DirectoryEnvironmentUpdateHelper;
import com.melsanex.core.update.DocAlertsEnvironmentUpdateHelper;
import com.melsanex.core.update.ESSEnvironmentUpdateHelper;
import com.melsanex.core.update.EssentialPointsEnvironmentUpdateHelper;
import com.melsanex.core.update.FormularyEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.core.update.RXEnvironmentUpdateHelper;
import com.melsanex.core.update.SCEnvironmentUpdateHelper;
import com.melsanex.core.update.TileDiscoveryEnvironmentUpdateHelper;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

import java.util.Hashtable;

public class DataUpdateHandler implements
		DataUpdateManager.DataUpdateNotificationListener {

	/**
	 * The one update this handler drives; it is set by startDocAlertSync and read by the worker
	 * thread, and it is set to null by updateCompleted or destroy.
	 */
	private DataUpdateManager currentUpdate = null;

	static private DataUpdateHandler instance = null;

	/**
	 * 
	 * @return
	 */
	static public DataUpdateHandler getInstance() {
		// Created lazily on first call; after destroy sets instance to null, the next call builds
		// a new handler.
		if (instance == null) {
			instance = new DataUpdateHandler();
		}
		return instance;
	}

	/**
	 * initialize the data updademanger
	 * 
	 * @return
	 */
	public static Hashtable<String, GenericEnvironmentUpdateHelper> initEnvironmentHelpers() {

		// Keys are environment names; each maps to the helper that updates that environment, and
		// several keys share the generic helper class.
		Hashtable<String, GenericEnvironmentUpdateHelper> environment2Helper = new Hashtable<String, GenericEnvironmentUpdateHelper>();

		// default data update environment
		environment2Helper.put("id",
				new GenericEnvironmentUpdateHelper("id"));
		environment2Helper.put("lab",
				new GenericEnvironmentUpdateHelper("lab"));
		environment2Helper.put(
				"dx",
				new GenericEnvironmentUpdateHelper(
						"dx"));

		// rx designated helper
		environment2Helper.put("rx", new RXEnvironmentUpdateHelper(
				"rx"));

		// Tile Discovery
		environment2Helper.put("tileapp",
				new TileDiscoveryEnvironmentUpdateHelper(
						"tileapp"));

		/**
		 * DocAlerts v2 users get the dav2 environment, all others the
		 * classic da environment
		 */	
		if ( Epoc.getInstance().getSettings().isDocAlertV2User()) {
			// Only one of "dav2" and "da" is ever registered, chosen by the user's DocAlerts
			// setting, so the completion callback must accept either key.
			environment2Helper.put("dav2",
					new DocAlertsEnvironmentUpdateHelper("dav2", false));
		} else {
			environment2Helper.put("da",
					new DocAlertsEnvironmentUpdateHelper("da"));
		}

		// ess environment
		environment2Helper.put("ess",
				new ESSEnvironmentUpdateHelper("ess"));

		// sc environment
		environment2Helper.put(
				"sc",
				new SCEnvironmentUpdateHelper(
						"sc"));
		
		
		// formulary environment
		environment2Helper.put(
				"formulary",
				new FormularyEnvironmentUpdateHelper(
						"formulary"));

		// coder environment
		environment2Helper
				.put("coder",
						new DeluxeEnvironmentUpdateHelper(
								"coder"));
		environment2Helper.put(
				"dictionary",
				new DeluxeEnvironmentUpdateHelper("dictionary"));

		// profile look up environment
		environment2Helper.put("profilelookup",
				new DirectoryEnvironmentUpdateHelper("profilelookup"));

		// config dicovery environment
		environment2Helper.put("config",
				new ConfigDiscoveryEnvironmentUpdateHelper("config"));
		
		// Contact MANU 
		if (Constants.Navigation.showContactManu()) {
			// "mfr" is added only when its navigation flag is on and the SDK level is above 4;
			// "ep" below follows the same two checks.
			if (Constants.getSDKInt() > 4) {
				environment2Helper.put("mfr",
						new ContactManuEnvironmentUpdateHelper(
								"mfr"));
			}
		}
		
		// ESSENTIAL POINTS
		if (Constants.Navigation.showEP()) {
			if (Constants.getSDKInt() > 4) {
				environment2Helper.put("ep",
					new EssentialPointsEnvironmentUpdateHelper("ep"));
			}
		}
		
		return environment2Helper;
	}

	/**
	 * Kick off a DocAlert environment-only sync on a worker thread
	 */
	public synchronized void startDocAlertSync() {

		// set the last sync date for DocAlerts
		Epoc.getInstance().getSettings().setLastDAUpdateDate(System.currentTimeMillis());
		
		// environment assembly
		initEnvironmentHelpers();

		// launch only if we have a connection
		if (Constants.NetworkInfo.isConnected()) {

			// The last DocAlerts update date was already stored above, so it changes even when
			// there is no connection and the sync is skipped.
			EPOCLogger.d(this,"DocAlerts sync REQUESTED , STARTING ");

			// A running update is stopped before the field is overwritten, so two managers never
			// sync at once through this handler.
			if (currentUpdate != null && currentUpdate.isUpdating()) {
				currentUpdate.destroy();
			}
			// Mode 2 is the only mode getDataUpdateManager handles; any other value would leave
			// currentUpdate null and the launch would do nothing.
			currentUpdate = getDataUpdateManager(2);
			launchCurrentUpdateSync();

		} else {

			EPOCLogger.d(this,"DocAlerts sync REQUESTED but no connection available, skipping request");

		}
	}


	private void launchCurrentUpdateSync() {

		// run the discovery on a separate worker thread
		Thread t = new Thread(new Runnable() {

			public void run() {

				// The field is read when the thread runs, not when it is created, so an update
				// cleared by destroy or updateCompleted in the meantime is not started.
				final DataUpdateManager update = currentUpdate;
				if (update != null) {
					update.startDiscovery(false);
				}
			}
		});
		t.start();
	}

	private synchronized DataUpdateManager getDataUpdateManager(
			int dataUpdateMode) {

		DataUpdateManager dum = null;

		// Modes other than 2 fall to default and return null, which callers must tolerate.
		switch (dataUpdateMode) {

		// DocAlerts-only update
		case 2:
			dum = new DataUpdateManager(initEnvironmentHelpers(),
					"AUTOMATIC", 2, this, false);
			break;

		default:
			break;
		}

		if (dum != null) {
			// Session requests are turned off on every manager this method creates.
			dum.setHandleSessionRequests(false);
		}

		return dum;
	}

	public synchronized boolean isLazyUpdating() {

		return false;
	}

	public synchronized void destroy() {
		// The update is stopped and cleared only while it is still running; a finished one is
		// already null through updateCompleted.
		if (currentUpdate != null && currentUpdate.isUpdating()) {
			currentUpdate.destroy();
			currentUpdate = null;
		}
		// Always drops the shared instance, so getInstance returns a new handler afterwards.
		instance = null;
	}

	// -------------------------------------------------------------------------------
	//
	// Data update listener implementations
	//
	// -------------------------------------------------------------------------------

	/**
	 * ConnectionErrorOccurred
	 */
	public synchronized void connectionErrorOccurred(DataUpdateManager dum) {
		EPOCLogger.i(this,"connectionErrorOccurred() {...}");

		// terminate the update
		dum.destroy();

		EPOCLogger.d(this,"DocAlerts sync connection error occurred");
	}

	/**
	 * DataUpdateHandler.connectionRetryOccurred
	 */
	public synchronized void connectionRetryOccurred(DataUpdateManager dum) {
	}

	/**
	 * ContentMissingErrorOccurred
	 */
	public synchronized void contentMissingErrorOccurred(DataUpdateManager dum) {
		EPOCLogger.i(this,"contentMissingErrorOccurred() {...}");

		// terminate the update
		dum.destroy();

		EPOCLogger.d(this,"DocAlerts sync content missing error occurred");
	}

	/**
	 * Reloads the DocAlerts once their environment has been updated
	 */
	public void environmentUpdateCompleted(DataUpdateManager dum, String env) {
		// Only the "da" or "dav2" environment triggers a reload, and only when a notifications
		// manager exists.
		if (env.equals("da") || env.equals("dav2")) {
			// update UI
			if(Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager()!=null){
				// The notifications manager is checked for null first, because it may not exist
				// yet when the environment finishes.
				Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager().loadDocAlerts();
			}
		}
	}

	public void environmentUpdateStarted(DataUpdateManager dum, String env) {
	}

	public void environmentMonographStarted(DataUpdateManager dum, String env) {
	}

	/**
	 * Clears the current update once it has finished
	 */
	public synchronized void updateCompleted(DataUpdateManager dum,
			boolean exceptionOccurred) {
		// Cleared whether or not an exception occurred, so a later startDocAlertSync does not try
		// to stop a finished manager.
		currentUpdate = null;
		EPOCLogger.d(this,"DUH DA update completed");
	}

	public void updatesReady(DataUpdateManager dataUpdateManager) {
	}

	public void authFailed(DataUpdateManager dataUpdateManager) {
	}

	public void authDeactivated(DataUpdateManager dataUpdateManager) {
	}

	public void updateStarted(DataUpdateManager dataUpdateManager) {
	}

	public void errorOutOfDiskSpace(DataUpdateManager dataUpdateManager) {
		EPOCLogger.d(this,"Delta sync out of disk space error.");

		// Disk space errors here only log and end the update, unlike the delta case below, which
		// also sends a notification.
		dataUpdateManager.destroy();
	}

	public void errorBadJSONData(DataUpdateManager dataUpdateManager) {
		EPOCLogger.d(this,"Delta sync JSON data problem.");

		NotificationHelper.sendErrorBadJsonData();

		dataUpdateManager.destroy();
	}

	@Override
	public void errorOutOfDiskSpace_Delta(DataUpdateManager dum) {
		EPOCLogger.d(this,"Delta sync outOfDiskSpaceError_Delta.");

		NotificationHelper.sendDeltaErrorOutOfDiskSpace();

		dum.destroy();
	}

	@Override
	public void errorSqlDB(DataUpdateManager dum) {
		EPOCLogger.d(this,"error of Sql DB.");

		NotificationHelper.sendDbErrorSqlDb();

		dum.destroy();
	}

	@Override
	public void syncSentToBackground(DataUpdateManager dum) {
		EPOCLogger.d(this,"sync going to background.");

		NotificationHelper.sendSyncSentToBackground();

	}

	@Override
	public void updatesHaveApplied(DataUpdateManager dum) {

		// Asks NotificationHelper to trigger a sync refresh once the updates have been applied.
		NotificationHelper.triggerSyncRefresh();

	}

	@Override
	public void prepareForPreDataMigrate(DataUpdateManager dum) {

	}

}
