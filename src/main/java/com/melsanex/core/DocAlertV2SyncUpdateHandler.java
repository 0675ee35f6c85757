/*
 * Runs a pull-down refresh sync for a single alerts environment and relays its progress to the UI.
 * startDocAlertPullDownSync builds a DataUpdateManager with this object as its listener. A worker
 * thread then posts a message to the given EPOCHandler and starts discovery, reporting through a
 * Messenger that wraps the same handler. continueUpdateSync and cancelSync run later stages on
 * their own threads, while the manager calls the listener methods below, which forward events to
 * NotificationHelper, the UpdateDeltaNotification singleton and the list's OnUpdateTask.
 * _updateManager is the shared state: while it is non-null a new start is ignored, and
 * updateCompleted, destroy and destroyAndWaitTermination set it back to null.
 */
package com.melsanex.core;

import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.melsanex.Epoc;
import com.melsanex.core.update.DocAlertsEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.epocutil.EPOCHandler;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.widget.dragrefresh.ListHeaderView;
import com.melsanex.widget.dragrefresh.RefreshableListView;

import java.util.Hashtable;

/**
 * Manages the DocAlert pull-down sync.
 */
public class DocAlertV2SyncUpdateHandler implements DataUpdateManager.DataUpdateNotificationListener {

	/**
	 * Used as the log tag and as the prefix of the info strings written to the EPOCHandler.
	 */
	private static String TAG = DocAlertV2SyncUpdateHandler.class
			.getSimpleName();

	private DataUpdateManager _updateManager = null;
	private EPOCHandler _epocHandler = null;

	/**
	 * Not reassigned in this class; it is passed to sendUpdateStarted and compared in cancelSync
	 * to choose the canceled notification.
	 */
	private String _syncType = "MANUAL";

	/**
	 * List callback whose updateUI runs when an environment or the whole update finishes and on
	 * auth failures.
	 */
	private RefreshableListView.OnUpdateTask _onUpdateTask;

	/**
	 * Returns a table with exactly one helper, keyed by its environment id: "dav2" (built with the
	 * extra true argument) when the settings mark a V2 user, otherwise "da".
	 */
	private Hashtable<String, GenericEnvironmentUpdateHelper> initEnvironmentHelpers()
	{
		Hashtable<String, GenericEnvironmentUpdateHelper> environmentHelper = new Hashtable<String, GenericEnvironmentUpdateHelper>();

		if(Epoc.getInstance().getSettings().isDocAlertV2User())
		{
			environmentHelper.put("dav2", new DocAlertsEnvironmentUpdateHelper("dav2", true));
		}
		else
		{
			environmentHelper.put("da", new DocAlertsEnvironmentUpdateHelper("da"));
		}

		return environmentHelper;
	}

	/**
	 * Handler and task are stored before the null check, so a call made while a sync is running
	 * starts nothing new but does swap the handler and UI callback that the running sync reports
	 * to.
	 */
	public void startDocAlertPullDownSync(EPOCHandler _epocHandler,
			RefreshableListView.OnUpdateTask onUpdateTask,
			ListHeaderView listHeaderView) {

		this._epocHandler = _epocHandler;
		this._onUpdateTask = onUpdateTask;
		
		// create an DocAlerts only update manager and start the discovery on
		// that only with PULLDOWN option.
		if (_updateManager == null) {
			EPOCLogger.d(this, "DocAlert sync REQUESTED , STARTING...");
			// This object is passed as the listener, so the callbacks in this class come from this
			// manager.
			_updateManager = new DataUpdateManager(initEnvironmentHelpers(),
					"PULLDOWN",
					2, this,
					true);
			// Configured before the worker thread starts, since that thread begins discovery at
			// once.
			_updateManager.setHandleSessionRequests(false);

			threadToPerformDocAlertPullDownUpdateSync();

		}

	}

	/**
	 * Runs discovery on a new thread so the caller returns immediately.
	 */
	private void threadToPerformDocAlertPullDownUpdateSync() {

		// Do the actual work on a new thread.
		Thread t = new Thread(new Runnable() {

			public void run() {
				// The field is read into a local once, so if updateCompleted or destroy clears it
				// meanwhile, the thread keeps working with the manager it saw instead of hitting
				// null.
				final DataUpdateManager updateManager = _updateManager;
				if (updateManager != null) {
					// the pull-down update begins with its discovery.

					int lineNumber = Thread.currentThread().getStackTrace()[2]
							.getLineNumber();

					// The info string is set before the message with what 1 is queued, so it is
					// already in place when the handler processes that message.
					_epocHandler
							.setInfo(TAG + ".threadToPerformUpdateSync() at line #"
									+ lineNumber);

					// Message.obtain takes a pooled message targeted at _epocHandler with what 1
					// and both args 0; sendToTarget queues it on that handler's looper.
					Message message = Message.obtain(_epocHandler,
							1, 0, 0);
					message.sendToTarget();

					Thread tt = Thread.currentThread();
					// The thread group's maximum is raised first because Thread.setPriority caps
					// the requested value at the group's maximum; without it the thread could stay
					// below MAX_PRIORITY.
					tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
					tt.setPriority(Thread.MAX_PRIORITY);

					// Progress from discovery comes back through a Messenger wrapping the same
					// handler.
					updateManager.startDiscovery(new Messenger(_epocHandler),
							false);
				}
			}
		});
		t.start();
	}

	/**
	 * Does nothing when no sync is held; the manager is checked again on the new thread because it
	 * may be cleared before that thread runs.
	 */
	public void continueUpdateSync() {
		if (_updateManager != null) {
			// Do the actual work on a new thread.
			Thread t = new Thread(new Runnable() {

				public void run() {

					final DataUpdateManager updateManager = _updateManager;
					if (updateManager == null)
						return;
					// Gives this worker thread a message queue before continueUpdate runs;
					// Looper.loop then keeps the thread alive handling messages until its looper
					// is quit.
					Looper.prepare();

					Thread tt = Thread.currentThread();
					tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
					tt.setPriority(Thread.MAX_PRIORITY);

					updateManager.continueUpdate();
					Looper.loop();
				}
			});
			t.start();
		}
	}

	/**
	 * A thread is always started, but it does nothing when no manager is held; cancelAndWait
	 * blocks that thread rather than the caller, and _updateManager is not cleared here.
	 */
	public void cancelSync() {
		// cancel on a separate thread
		Thread t = new Thread(new Runnable() {

			public void run() {
				final DataUpdateManager updateManager = _updateManager;
				if (updateManager != null) {

					Thread tt = Thread.currentThread();
					tt.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
					tt.setPriority(Thread.MAX_PRIORITY);

					updateManager.cancelAndWait();

					// raise an update canceled notification to notify user
					NotificationHelper
							.sendUpdateCanceled(_syncType == "MANUAL");

					UpdateDeltaNotification.getInstance()
							.removeDeltaNotification();
				}
			}
		});
		t.start();

	}

	/**
	 * Destroys the manager and waits for it, clears the field so a later start builds a new
	 * manager, then deletes the dirty-list rows for env 'da', ignoring any failure of that delete.
	 */
	public synchronized void destroyAndWaitTermination() {
		if (_updateManager != null) {
			_updateManager.destroyAndWaitTermination();
			_updateManager = null;

			try {

				// delete the dirty record as soon as we exit
				Epoc.getInstance().getDAO()
						.deleteRecord("dirty_list_table", "env == 'da'");
			} catch (Exception ex) {
				// IGNORE
			}

		}
	}

	/**
	 * Always false: this handler never reports a lazy update.
	 */
	public synchronized boolean isLazyUpdating() {
		return false;
	}

	/**
	 * Same teardown as destroyAndWaitTermination, without deleting the dirty-list rows.
	 */
	public synchronized void destroy() {
		if (_updateManager != null) {
			_updateManager.destroyAndWaitTermination();
			_updateManager = null;
		}
	}

	/**
	 * Destroys the manager that reported the error and drops the delta notification after showing
	 * the connection error.
	 */
	public synchronized void connectionErrorOccurred(DataUpdateManager dum) {
		EPOCLogger.i(this, "connectionErrorOccurred() {...}");

		NotificationHelper.sendConnectionError();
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

	/**
	 * The list is refreshed before the per-environment notification is sent; a null task is
	 * skipped.
	 */
	public void environmentUpdateCompleted(DataUpdateManager dum, String env) {
		EPOCLogger.i(TAG,"!!! environmentUpdateCompleted() - env = " + env);

		if (_onUpdateTask != null) {
			_onUpdateTask.updateUI();
		}

		NotificationHelper.sendEnvironmentUpdateCompleted(env);

	}

	public void environmentUpdateStarted(DataUpdateManager dum, String env) {
		EPOCLogger.i(TAG,"environmentUpdateStarted() - env = " + env);
		NotificationHelper.sendEnvironmentUpdateStarted(env);

		// update the notification text for the started environment
		if (_updateManager != null) {
			UpdateDeltaNotification.getInstance()
					.updateSystemNotificationTextOnEnvironmentUpdateStarted(env);
		}

		
	}

	public void environmentMonographStarted(DataUpdateManager dum, String env) {
		if (_updateManager != null) {
			UpdateDeltaNotification.getInstance()
					.updateSystemNotificationTextOnEnvironmentMonographStarted(
							env);
		}
	}

	/**
	 * Refreshes the list, sends an error or completion notification depending on
	 * exceptionOccurred, removes the delta notification, and clears _updateManager so the next
	 * pull-down builds a fresh manager.
	 */
	public synchronized void updateCompleted(DataUpdateManager dum,
			boolean exceptionOccurred) {
		EPOCLogger.i(TAG,">>> updateCompleted() "
				+ (exceptionOccurred ? "with exception error!"
						: "SUCCESSFULLY!"));

		if (_onUpdateTask != null) {
			_onUpdateTask.updateUI();
		}

		if (exceptionOccurred) {
			// an error occurred
			NotificationHelper.sendConnectionError();
		} else {

			NotificationHelper.sendUpdateCompleted();

		}

		UpdateDeltaNotification.getInstance().removeDeltaNotification();

		_updateManager = null;

		
	}

	public void updatesReady(DataUpdateManager dum) {
		UpdateDeltaNotification.getInstance()
				.updateSystemNotificationTextOnUpdatesReady();
	}

	/**
	 * Expects _onUpdateTask to have been set by startDocAlertPullDownSync, since updateUI is
	 * called on it directly here and in authDeactivated.
	 */
	public void authFailed(DataUpdateManager dum) {
		NotificationHelper.sendUpdateAuthFailed();

		UpdateDeltaNotification.getInstance().removeDeltaNotification();

		_onUpdateTask.updateUI();
	}

	public void authDeactivated(DataUpdateManager dum) {
		NotificationHelper.sendUpdateAuthDeactivated();

		UpdateDeltaNotification.getInstance().removeDeltaNotification();

		_onUpdateTask.updateUI();
	}

	public void updateStarted(DataUpdateManager dum) {
		EPOCLogger.i(TAG,"updateStarted()...");

		NotificationHelper.sendUpdateStarted(_syncType);

		UpdateDeltaNotification.getInstance()
				.updateSystemNotificationTextOnUpdateStarted();
	}

	/**
	 * Only while dum is still updating does it tag the handler info and queue a message with what
	 * 2 to _epocHandler; the manager is not destroyed here.
	 */
	public void errorOutOfDiskSpace(DataUpdateManager dum) {
		EPOCLogger
				.d(this, "DocAlert sync out of disk space error.");
		if (dum.isUpdating()) {

			int lineNumber = Thread.currentThread().getStackTrace()[2]
					.getLineNumber();

			_epocHandler.setInfo(TAG + ".errorOutOfDiskSpace() at line #"
					+ lineNumber);

			Message message = Message.obtain(_epocHandler,
					2, 0, 0);
			message.sendToTarget();

		}
	}

	/**
	 * Destroys the manager but, unlike the other error paths, leaves the delta notification in
	 * place.
	 */
	public void errorBadJSONData(DataUpdateManager DUH) {
		EPOCLogger.d(this, "DocAldert Delta sync JSON data problem.");
		NotificationHelper.sendErrorBadJsonData();
		DUH.destroy();
		
	}

	/**
	 * Shows the delta disk-space error, destroys the manager and removes the delta notification.
	 */
	public void errorOutOfDiskSpace_Delta(DataUpdateManager DUH) {
		EPOCLogger
				.d(this,
						"DocAlert Delta sync out of disk space erro - outOfDiskSpaceError_Delta ");
		NotificationHelper.sendDeltaErrorOutOfDiskSpace();
		DUH.destroy();

		UpdateDeltaNotification.getInstance().removeDeltaNotification();
		
	}

	public void errorSqlDB(DataUpdateManager DUH) {
		EPOCLogger.d(this, "error of Sql DB.");
		NotificationHelper.sendDbErrorSqlDb();
		DUH.destroy();

		UpdateDeltaNotification.getInstance().removeDeltaNotification();
		
	}

	public void syncSentToBackground(DataUpdateManager DUH) {
		EPOCLogger.d(this, "sync going to background.");
		NotificationHelper.sendSyncSentToBackground();
		
	}

	/**
	 * Asks NotificationHelper to trigger a refresh once the updates are applied.
	 */
	public void updatesHaveApplied(DataUpdateManager dum) {
		NotificationHelper.triggerSyncRefresh();
	}

	/**
	 * No work is done here before data migration.
	 */
	public void prepareForPreDataMigrate(DataUpdateManager dum) {

	}
}
