/*
 * Runs a manual sync of the formulary environment and reports it to a UI Handler as Messages
 * identified by integer what codes. startFormularySync builds a DataUpdateManager with this
 * singleton as its listener, stores the handler and starts discovery on a worker thread;
 * updateContinue later points progress at another handler and continues the update. The manager's
 * callbacks below send codes through the stored handler or post to NotificationHelper.
 * currentUpdate marks a held sync and is cleared by updateCompleted and destroyAndWaitTermination.
 */
package com.melsanex.core;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.melsanex.Epoc;
import com.melsanex.core.update.FormularyEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.epocutil.EPOCLogger;

import java.util.Hashtable;

/**
 * Singleton Class which manages manual formulary update handling.
 * All UI interactions related to formulary update is handled in this class.
 * FormularyDataUpdateHandler
 *
 */
public class FormularyDataUpdateHandler implements
		DataUpdateManager.DataUpdateNotificationListener {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static FormularyDataUpdateHandler instance;

	/**
	 * Non-null while a sync is held; startFormularySync does nothing until it is cleared.
	 */
	private DataUpdateManager currentUpdate = null;

	/**
	 * Set only by startFormularySync, so callbacks go to the handler given at start;
	 * updateContinue's handler is used only for progress.
	 */
	private Handler handler;
	
	public static FormularyDataUpdateHandler getInstance() {
		if (instance == null) {
			instance = new FormularyDataUpdateHandler();
		}
		return instance;
	}

	/**
	 * The table holds exactly one helper, keyed "formulary".
	 */
	private Hashtable<String, GenericEnvironmentUpdateHelper> initEnvironmentHelpers() {
		Hashtable<String, GenericEnvironmentUpdateHelper> environmentHelper = new Hashtable<String, GenericEnvironmentUpdateHelper>();

		environmentHelper.put("formulary",
				new FormularyEnvironmentUpdateHelper(
						"formulary"));
		
		return environmentHelper;
	}

	/**
	 * Synchronized so the null check and the assignment of currentUpdate cannot interleave,
	 * keeping concurrent calls from creating two managers.
	 */
	public synchronized void startFormularySync(final Handler handler) {

		if (currentUpdate == null) {

			EPOCLogger.d(this, "Formulary sync REQUESTED , STARTING ");

			currentUpdate = new DataUpdateManager(initEnvironmentHelpers(),
					"MANUAL",
					4, this, true);
			currentUpdate.setHandleSessionRequests(false);

			this.handler=handler;
			
			Thread t = new Thread(new Runnable() {

				public void run() {
					// Read again on the worker thread; null here means the sync was torn down
					// before the thread ran.
					final DataUpdateManager update = currentUpdate;
					if (update != null) {
						// the manual update begins with its discovery.
						update.startDiscovery(new Messenger(handler), false);
					}
				}
			});
			t.start();
		}
	}

	public synchronized void updateContinue(final Handler handler) {
		if (currentUpdate != null) {
			// Progress is redirected to the new handler before the update continues.
			currentUpdate.updateProgressNotifier(new Messenger(handler));
			currentUpdate.continueUpdate();
		}
	}

	/**
	 * Destroys and waits for the manager, clears it, then deletes the formulary dirty-list rows,
	 * ignoring any failure of that delete.
	 */
	public synchronized void destroyAndWaitTermination() {
		if (currentUpdate != null) {
			this.currentUpdate.destroyAndWaitTermination();
			this.currentUpdate = null;
			try {

				// delete the dirty record as soon as we exit
				Epoc.getInstance()
						.getDAO()
						.deleteRecord("dirty_list_table",
								"env == 'formulary'");
			} catch (Exception ex) {
				// IGNORE
			}
		}
	}

	@Override
	public synchronized void connectionErrorOccurred(DataUpdateManager dum) {
		// the connection could not be contacted
		EPOCLogger.i(this, "connectionErrorOccurred() {...}");
		// Code 0 is also what updateCompleted sends when an exception occurred.
		handler.sendMessage(createMessage(0));
		dum.destroy();
		
		// delete the dirty record as soon as we exit
		Epoc.getInstance().getDAO()
				.deleteRecord("dirty_list_table",
						"env == 'formulary'");
		EPOCLogger.d(this, "Formulary sync connection error occurred");
	}

	@Override
	public synchronized void connectionRetryOccurred(DataUpdateManager dum) {
		EPOCLogger.d(this, "Formulary sync connection retry occurred");
		// Code 1 is sent only while dum is still updating.
		if (dum.isUpdating()) {
			handler.sendMessage(createMessage(1));
		}
	}

	@Override
	public synchronized void contentMissingErrorOccurred(DataUpdateManager dum) {
		// an error occurred
		EPOCLogger.i(this, "contentMissingErrorOccurred() {...}");
		handler.sendMessage(createMessage(9));
		dum.destroy();
		
		// delete the dirty record as soon as we exit
		Epoc.getInstance().getDAO()
				.deleteRecord("dirty_list_table",
						"env == 'formulary'");
		EPOCLogger
				.d(this, "Formulary sync content missing error occurred");

	}

	/**
	 * Builds a fresh Message whose obj carries the environment name; environmentUpdateStarted uses
	 * what 2 and environmentUpdateCompleted uses what 3.
	 */
	private Message createMessage(int msgType, String response){
		Message msg=new Message();
		msg.what=msgType;
		msg.obj=response;
		return msg;
	}
	
	private Message createMessage(int msgType){
		Message msg=new Message();
		msg.what=msgType;
		return msg;
	}
	/**
	 * Blocks the caller until the manager has canceled, then sends code 8; currentUpdate stays
	 * set.
	 */
	public void cancelUpdate() {
		if (currentUpdate != null) {
			currentUpdate.cancelAndWait();
			handler.sendMessage(createMessage(8));
		}
	}

	@Override
	public void environmentUpdateCompleted(DataUpdateManager dum, String env) {
		handler.sendMessage(createMessage(3,env));

	}

	@Override
	public void environmentUpdateStarted(DataUpdateManager dum, String env) {
		handler.sendMessage(createMessage(2,env));

	}

	@Override
	public void environmentMonographStarted(DataUpdateManager dum, String env) {

	}

	@Override
	public synchronized void updateCompleted(DataUpdateManager dum,
			boolean exceptionOccurred) {
		// Cleared before either code is sent, so a start requested after the message is handled
		// creates a new manager.
		currentUpdate=null;
		if (exceptionOccurred) {
			handler.sendMessage(createMessage(0));
		} else {
			handler.sendMessage(createMessage(5));
		}
		EPOCLogger.d(this, "DUH FORMULARY update completed");
	}

	@Override
	public void updatesReady(DataUpdateManager dum) {

	}

	@Override
	public void authFailed(DataUpdateManager dum) {
		// Auth events go to NotificationHelper, not to the handler.
		NotificationHelper.sendUpdateAuthFailed();

	}

	@Override
	public void authDeactivated(DataUpdateManager dum) {
		NotificationHelper.sendUpdateAuthDeactivated();

	}

	@Override
	public void updateStarted(DataUpdateManager dum) {
		handler.sendMessage(createMessage(4));
	}

	@Override
	public void errorOutOfDiskSpace(DataUpdateManager dum) {
		EPOCLogger.d(this, "Formulary sync out of disk space error.");
		// Code 7 is sent only while dum is updating and the manager is not destroyed;
		// errorOutOfDiskSpace_Delta behaves the same way.
		if (dum.isUpdating()) {
			handler.sendMessage(createMessage(7));
		}		
	}

	@Override
	public void errorBadJSONData(DataUpdateManager DUH) {
		EPOCLogger.d(this, "Formulary sync JSON data problem.");
		NotificationHelper.sendErrorBadJsonData();
		// Destroys the manager without sending any code to the handler.
		DUH.destroy();
		
	}

	@Override
	public void errorOutOfDiskSpace_Delta(DataUpdateManager dum) {
		EPOCLogger.d(this,"Formulary Delta sync outOfDiskSpaceError_Delta.");
		if (dum.isUpdating()) {
			handler.sendMessage(createMessage(7));
		}
		
	}

	@Override
	public void errorSqlDB(DataUpdateManager DUH) {
		EPOCLogger.d(this, "error of Sql DB.");
		NotificationHelper.sendDbErrorSqlDb();
		DUH.destroy();

	}

	@Override
	public void syncSentToBackground(DataUpdateManager DUH) {
		EPOCLogger.d(this, "sync going to background.");
		NotificationHelper.sendSyncSentToBackground();
		
		
	}

	/**
	 * Nothing is done after updates are applied.
	 */
	@Override
	public void updatesHaveApplied(DataUpdateManager dum) {
		
	}
	
	public void prepareForPreDataMigrate(DataUpdateManager dum) {

	}
}
