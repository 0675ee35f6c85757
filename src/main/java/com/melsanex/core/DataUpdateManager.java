/*
 * Runs a content sync across several named environments. A login reply on the repetitor Handler
 * starts startUpdate, which walks a progress status kept in a SyncUpdateDescriptor: discovery
 * requests per environment, then dirty-list downloads (from a zip or item by item from the
 * server), then an optional monograph phase, then updateCompleted and destroy. Network replies
 * come back through networkServiceUpdateListener, whose callbacks check the destroyed and canceled
 * flags under syncTaskMonitor and then issue the next request, so control passes from callback to
 * request to callback. Database transactions are opened per environment, can be deferred after a
 * resume, and are committed or rolled back by the completion and error paths. Static state guarded
 * by syncCheck tracks at most one backgrounded sync, and errors reach the
 * DataUpdateNotificationListener directly or through delayed messages to repetitor.
 */
package com.melsanex.core;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.melsanex.Epoc;
import com.melsanex.activities.BaseActivity;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.cl.CLConstants;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.core.update.EnvironmentUpdateDescriptor;
import com.melsanex.core.update.FormularyEnvironmentUpdateHelper;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.core.update.SyncUpdateDescriptor;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDirtyList;
import androidx.lifecycle.MutableLiveData;
import com.melsanex.epocexception.EPOCDBException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.SynchronizeDataDownloader;
import com.melsanex.net.response.DiscoveryZipResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.util.Strings;
import com.melsanex.util.notification.NotificationCommonLoggingDav2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUpdateManager {

	/**
	 * Cached answer of doTransactionLimit(): the empty string means not worked out yet, and "true"
	 * or "false" is stored once the SQLite version is known, so the version comparison runs at
	 * most once per instance.
	 */
	private String doTransactionLimit = "";

	/**
	 * Permission name checked by useSyncV2(); holding it switches the sync to the update-database
	 * path that ends in updatesAreReady and swapInUpdateDatabases.
	 */
	public static final String PERMISSION_SYNCV2 = "SyncV2a";

	/**
	 * The "what" value of every Message that notifyUpdateProgress sends to progressNotifier, with
	 * the percentage in arg1.
	 */
	public static final int UPDATE_PROGRESS_PERCENTAGE = 12;
	/**
	 * Used by processZip: when doTransactionLimit() is true, the dx transaction is committed and
	 * reopened once this count of stored items is passed, so a single transaction never grows
	 * without bound on older SQLite.
	 */
	private static final int MAX_QUERY_IN_TRANSACTION = 100;
	/**
	 * Seconds that cancelAndWait waits on syncTaskMonitor (multiplied by 1000 for wait) and that
	 * destroyAndWaitTermination lets the network service take to finish.
	 */
	public static final int WAITTERMINATION_SECONDS = 60;
	/**
	 * Message codes handled by repetitor. The login codes come back from NetworkService.auth; the
	 * error codes are posted by this class with a 100 ms delay, so the error handling runs on the
	 * handler thread after the current callback has returned.
	 */
	public static final int MSG_LOGIN_DONE = 223344;
	public static final int MSG_LOGIN_FAIL = 223345;
	public static final int MSG_BAD_JSON_DATA = 223346;
	public static final int MSG_OUT_OF_DISK_SPACE = 223343;
	/**
	 * No branch of repetitor matches this code, so it lands in the final else, which clears the
	 * references and quits a non-main Looper. destroy posts it with a 2 second delay.
	 */
	public static final int MSG_RESET = 666;
	public static final int MSG_LOGIN_DEACTIVATED = 223349;
	public static final int MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL = 223347;
	public static final int MSG_SQL_DB_ERROR = 223348;
	/**
	 * Network failures are retried while the descriptor's retry count, read after requestFailed(),
	 * stays below this. Once it reaches 5, a foreground sync goes to connectionRetry and a
	 * background sync gives up through connectionError.
	 */
	public static final int RETRIES_MAX = 5;
	/**
	 * Sleep taken by retryPause before each retried request.
	 */
	private static final int RETRYPAUSEAMOUNT = 2 * 1000; // 2 seconds

        /**
         * Returns the instance that sendSyncToBackground or restartFromSavedSyncUpdateDescriptor
         * registered. It is null again after resetBackgroundSync, which connection,
         * content-missing and destroy paths reach.
         */
        public static DataUpdateManager getBackgroundedSyncManager() {
            return backgroundedSyncManager;
        }

        /**
         * Read fresh from the permission manager on every call. The v2 choice is therefore not
         * fixed for the whole sync, and each transaction and update-database branch asks again.
         */
        public static boolean useSyncV2() {
            return (Epoc.getInstance().getAuthPermissionManager().havePermission(PERMISSION_SYNCV2));
        }

	/**
	 * Events for whoever started the sync. The manager holds one listener at a time;
	 * sendSyncToBackground calls syncSentToBackground on it and then replaces it with a
	 * BackgroundUpdateNotificationListener, so a screen's listener gets no further events after
	 * that call.
	 */
	public interface DataUpdateNotificationListener {
		public void authFailed(DataUpdateManager dum);
		public void authDeactivated(DataUpdateManager dum);
		public void syncSentToBackground(DataUpdateManager dum);
		public void updateStarted(DataUpdateManager dum);
		public void updateCompleted(DataUpdateManager dum, boolean exceptionOccurred);
		public void updatesReady(DataUpdateManager dum);
		public void updatesHaveApplied(DataUpdateManager dum);
		public void prepareForPreDataMigrate(DataUpdateManager dum);
		public void environmentUpdateStarted(DataUpdateManager dum, String env);
		public void environmentMonographStarted(DataUpdateManager dum, String env);
		public void environmentUpdateCompleted(DataUpdateManager dum, String env);
		public void connectionErrorOccurred(DataUpdateManager dum);
		public void connectionRetryOccurred(DataUpdateManager dum);
		public void contentMissingErrorOccurred(DataUpdateManager dum);
		public void errorOutOfDiskSpace(DataUpdateManager dum);
		public void errorSqlDB(DataUpdateManager dum);
		public void errorBadJSONData(DataUpdateManager dum);
		public void errorOutOfDiskSpace_Delta(DataUpdateManager dum);
	}

	/**
	 * Listener used once a sync is backgrounded or restored from a saved descriptor. It drives the
	 * system delta notification and records an error-type string in the descriptor. Network and
	 * content-missing errors also cancel and drop the static backgrounded manager; storage, SQL
	 * and JSON errors only record the type, because the paths that raise them cancel the update
	 * themselves.
	 */
	private class BackgroundUpdateNotificationListener implements DataUpdateNotificationListener {

		@Override
		public void authFailed(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
		}

		@Override
		public void authDeactivated(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
		}

		@Override
		public void syncSentToBackground(DataUpdateManager dum) {
		}

		@Override
		public void updateStarted(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnUpdateStarted();
		}

		@Override
		public void updateCompleted(DataUpdateManager dum, boolean exceptionOccurred) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
		}

		@Override
		public void updatesReady(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnUpdatesReady();
		}

		@Override
		public void updatesHaveApplied(DataUpdateManager dum){
			NotificationHelper.triggerSyncRefresh();
		}

		@Override
		public void prepareForPreDataMigrate(DataUpdateManager dum) {
		}

		@Override
		public void environmentUpdateStarted(DataUpdateManager dum,
				String env) {
			UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnEnvironmentUpdateStarted(env);
		}

		@Override
		public void environmentUpdateCompleted(DataUpdateManager dum,
				String env) {
		}

		@Override
		public void connectionErrorOccurred(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
			// The recorded type lets a later run report why the background sync stopped.
			// updateCanceled rolls back any open transaction before clearBackgroundSync clears the
			// static manager and the processing flag.
			dum.setBackgroundSyncError("network");
			dum.updateCanceled();
			clearBackgroundSync();
                }

		@Override
		public void connectionRetryOccurred(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
			dum.setBackgroundSyncError("network");
			dum.updateCanceled();
			clearBackgroundSync();
                }

		@Override
		public void errorOutOfDiskSpace(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
 			// The type is recorded without cancelling here, because outOfDiskSpaceError calls
 			// updateCanceled right after notifying the listener.
 			dum.setBackgroundSyncError("storage");
		}

		@Override
		public void contentMissingErrorOccurred(DataUpdateManager dum)
		{
			UpdateDeltaNotification.getInstance()
					.removeDeltaNotification();
			dum.setBackgroundSyncError("contentmissing");
			dum.updateCanceled();
			clearBackgroundSync();
        }

		@Override
		public void errorSqlDB(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
			dum.setBackgroundSyncError("sql");
		}

		@Override
		public void errorBadJSONData(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
			dum.setBackgroundSyncError("parse");
		}

		@Override
		public void environmentMonographStarted(DataUpdateManager dum, String env) {
			UpdateDeltaNotification.getInstance().updateSystemNotificationTextOnEnvironmentMonographStarted(env);
		}
		
		@Override
		public void errorOutOfDiskSpace_Delta(DataUpdateManager dum) {
			UpdateDeltaNotification.getInstance().removeDeltaNotification();
 			dum.setBackgroundSyncError("storage");
		}
	}
	
	/**
	 * Lock shared by all instances for processingSync and backgroundedSyncManager. The static
	 * getters and setters take it, so other threads see one consistent value.
	 */
	private static Object syncCheck = new Object();
	private static boolean processingSync = false;
	/**
	 * Observable copy of processingSync. postValue is used so it can be set from a sync thread;
	 * observers receive the value later on the main thread, not at once.
	 */
	private static final MutableLiveData<Boolean> isProcessingSync = new MutableLiveData<Boolean>();

	private static DataUpdateManager backgroundedSyncManager = null;
	private BackgroundUpdateNotificationListener backgroundedSyncListener = null;
	/**
	 * Running byte total of every environment's content size, added to by
	 * getTotalContentSizeAndMaxContentSize. It is set back to 0 only when the delta space check
	 * fails, so later calls add onto the earlier total.
	 */
	private long totalSizeOfDiscoveryResponseData = 0;
	/**
	 * Working window of items for the current environment. It is refilled in batches by the
	 * helper's incrementalPopulate methods, and items are removed as they are stored or given up.
	 * resetReferences sets it to null, which the zip loops check for.
	 */
	private Vector<DbDirtyList> dirtyList = new Vector<DbDirtyList>();
	private CLConstants.CLSyncSchedule syncScheduleType = null;

	/**
	 * destroyed and canceled are read only under syncTaskMonitor, through checkDestroyed and
	 * checkCanceled. cancelAndWait waits on that monitor, and updateCanceled and destroy notify
	 * it.
	 */
	private boolean destroyed = false;
	private boolean canceled = false;
	private Object syncTaskMonitor = new Object();
	private boolean updating = false;
	private boolean exceptionOccurred = false;
	DataUpdateNotificationListener listener;
	private boolean handleSessionRequests = true;
	private boolean isForegrounded = false;
	/**
	 * Set by continueUpdate when a resumed sync re-enters the dirty-list phase, so
	 * startCurrentEnvironmentDirtyListUpdate opens no transaction. The first zip or item callback
	 * begins the transaction and clears this flag, so data is only written inside a transaction
	 * that is actually open.
	 */
	private boolean delayTransactionStart = false;
	/**
	 * When true, continueUpdate authenticates again instead of resuming. It is set when a
	 * foreground login failure is retried and cleared first thing on MSG_LOGIN_DONE.
	 */
	private boolean needsAuth = false;
	/**
	 * Receiver of progress messages. notifyUpdateProgress sets it to null after a RemoteException,
	 * so a dead client stops being sent to.
	 */
	private Messenger progressNotifier;
	private long syncModuleStartTime;
	private boolean syncResumedMessageSentToClient;
	/**
	 * Environment whose helper transaction was opened last. Every commit or rollback path also
	 * ends that helper's transaction, so it must be set wherever helper.beginTransaction is
	 * called.
	 */
	private String transActionEnv;

	private SyncUpdateDescriptor syncUpdateDescriptor;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the instance; that thread must have a Looper. It handles the message codes
	 * posted by this class and by NetworkService. Any code it does not match, MSG_RESET included,
	 * ends the instance.
	 */
	private Handler repetitor = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_OUT_OF_DISK_SPACE)
			{
				NotificationHelper
						.sendDbErrorOutOfDiskSpace();
                EPOCLogger
                    .e("!*!*!*!*!*! UPDATE CANCELLED DUE TO I/O EXCEPTION !*!*!*!*!*!");
				outOfDiskSpaceError();
			} else if(msg.what == MSG_SQL_DB_ERROR){
				NotificationHelper.sendDbErrorSqlDb();
				EPOCLogger.e("!*!*!*!*!*! UPDATE CANCELLED DUE TO SQL I/O EXCEPTION OR OTHER SQL EXCEPTIONS !*!*!*!*!*!");
				sqlDBError();
			} else if(msg.what == MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL){
				EPOCLogger.e(this, "!*!*!*!*!*! handle message, " +
						"MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL!*!*!*!*!*!");
				NotificationHelper.sendDeltaErrorOutOfDiskSpace();
				outOfDiskSpaceError_Delta();
			}else if (msg.what == MSG_BAD_JSON_DATA)
			{
				NotificationHelper.sendErrorBadJsonData();
				EPOCLogger
				.e("!*!*!*!*!*! UPDATE CANCELLED DUE TO JSON EXCEPTION !*!*!*!*!*!");
		        JSONDataError();
            } else if (msg.what == MSG_LOGIN_DONE)
			{
				// Cleared before the destroyed check so that a later continueUpdate does not send
				// a second auth request.
				needsAuth = false;
				if (checkDestroyed())
					return;

				if (checkCanceled()) {
					updateCanceled();
				} else {
					boolean addedEnvsInAuth = false;
					// Only for update type 1 can new credentials add environments to the
					// descriptor.
					if (syncUpdateDescriptor.getUpdateType() == 1) {
						addedEnvsInAuth = updateDescriptorEnvs();
						// If envs were added and discovery is already past its
						// first step, restart discovery so the new envs are
						// queried and synced too.
						if (addedEnvsInAuth
								&& (syncUpdateDescriptor.getProgressStatus()
										% 20 > 1)) {
							// Discovery is restarted only when the status is past its first step.
							// For example status 2 gives 2 % 20 = 2, which is greater than 1 and
							// restarts; status 1 gives 1 and does not.
							try {
								syncUpdateDescriptor
										.setProgressStatus(1);
							} catch (EPOCException eex) {
								eex.printStackTrace();
								exceptionOccurred = true;
								syncUpdateDescriptor.saveError(eex);
								canceled = true;
								updateCanceled();
								return;
							}
						}
					}

					// Numeric auth levels are compared with the one stored by the last successful
					// update. For example, last 2 and now 3 marks this as an upgrade sync; now 1
					// without an active trial expires the subscription tiles; equal levels change
					// nothing.
					AuthorizationLevel updateAuthLevelCurrent = Epoc
							.getAuthCredentials().getAuthlevel();

					int updateAuthLevelAtLastUpdate = Epoc
							.getInstance().getSettings()
							.getLastUpdateAuthLevel();

					if (updateAuthLevelCurrent.getLevelValue() > updateAuthLevelAtLastUpdate) {
						// Auth level went up since the last update: sync as an upgrade.
						setIsUpgradeSync();
					} else if ((updateAuthLevelCurrent.getLevelValue() < updateAuthLevelAtLastUpdate)
							&& (!Epoc.getAuthCredentials()
									.isTrialCurrentlyActive())) {
						TileItemMgr.getInstance().expireSubscription();
					}

					// Check to see if the current descriptor needs to be
					// updated since we've just authenticated
					// the user (possible the user has upgraded).
					if (syncUpdateDescriptor != null) {
						syncUpdateDescriptor.fixUpDescriptorEnvsForDocAlertV2();
					}

					// migrateOK false means that if monographs still need moving to the cache DB,
					// startUpdate only calls prepareForPreDataMigrate and stops; runWithMigrate
					// then restarts with true.
					startUpdate(false);
				}
			} else if (msg.what == MSG_LOGIN_FAIL)
			{
				EPOCLogger.d("DataUpdateManager - Msg Login Failed");
				if (checkDestroyed())
					return;

				if (checkCanceled()) {
					updateCanceled();
				} else if (listener != null) {
					// A Throwable in msg.obj while in the foreground is treated as a transport
					// failure: needsAuth makes a later continueUpdate authenticate again. Any
					// other failure counts as a rejected login and ends the sync after the
					// processing flag is cleared.
					if ((msg.obj instanceof Throwable) && isForegrounded) {
						EPOCLogger.d("Login Fail Call connectionRetry");
						needsAuth = true;
						connectionRetry();
					} else {
						EPOCLogger.d("Login Fail Call listener's authFailed");
						clearProcessingSync();
						listener.authFailed(DataUpdateManager.this);
						updating = false;
						updateCanceled();
					}
				}
			} else if (msg.what == MSG_LOGIN_DEACTIVATED)
			{
				EPOCLogger.d("DataUpdateManager - Deactivated user account.");
				if (checkDestroyed())
					return;

				if (checkCanceled()) {
					updateCanceled();
				} else if (listener != null) {
					// Same split as a failed login: a foreground Throwable goes to
					// connectionRetry, and anything else ends the sync through authDeactivated.
					if ((msg.obj instanceof Throwable) && isForegrounded) {
						EPOCLogger.d("Login Fail Call connectionRetry");
						connectionRetry();
					} else {
						EPOCLogger.d("Login Fail Call listener's authDeactivated");
						clearProcessingSync();
						listener.authDeactivated(DataUpdateManager.this);
						updating = false;
						updateCanceled();
					}
				}
			} else if (msg.what == 99382)
			{
				if (!isUpdating())
					EPOCLogger.d("NOT UPDATING DO NOT UPDATE STATUS");
				else {
					if (checkDestroyed()) {
						return;
					}

					if (checkCanceled()) {
						updateCanceled();
					} else {
						String env = getCurrentEnv();
						if (env != null) {
							// now update the environment descriptor feedback
							EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(env);
							int percentage = msg.arg1 * 100 / msg.arg2;
							if (msg.arg1 == msg.arg2 || percentage != 100) {
							}
							eud
									.setDownloadFilePercentage(msg.arg1 * 100 / msg.arg2);
							notifyUpdateProgress();
						}
					}
				}
			} else
			{
				// Reached by MSG_RESET from destroy. resetReferences marks the instance destroyed
				// and drops the listener, the descriptor, the handler field and the dirty list.
				// Quitting a Looper that is not the main one ends the Looper.loop call of a thread
				// started by restartFromSavedSyncUpdateDescriptor.
				EPOCLogger.d(this, " msg's what is : " + msg.what);
				resetReferences();
				Looper myLooper = Looper.myLooper();
				if (myLooper != null && myLooper != Looper.getMainLooper())
					myLooper.quit();
				return;
			}
		}
	};
	
	/**
	 * Last percentage sent. It starts at -1, so the first real value, even 0, always goes out.
	 */
	private int lastSentUpdateProgress = -1;
	/**
	 * Counts passes into the dirty-list phase from startUpdateAfterDiscoveryPhase. After
	 * MAX_NUM_UPDATE (3) passes, a remaining dirty list or a forced update no longer starts
	 * another pass and the sync completes. updateCompleted resets it to 0.
	 */
	private int numUpdate = 0;
	private static final int MAX_NUM_UPDATE = 3;
	
	/**
	 * Set by swapInUpdateDatabases once it has written the last-update settings. A v2
	 * updateCompleted then skips writing them again.
	 */
	private boolean haveUpdatedSettingsForLastSync = false;
	
	/**
	 * The single callback object given to every NetworkService request this class makes. Each
	 * callback checks destroyed and then canceled before acting, and most end by starting the next
	 * request, so this object and the request methods together form the sync loop.
	 */
	private NetworkService.UpdateListener networkServiceUpdateListener = new NetworkService.UpdateListener()
	{
		public void sessionStartFailed(Throwable data)
		{
			// A failed session start does not stop the sync: it moves to status 1 and starts
			// discovery exactly as on success, only without storing a session token.
			try {
				syncUpdateDescriptor.setProgressStatus(1);
			} catch (EPOCException eex) {
				eex.printStackTrace();
				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
				return;
			}

			saveStartUpdateTrackEvents();
			requestNextDiscovery();
		}

		public void sessionStartExecuted(String sessionid)
		{
			// The token is stored before the status changes, so requestNextDiscovery and the
			// session-finish request can send it.
			syncUpdateDescriptor.setSessionToken(sessionid);
			try {
				syncUpdateDescriptor.setProgressStatus(1);
			} catch (EPOCException eex) {
				eex.printStackTrace();
				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
				return;
			}

			saveStartUpdateTrackEvents();
			requestNextDiscovery();
		}

		public void sessionFinishExecuted()
		{
			destroy();
		}

		public void sessionFinishFailed(Throwable data)
		{
			EPOCLogger.e("SESSION FINISH REQUEST FAILED", data);
			destroy();
		}

		public void discoveryResponseExecuted(JsonDiscoveryData data,
				long timeToRead, int bytesRead)
		{
			if (checkDestroyed())
				return;

			if (checkCanceled()) {
				updateCanceled();
				return;
			}

			// The read time and size feed the descriptor's statistics before parsing, so they are
			// counted even when parsing fails.
			syncUpdateDescriptor.updateReadStats(timeToRead, bytesRead);
			
			// The OS may have lowered this thread's priority; restore the preferred one.
			int priority = getPreferredThreadPriority();
			// The thread group's maximum is raised to 10 (Thread.MAX_PRIORITY) first, because
			// Thread.setPriority silently caps the value at the group maximum.
			Thread tt = Thread.currentThread();
			tt.getThreadGroup().setMaxPriority(10);
			tt.setPriority(priority);
			
			// A successful response clears the retry count, so the next failure gets the full
			// RETRIES_MAX budget again.
			syncUpdateDescriptor.resetRetries();
			Settings settings = Epoc.getInstance().getSettings();
			
			String env = data.getEnv();
			GenericEnvironmentUpdateHelper envUpdateHelper = getHelperByEnvironment(env);
			EnvironmentUpdateDescriptor envUpdateDescriptor = getEnvironmentDescriptorByEnv(env);

			// Determine if there is enough space on sdcard for formulary sync.

			try {

				// For formulary the total content size is worked out before parsing and converted
				// to MB. A true result from hasSpaceForDeltaSync is treated as not enough space:
				// the descriptor records the error, the dialog message is posted, and the sync is
				// cancelled before any formulary data is written.
				if (env.equalsIgnoreCase("formulary")) {
					long totalFormularyContentSize = ((FormularyEnvironmentUpdateHelper) envUpdateHelper)
							.parseTotalSize(envUpdateDescriptor, data,
									settings, false);
					EPOCLogger
							.d(this,
									"discoveryResponseExecuted for formulary , totalFormularyContentSize is "
											+ totalFormularyContentSize);
					if (totalFormularyContentSize != 0) {

						int spaceNeeded = convertSpaceFromByteToMB(totalFormularyContentSize);

						// Space is not enough on sd, so inform user.
						boolean isPopUp = BaseActivity
								.hasSpaceForDeltaSync(spaceNeeded);
						if (isPopUp) {

							syncUpdateDescriptor.setOutOfSpaceError();
							EPOCLogger
									.d(this,
											"discoveryResponseExecuted for formulary , not enough space, so send message to user ");
							if (repetitor != null)
								repetitor.sendEmptyMessageDelayed(
										MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL, 100); // Show
																					// the
																					// popup
																					// dialog
							updateCanceled();
							updating = false;
							return;
						}
					}
				}
				// Either formulary has enough space on sd card or it is not the
				// formulary environment.
				// Continue following steps to save booleans or parse discovery.
				envUpdateHelper.parseDiscoveryResponse(envUpdateDescriptor,
						data, settings, useTransactions());
			} catch (EPOCException eex) {
				// logSync runs first, so the analytics event records the failure. EPOCDBException,
				// EPOCJSONException and storage errors cancel the sync; any other EPOCException
				// falls through and the sync continues with the next environment as if this one
				// had parsed.
				logSync(env, eex);

				if (eex instanceof EPOCDBException) {
					EPOCLogger.d("Error parsing discovery data: ");
					eex.logException();
					updateCanceled();
					return;
				} else if (eex instanceof EPOCJSONException) {
					EPOCLogger.d("Error parsing discovery data: ");
					eex.logException();
					if (repetitor != null)
						repetitor.sendEmptyMessageDelayed(MSG_BAD_JSON_DATA,
								100);
					updateCanceled();
					return;
				} else if (EPOCException.isStorageError(eex
						.getOriginalCause())
						|| eex.getOriginalCause() instanceof SQLiteDiskIOException) {
					EPOCLogger.d("Error parsing discovery data: ");
					eex.logException();
					if (repetitor != null)
						repetitor.sendEmptyMessageDelayed(
								MSG_OUT_OF_DISK_SPACE, 100);
					updateCanceled();
					return;
				}
			}
			// On success the progress is pushed, a success event is logged, and control moves to
			// the next environment's discovery or to the dirty-list phase.
			notifyUpdateProgress();
			logSync(env, null);
			environmentDiscoveryExecuted();
		}

		public void discoveryResponseFailed(JsonDiscoveryResponse source,
				Throwable data)
		{
			// Network errors are retried after a 2 second pause until RETRIES_MAX; after that a
			// foreground sync offers a retry and a background sync gives up. Disk I/O goes to
			// sqlDBError. A database exception posts the out-of-space message, and a non-EPOC
			// Throwable that is not a network error skips this environment.
			EPOCLogger.e(this, "discoveryResponseFailed "
					+ source.getEnv());
			logSync(source.getEnv(), data);

			if (checkDestroyed())
				return;

			if (checkCanceled()) {
				updateCanceled();
			} else {
				if (EPOCException.isNetworkError(data)) {
					syncUpdateDescriptor.requestFailed();
					if (syncUpdateDescriptor.getRetries() < RETRIES_MAX) {
						EPOCLogger
								.e("discovery failure retry count: "
										+ syncUpdateDescriptor.getRetries());
						retryPause();
						requestNextDiscovery();
					} else {
						if (isForegrounded) {
							EPOCLogger.e("foreground discovery failure");
							connectionRetry();
						} else {
							EPOCLogger.e("Background discovery failure give up");
							exceptionOccurred = true;
							connectionError();
						}
					}
				} else if (data instanceof SQLiteDiskIOException) {
					exceptionOccurred = true;
					sqlDBError();
				} else if (data instanceof EPOCException) {
					EPOCException eex = (EPOCException) data;

					if (data instanceof EPOCDBException) {
						EPOCLogger.e("Error processing discovery contents");
						eex.logException();
						if (repetitor != null)
							repetitor.sendEmptyMessageDelayed(
									MSG_OUT_OF_DISK_SPACE, 100);
						updateCanceled();
					} else if (eex instanceof EPOCJSONException) {
						EPOCLogger.e("Error processing discovery contents");
						eex.logException();
						if (repetitor != null)
							repetitor.sendEmptyMessageDelayed(
									MSG_BAD_JSON_DATA, 100);
						updateCanceled();
					}
				} else {
					environmentDiscoveryExecuted();
				}
			}
		}

		public void discoveryZipFileDownloaded(DiscoveryZipResponse discoveryZipResponse) {
			// The zip handler is destroyed with true in both stop paths, so a downloaded file is
			// not left behind when the sync ends here.
			if (checkDestroyed()) {	// Release zip
				if (discoveryZipResponse != null) {
					discoveryZipResponse.getDiscoveryZipHandler().destroy(true);
				}
				return;
			}

			if (checkCanceled()) {
				if (discoveryZipResponse != null) {
					discoveryZipResponse.getDiscoveryZipHandler().destroy(true);
				}
				updateCanceled();
			} else {

				if(discoveryZipResponse != null){
					syncUpdateDescriptor.updateReadStats(discoveryZipResponse.getTimeToRead(), discoveryZipResponse.getBytesRead());
				}
				String env = getCurrentEnv();
				GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
				if (helper != null) {
					// Marking the zip downloaded and saving state lets a resumed sync take the
					// hasDownloadedZip branch of startCurrentEnvironmentDirtyListUpdate and reuse
					// the file instead of downloading it again. A save failure is only logged.
					helper.setZipDownloaded();
					try {
						syncUpdateDescriptor.saveState();
					} catch (EPOCException eex) {
						eex.printStackTrace();
						EPOCLogger.e("Error saving sync state: " +  eex.getMessage());
					}
				}

				// The OS may have lowered this thread's priority; restore the preferred one.
				int priority = getPreferredThreadPriority();
				Thread tt = Thread.currentThread();
				tt.getThreadGroup().setMaxPriority(10);
				tt.setPriority(priority);
				
				// Begin the transaction that was deferred in continueUpdate().
				if (useTransactions() && delayTransactionStart) {
					Epoc.getInstance().getDAO().beginTransaction();

					if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
					{
						Epoc.getInstance().getDAO().beginMonographDBTransaction();
					}
					// The flag is cleared as soon as the DAO transaction begins, so the item
					// callbacks that follow do not begin a second one.
					delayTransactionStart = false;
					if (helper != null) {
                                           helper.beginTransaction();
                                           transActionEnv = env;
					}
				}

				syncUpdateDescriptor.resetRetries();

				EPOCLogger.d(this, "discoveryZipFileDownloaded " + discoveryZipResponse);
				// A null response means no zip is available; the environment's items are then
				// fetched from the server one by one.
				if (discoveryZipResponse == null) {
					requestNextDirtyListItemToServer();
				} else {
					updateDirtyListFromZipfile(discoveryZipResponse.getDiscoveryZipHandler());
				}
			}

		}

		public void discoveryZipFileDownloadFailed(DiscoveryZipResponse source, Throwable data)
		{
			// Sync codes 10 and 5 are handled before the generic path. For code 10 the helper
			// decides: an ignorable error skips this zip and goes on to the next zip or the list
			// step, otherwise it becomes a content-missing error. Code 5 is always content
			// missing.
			logSync(getCurrentEnv(), data);

			if (checkDestroyed())
				return;

			if (checkCanceled()) {
				updateCanceled();
			} else {
				if (data != null) {
					EPOCLogger
							.d("discoveryZipFileDownloadFailed Exception class name: "
									+ data.getClass().getName());
					if (data instanceof EPOCException) {
						EPOCLogger.d("Received an EPOCException.");
						if (data instanceof EPOCSyncException) {
							EPOCSyncException eex = (EPOCSyncException) data;
							if (eex.getSyncCode() == 10) {
								String env = getCurrentEnv();
								GenericEnvironmentUpdateHelper updateHelper = getHelperByEnvironment(env);
								if (updateHelper
										.canIgnoreThisErrorOnZipDownload(eex)) {
									EPOCLogger
											.e("Data Update Manager "
													+ "received a message: "
													+ eex.getExcMessage()
													+ "  Ignoring...");
									EPOCLogger.d("size of dirtyList="
											+ dirtyList.size() + " dirtyList="
											+ dirtyList.toString());
									
									updateHelper.incrementCurrentZIP(dirtyList);
									if (updateHelper.hasMoreZIPs())
											requestZipForEnvironment(env);
									else
										currentDirtyListEnvironmentUpdateFulfilled();
								} else {
									contentMissingError();
								}
								return;
							} else if (eex.getSyncCode() == 5) {
								contentMissingError();
								return;
							}
						}
					}
				}

				Settings settings = Epoc.getInstance().getSettings();
				boolean newDB = settings.getIsNewDb();
				boolean failureRequestingZip = EPOCException
						.isNetworkError(data);

				// Only network errors get the retry path here. After RETRIES_MAX failures, a
				// message starting with "Empty Resource" counts as missing content, and otherwise
				// foreground and background are split as in discovery.
				if (failureRequestingZip) {
					// zip download failure

					EPOCLogger
							.e(this,
									"discoveryZipFileDownloadFailed numFailRetries:"
											+ syncUpdateDescriptor.getRetries()
											+ " , newDB?" + newDB);

					syncUpdateDescriptor.requestFailed();
					if (syncUpdateDescriptor.getRetries() < RETRIES_MAX) {
						EPOCLogger
								.e("discovery zip download failure retry count: "
										+ syncUpdateDescriptor.getRetries());
						retryPause();
						requestZipForEnvironment(getCurrentEnv());
					} else {
						if (data.getMessage().startsWith("Empty Resource")) {
							contentMissingError();
						} else if (isForegrounded) {
							EPOCLogger.e("foreground discovery zip download failure");
							connectionRetry();
						} else {
							EPOCLogger
									.e("Background discovery zip download failure give up");
							connectionError();
						}
					}
				}
			}
		}
		
		public boolean continueTask()
		{
			boolean result = false;
			
			if (checkDestroyed()) {
				EPOCLogger.d("@@ DataUpdateManager UpdateListener.continueTask destroyed returns FALSE");
			} else if (checkCanceled()) {
				updateCanceled();
				EPOCLogger.d("@@ DataUpdateManager UpdateListener.continueTask canceled returns FALSE");
			} else {
				result = true;
			}
			
			return result;
		}
		
		public void outOfDiskSpace() {
			// Posted through the handler, so the out-of-disk-space handling runs on the handler
			// thread, not on the caller's.
			repetitor.sendEmptyMessageDelayed(MSG_OUT_OF_DISK_SPACE, 100);
		}

		public void dirtyListItemRequestExecuted(JsonBaseResponseData data,
				long timeToRead, int bytesRead)
		{
			// Same deferred-transaction start as in discoveryZipFileDownloaded. Here the helper
			// transaction is begun before the flag is cleared, and the item is then stored by
			// loadedDirtyListItemFromServer, which also requests the next item.
			if (checkDestroyed())
				return;

			if (checkCanceled()) {
				updateCanceled();
			} else {
				syncUpdateDescriptor.updateReadStats(timeToRead, bytesRead);

				// The OS may have lowered this thread's priority; restore the preferred one.
				int priority = getPreferredThreadPriority();
				Thread tt = Thread.currentThread();
				tt.getThreadGroup().setMaxPriority(10);
				tt.setPriority(priority);
				
				// Begin the transaction that was deferred in continueUpdate().
				if (useTransactions() && delayTransactionStart) {
					Epoc.getInstance().getDAO().beginTransaction();

					if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
					{
						Epoc.getInstance().getDAO().beginMonographDBTransaction();
					}

					String env = getCurrentEnv();
					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
					if (helper != null) {
						helper.beginTransaction();
						transActionEnv = env;
					}
					delayTransactionStart = false;
				}
				syncUpdateDescriptor.resetRetries();
				loadedDirtyListItemFromServer(data);
			}
		}

		public void dirtyListItemRequestFailed(DbDirtyList source, Throwable data)
		{
			// Outcomes, in order: network errors retry the same head item up to RETRIES_MAX;
			// storage and disk I/O errors cancel; an EPOCSyncException the helper will not ignore
			// is content missing; anything else marks the item failed, removes it from the window,
			// and goes on.
			logSync(source.getEnv(), data);

			EPOCLogger.e(this, "dirtyListItemRequestFailed "
					+ source.getEnv() + " - " + source.getId(), data);

			if (checkDestroyed())
				return;

			if (checkCanceled()) {
				updateCanceled();
			} else {
				if (data != null) {
					EPOCLogger
							.e("dirtyListItemRequestFailed Exception class name: "
									+ data.getClass().getName());
				}

                GenericEnvironmentUpdateHelper updateHelper = getHelperByEnvironment(source.getEnv());
				boolean failureRequestingMonograph = EPOCException.isNetworkError(data);

				if (failureRequestingMonograph) {
                    syncUpdateDescriptor.requestFailed();
					if (syncUpdateDescriptor.getRetries() < RETRIES_MAX) {
						EPOCLogger
								.e("list item failure retry count: "
										+ syncUpdateDescriptor.getRetries());
						retryPause();
						requestNextDirtyListItemToServer();
					} else {
						if (data.getMessage().startsWith("Empty Resource")) {
							// The helper is told the retries are used up before the
							// content-missing path, which can roll back and, on a first run, move
							// on to the next environment.
							updateHelper.networkRetriesFailed(source, data);
							contentMissingError();
						} else if (isForegrounded) {
							EPOCLogger.e("foreground list item failure");
							connectionRetry();
						} else {
							EPOCLogger
									.e("Background list item failure give up");
							exceptionOccurred = true;
							connectionError();
						}
					}
				} else if (data != null
						&& (EPOCException.isStorageError(data) || data instanceof SQLiteDiskIOException)) {
					EPOCLogger.d("Out of space error");
					if (repetitor != null)
						repetitor.sendEmptyMessageDelayed(MSG_OUT_OF_DISK_SPACE,
								100);
					updateCanceled();
				} else if (data != null && (data instanceof EPOCSyncException)
						&& !updateHelper
							.canIgnoreThisDownloadError(source,
									(EPOCSyncException) data)) {
					contentMissingError();
				} else {
					EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(source.getEnv());
					eud.dirtyListItemLoadFailed();
					updateHelper.dirtyListItemDownloadFailed(source);
					// remove it from the current vector otherwise it will be
					// requested again
					removeItemFromDirtyListCache(source);
					requestNextDirtyListItemToServer();
				}
			}
		}
	};
	
	private DataUpdateManager(SyncUpdateDescriptor sud) {
		// Restores a saved sync. It always uses the background listener and is never foregrounded.
		// Schedule codes 0 to 3 map to Background, Foreground, Scheduled and Pulldown; any other
		// code leaves syncScheduleType null, and getSyncSchedule then derives the schedule.
		listener = new BackgroundUpdateNotificationListener();
		isForegrounded = false;

		switch (sud.getScheduleType()) {
		case 0:
			syncScheduleType = CLConstants.CLSyncSchedule.Background;
			break;
		case 1:
			syncScheduleType = CLConstants.CLSyncSchedule.Foreground;
			break;
		case 2:
			syncScheduleType = CLConstants.CLSyncSchedule.Scheduled;
			break;
		case 3:
			syncScheduleType = CLConstants.CLSyncSchedule.Pulldown;
			break;
		}

		syncUpdateDescriptor = sud;
	}
	
	public DataUpdateManager(Hashtable<String, GenericEnvironmentUpdateHelper> environmentHelpers, String type, int updateType, DataUpdateNotificationListener listener, boolean foreground)
	{
		// The repetitor field is built before this body runs, so the calling thread must already
		// have a Looper.
		this.listener = listener;
		isForegrounded = foreground;

        // "SCHEDULED" and "PULLDOWN" choose their schedule; any other type string gives Foreground
        // or Background from the foreground flag. The schedule's code is stored in the new
        // descriptor so that the private constructor can map it back.
        if (type.equals("SCHEDULED")) {
            syncScheduleType = CLConstants.CLSyncSchedule.Scheduled;
        } else if (type.equals("PULLDOWN")) {
            syncScheduleType = CLConstants.CLSyncSchedule.Pulldown;
        } else {
            syncScheduleType = isForegrounded ? CLConstants.CLSyncSchedule.Foreground : CLConstants.CLSyncSchedule.Background;
        }
            
		ArrayList<String> environments = getEnvironmentListFromDataUpdateType(updateType);
		
		syncUpdateDescriptor = new SyncUpdateDescriptor(environmentHelpers, type, updateType, syncScheduleType.code(), environments, foreground);
	}

	public NetworkService.UpdateListener getUpdateListener() {
		return networkServiceUpdateListener;
	}
	
	public boolean getIsUpgradeSync() {
		return syncUpdateDescriptor.getIsUpgradeSync();
	}
	
	public void setIsUpgradeSync() {
		syncUpdateDescriptor.setIsUpgradeSync();
	}

	public static ArrayList<String> getEnvironmentListFromDataUpdateType(int updateType) {
		// Chooses the environment names for an update type. 2 gives one DocAlert name ("dav2" for
		// v2 users, else "da"). 4 gives ["formulary"]. 3 gives ["ep"], or an empty list when
		// showEP is false or the SDK value is 4 or less. Any other type builds the full list: "sc"
		// and "formulary" first, then each credential-allowed candidate in order, then the
		// DocAlert name, "ess", and optionally "mfr" and "ep".
		ArrayList<String> envs = new ArrayList<String>();
		if (updateType == 2) {
			if (Epoc.getInstance().getSettings().isDocAlertV2User())
				envs.add("dav2");
			else
				envs.add("da");
		} else if (updateType == 4) {
			envs.add("formulary");
		} else if (updateType == 3) {
			addEnvEssentialPoints(envs);
		} else {
			envs.add("profilelookup");
			envs.add("rx");
			envs.add("dx");
			envs.add("id");
			envs.add("lab");
			envs.add("tileapp");
			envs.add("config");
			envs.add("dictionary");
			envs.add("coder");

			// sc and formulary are always allowed; the others only when the credentials allow them
			ArrayList<String> allowedEnvs = new ArrayList<String>();
			allowedEnvs.add("sc");
			allowedEnvs.add("formulary");
			for (String env : envs) {
				if (Epoc.getAuthCredentials().isEnvAllowed(env)) {
					allowedEnvs.add(env);
					EPOCLogger.d("Allowed env: " + env);
				}
			}
			
			if (Epoc.getInstance().getSettings().isDocAlertV2User())
				allowedEnvs.add("dav2");
			else
				allowedEnvs.add("da");

			allowedEnvs.add("ess");
			if (Constants.Navigation.showContactManu() && (Constants.getSDKInt() > 4)) {
				allowedEnvs.add("mfr");
			}

			addEnvEssentialPoints(allowedEnvs);

			envs = allowedEnvs;
			
		}
		return envs;
	}
	
	private static void addEnvEssentialPoints(ArrayList<String> allowedEnvs){
		// Adds "ep" only when the navigation flag allows it and the SDK value is above 4; the list
		// is changed in place.
		if(Constants.Navigation.showEP() && (Constants.getSDKInt() > 4)){
			allowedEnvs.add("ep");
		}
	}

    public static boolean isProcessingSync() {
        // Read under syncCheck, so a value set on one thread is seen here.
        synchronized (syncCheck) {
            return processingSync;
        }
	}
    
    public static void setProcessingSync() {
    	// The boolean and the LiveData are changed together under the lock; the LiveData's
    	// observers see the change later, because postValue is asynchronous.
    	synchronized (syncCheck) {
            processingSync = true;
            isProcessingSync.postValue(true);
    	}
    }
    
    public static void clearProcessingSync() {
    	synchronized (syncCheck) {
            processingSync = false;
            isProcessingSync.postValue(false);
    	}
    }

    /** The processing flag for screens that observe it; follows setProcessingSync and clearProcessingSync. */
    public static MutableLiveData<Boolean> getIsProcessingSync() {
        return isProcessingSync;
    }

    /** A backgrounded sync is held although none is processing any more. */
    public static boolean isUpdateStale() {
        // True when a manager is still registered although processingSync was cleared, which is
        // the state destroy leaves for a moment before clearBackgroundSync.
        synchronized (syncCheck) {
            return backgroundedSyncManager != null && !processingSync;
        }
    }

    public static void resetBackgroundSync() {
        // clearProcessingSync takes the same lock again, which Java allows because synchronized
        // locks are reentrant.
        synchronized (syncCheck) {
            backgroundedSyncManager = null;
            clearProcessingSync();
        }
    }

    public static void restartFromSavedSyncUpdateDescriptor(SyncUpdateDescriptor sud) {
        // The flag is set before the thread starts, so observers see a sync in progress at once.
        // The new thread prepares its own Looper before constructing the manager, so repetitor is
        // bound to it. Statuses below 4 need the update databases opened before continueUpdate.
        // Looper.loop keeps the thread alive until MSG_RESET quits it.
        setProcessingSync();
        final SyncUpdateDescriptor s = sud;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
				Looper.prepare();
        		backgroundedSyncManager = new DataUpdateManager(s);
	            
	            try {
	                if (s.getProgressStatus() < 4) {
	                        Epoc.getInstance().getDAO().openUpdateDatabases();
	                }
	                backgroundedSyncManager.continueUpdate();
	            } catch (SQLiteException eex) {
	                eex.printStackTrace();
	                s.saveError(eex);
	                backgroundedSyncManager.canceled = true;
	                backgroundedSyncManager.updateCanceled();
	            }
				Looper.loop();
			}
            
        });
		t.start();
    }
    
	private void sendSyncToBackground() throws EPOCException {
        // Saves the descriptor first, so a later restartFromSavedSyncUpdateDescriptor can resume
        // from this point. The current listener is told and then replaced by the background
        // listener, and this instance becomes backgroundedSyncManager, all under syncCheck so the
        // static state changes as one step.
        EPOCLogger.d("***** DataUpdateManager.sendSyncToBackground ****");
		synchronized (syncCheck) {
            syncUpdateDescriptor.saveState();
            
            if (isForegrounded){
            	syncUpdateDescriptor.setBackground();
            }

            if (listener != null) {
            	listener.syncSentToBackground(this);
            	listener = null;
            }
            backgroundedSyncListener = new BackgroundUpdateNotificationListener();
            listener = backgroundedSyncListener;
            backgroundedSyncManager = this;
            
            // The OS may have lowered this thread's priority; ask for the preferred one.
            int priority = getPreferredThreadPriority();
            Thread tt = Thread.currentThread();
            tt.getThreadGroup().setMaxPriority(10);
            tt.setPriority(priority);
		}
    }
	
	private boolean useBackgroundSync() {
		// Only update types 0 and 1 use the background path: preSyncMemoryCheck, update databases,
		// and updatesAreReady instead of a direct completion.
		boolean use = false;
		if (syncUpdateDescriptor != null) {
			if ((syncUpdateDescriptor.getUpdateType() == 0)
					|| (syncUpdateDescriptor.getUpdateType() == 1)){
				use = true;
			}
		}
		return use;
	}
	
	private void clearBackgroundSync() {
        EPOCLogger.d("***** DataUpdateManager.clearBackgroundSync ****");
		resetBackgroundSync();
	}

	public boolean isInForeground() {
		return this.isForegrounded;
	}
	
	public void setForegrounded(boolean foreground) {
		isForegrounded = foreground;
	}
	
    public void setHandleSessionRequests(boolean handleSessionRequests) {
		this.handleSessionRequests = handleSessionRequests;	
	}

	private boolean useTransactions() {
		// Update types 2 and 3 write without DAO transactions; every begin, commit and rollback in
		// this class is skipped for them.
		return (syncUpdateDescriptor.getUpdateType() != 2 &&
				syncUpdateDescriptor.getUpdateType() != 3);
	}

	public boolean doTransactionLimit() {
		// The cached answer is used if present. An unknown SQLite version returns false without
		// caching, so it is checked again later. Otherwise the result is cached: version "3.6.20"
		// compares at or below "3.6.22" and gives true, while "3.7.0" gives false.
		boolean result = false;
		if (doTransactionLimit != null && doTransactionLimit.length() > 0) {
			result =  doTransactionLimit.equals("true");
		} else if (Epoc.getInstance().getDAO().getSQLiteVersion() == null ||
				Epoc.getInstance().getDAO().getSQLiteVersion().length() == 0) {
			// SQLite version is not known yet, so this can't be evaluated now.
		} else {
			if (Strings.compareAsVersion(Epoc.getInstance().getDAO().getSQLiteVersion(), "3.6.22") <= 0) {
				doTransactionLimit = "true";
				result = true;
			} else {
				doTransactionLimit = "false";
			}
		}

		return result;
	}

	private boolean updateDescriptorEnvs() {
		boolean added = false;
		if (syncUpdateDescriptor != null) {
			added = syncUpdateDescriptor.updateDescriptorEnvs();
		}
		return added;
	}

	private void connectionError()
	{
		EPOCLogger.e("DataUpdateManager connectionError");
		updateCanceled();
		if (listener != null)
    		listener.connectionErrorOccurred(this);
		updating = false;
	}

	private void contentMissingError() {
        // On a first run, missing content skips the environment, and the next one starts with a
        // new transaction. On a delta sync it cancels, notifies the listener and marks
        // exceptionOccurred.
        EPOCLogger.e("DataUpdateManager contentMissingError");
		
        // Treated like a disconnect, so the sync transaction is rolled back too.
        if(useTransactions() && 
        		Epoc.getInstance().getDAO() != null && 
        		Epoc.getInstance().getDAO().isInTransaction())
        {
                try
                {
                        Epoc.getInstance().getDAO().endTransaction(false);

                        if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
                        {
							Epoc.getInstance().getDAO().endMonographDBTransaction(false);
                        }
                        if (transActionEnv != null && transActionEnv.length() > 0) {
                        	GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
                        	if (helper != null) {
                        		helper.endTransaction(false);
                        	}
                        }
                } catch(EPOCException e)
                {
                		syncUpdateDescriptor.saveError(e);
                }
        }
        
        Settings settings = Epoc.getInstance().getSettings();
        boolean firstRun = settings.getIsFirstTime();
        
		if (firstRun) {
			// On first run missing content does not fail the sync; move on to the next environment.
		    currentDirtyListEnvironmentUpdateFulfilled();
		} else {
	        EPOCLogger.e("Delta Sync");
			updateCanceled();
			if (listener != null) {
				listener.contentMissingErrorOccurred(this);
			}
			updating = false;
			exceptionOccurred = true;
		}
	}

	private void connectionRetry()
	{
        EPOCLogger.d("DataUpdateManager connectionRetry");
        
        // Treated like a disconnect, so the sync transaction is rolled back too.
        if(useTransactions() && 
        		Epoc.getInstance().getDAO() != null && 
        		Epoc.getInstance().getDAO().isInTransaction())
        {
                try
                {
                        Epoc.getInstance().getDAO().endTransaction(false);

                        if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
                        {
							Epoc.getInstance().getDAO().endMonographDBTransaction(false);
                        }
                        if (transActionEnv != null && transActionEnv.length() > 0) {
                        	GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
                        	if (helper != null) {
                        		helper.endTransaction(false);
                        	}
                        }
                } catch(EPOCException e)
                {
                		syncUpdateDescriptor.saveError(e);
                }
        }
        
        // Ignore if we are no longer updating or the update is canceled.
        if (!updating || canceled) {
            EPOCLogger.d("No longer updating or canceled ignore connectionRetry");
            return;
        }
        
		if (updating) {
	        if (listener != null) {
	    		listener.connectionRetryOccurred(this);
	        } else {
	        	updateCanceled();
	    		updating = false;
	        }
		}
	}

	private void outOfDiskSpaceError()
	{
        EPOCLogger.e("DataUpdateManager outOfDiskSpaceError");
		if (listener != null) {
    		EPOCLogger.e("!*!*!*!*! listener.errorOutOfDiskSpace(this) => errorOutOfDiskSpace() dialog !*!*!*!*! ");
    		listener.errorOutOfDiskSpace(this);
		} else  {
    		EPOCLogger.e("!*!*!*!*! NotificationHelper.sendDbErrorOutOfDiskSpace() => errorOutOfDiskSpace() dialog !*!*!*!*! ");
			NotificationHelper.sendDbErrorOutOfDiskSpace();
		}
		updateCanceled();
		updating = false;
	}
	
	private void sqlDBError()
	{
        EPOCLogger.e("DataUpdateManager sqlDBError");
		if (listener != null) {
			listener.errorSqlDB(this);
		} else  {
			EPOCLogger.e("!*!*!*!*! NotificationHelper.sendDbErrorSqlDb() !*!*!*!*! ");
			NotificationHelper.sendDbErrorSqlDb();
		}
		updateCanceled();
		updating = false;
	}
	
	private void outOfDiskSpaceError_Delta()
	{
        EPOCLogger.e("DataUpdateManager outOfDiskSpaceError_Delta");

		if (listener != null) {
			EPOCLogger.e("!*!*!*!*! listener.errorOutOfDiskSpace_Delta => errorOutOfDiskSpace_Delta() dialog !*!*!*!*! ");
    		listener.errorOutOfDiskSpace_Delta(this);
		} else  {
			EPOCLogger.e("!*!*!*!*! NotificationHelper.sendDeltaErrorOutOfDiskSpace() => errorOutOfDiskSpace_Delta() dialog !*!*!*!*! ");
			NotificationHelper.sendDeltaErrorOutOfDiskSpace();
		}
		
		syncUpdateDescriptor.setOutOfSpaceError();
		updateCanceled();
		updating = false;
	}
	
	private void JSONDataError()
	{
        EPOCLogger.e("DataUpdateManager JSONDataError");
		if (listener != null) {
			listener.errorBadJSONData(this);
		} else  {
			NotificationHelper.sendErrorBadJsonData();
		}
		updateCanceled();
		updating = false;
	}
	
	public void destroy()
	{
		if (syncUpdateDescriptor != null){
			syncUpdateDescriptor.logSyncStatus();
                }

                synchronized (syncCheck) {
                    processingSync = false;
                }
			clearBackgroundSync();

            EPOCLogger.d("DataUpdateManager destroy");
			if (checkCanceled()) {
				canceled = false;
				EPOCLogger.d("notify syncTaskMonitor");

                synchronized (syncTaskMonitor) {
					syncTaskMonitor.notify();
				}
			}
			if (!destroyed)
				repetitor.sendEmptyMessageDelayed(MSG_RESET, 2000);
			System.runFinalization();
	}
	
	private void resetReferences() {
		// The destroyed flag is set first, so every callback still in flight returns at its next
		// checkDestroyed.
		destroyed = true;
		if (dirtyList != null) {
			dirtyList.clear();
		}
		dirtyList = null;
		listener = null;
		repetitor = null;
		syncUpdateDescriptor = null;
	}
	
	public void destroyAndWaitTermination()
	{
		synchronized (syncTaskMonitor) {
			destroyed = true;
		}
		Epoc.getInstance().getNetworkService().resetAndWaitTermination(WAITTERMINATION_SECONDS);
		destroy();
	}
	
	public boolean cancelAndWait()
	{
        EPOCLogger.d("DataUpdateManager cancelAndWait");
		synchronized (syncTaskMonitor) {
            EPOCLogger.d("set cancel = true");
			canceled = true;
			if (syncUpdateDescriptor != null) {
				syncUpdateDescriptor.updateCanceled();
			}
			try {
				syncTaskMonitor.wait(WAITTERMINATION_SECONDS * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return canceled;
	}

	private boolean checkDestroyed()
	{
            synchronized (syncTaskMonitor) {
                boolean result = false;

                if (destroyed)
                    result = true;
                return result;
			}
	}
	
	private boolean checkCanceled()
	{
            synchronized (syncTaskMonitor) {
                boolean result = false;

                if (canceled)
                    result = true;
						
                return result;
		}
	}
        
    public boolean continueTask()
    {
            boolean result = false;
    	
            if (checkDestroyed()) {
		EPOCLogger.d("@@ DataUpdateManager continueTask destroyed returns FALSE");
            } else if (checkCanceled()) {
	            updateCanceled();
				EPOCLogger.d("@@ DataUpdateManager continueTask canceled returns FALSE");
            } else {
            	result = true;
            }
			
            return result;
    }

        public EnvironmentUpdateDescriptor getEnvironmentDescriptorByEnv(String env) {
            // Null-safe after resetReferences, which sets the descriptor to null; callers must
            // handle a null descriptor.
            EnvironmentUpdateDescriptor eud = null;
            if (syncUpdateDescriptor != null) {
                eud = syncUpdateDescriptor.getEnvironmentDescriptorByEnv(env);
            }
            return eud;
        }

        private String getCurrentEnv()
	{
	    String env = null;

            if (syncUpdateDescriptor != null) {
                env = syncUpdateDescriptor.getCurrentEnv();
            }
	    return env;
	}
	
    private boolean haveMoreEnv()
	{
	    boolean bret = false;

            if (syncUpdateDescriptor != null) {
                bret = syncUpdateDescriptor.haveMoreEnv();
            }
	    return bret;
	}

    private void nextEnv() throws EPOCException {
        if (syncUpdateDescriptor != null) {
            syncUpdateDescriptor.nextEnv();
        }
	}

        public GenericEnvironmentUpdateHelper getHelperByEnvironment(String env) {
            return (syncUpdateDescriptor != null) ? syncUpdateDescriptor.getHelperByEnvironment(env) : null;
        }

	public boolean isUpdating()
	{
		return updating;
	}

        public String getSyncType() { return syncUpdateDescriptor.getType(); }
        public int getUpdateType() { return syncUpdateDescriptor.getUpdateType(); }

        private void saveEndUpdateTrackEvents() {
            // A first-time install logs "installEnd"/"installStart"; any other sync logs
            // "deltaEnd"/"deltaStart".
            saveUpdateStateTrackEvents(syncUpdateDescriptor.isFistTimeInstall() ? "installEnd" : "deltaEnd");
        }

        private void saveStartUpdateTrackEvents() {
            saveUpdateStateTrackEvents(syncUpdateDescriptor.isFistTimeInstall() ? "installStart" : "deltaStart");
        }

        private void saveUpdateStateTrackEvents(String synctype) {
            if (syncUpdateDescriptor != null) {
                syncUpdateDescriptor.saveUpdateStateTrackEvents(synctype);
            }
        }

	public boolean runWithMigrate() {
            // Starts only from status 0, with migration allowed, so the prepareForPreDataMigrate
            // stop in startUpdate is skipped; returns whether it started.
            EPOCLogger.d("DataUpdateManager runWithMigrate");
	    boolean brun = false;
	    if (syncUpdateDescriptor != null && syncUpdateDescriptor.getProgressStatus() == 0) {
	        brun = true;
                EPOCLogger.d("calling startUpdate");
	        startUpdate(true);
	    }
	    return brun;
	}

        private boolean preSyncMemoryCheck() {
            // Needed space starts at 40. With monographs in the cache DB it adds 165 for the
            // ESSENTIALS levels or 30 for others; the total is passed to hasSpaceForDeltaSync,
            // which elsewhere takes MB. For example, 100 available and 40 + 165 = 205 needed
            // leaves 205, so the check fails. A true result from hasSpaceForDeltaSync then records
            // the error, posts the dialog and cancels. The method returns false whenever needed is
            // not below available.
            boolean bret = true; //continue

            int needed = 40;
            int available = Epoc.getInstance().getStorageHandler()
                    .getAvailableSpace(Epoc.getInstance().getStorageHandler()
                            .getCurrentDatabasePath());

            if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
                AuthorizationLevel level = Epoc.getAuthCredentials()
                        .getAuthlevel();
                if (level == AuthorizationLevel.ESSENTIALS 
                    || level == AuthorizationLevel.ESSENTIALSDELUXE)
                {
                        needed += 165; // cache db
                }
                else {
                    needed += 30;
                }
            }
                
            if (needed < available) {
                needed = 0;
            }

            if (needed > 0) {
                bret = false;

                if(BaseActivity.hasSpaceForDeltaSync(needed)){ 
                    syncUpdateDescriptor.setOutOfSpaceError();
                        if (repetitor != null) {
                        repetitor
                                .sendEmptyMessageDelayed(
                                                MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL,
                                        100); // Show
                        }// dialog
                            updateCanceled();
                            updating = false;
                    EPOCLogger
                            .d(this,
                                "preSyncMemoryCheck , needs "
                                                + needed);
                        if (listener != null) {
                        listener.errorOutOfDiskSpace_Delta(this);
                    }
                }
            }
            return bret;
        }
	
	private void startUpdate(boolean migrateOK)
	{
		EPOCLogger.i("@@@ SyncType: " + getSyncType());
		EPOCLogger.d(this, "start update called "
				+ syncUpdateDescriptor + " canceled?" + canceled);

		if (checkCanceled()) {
			updateCanceled();
		} else {
			try {
				if (useSyncV2() && useBackgroundSync()){
					if (!preSyncMemoryCheck())
						return;
					
					if (!migrateOK
							&& Epoc.getInstance().getSettings()
									.getMonographsNeedMoveToCacheDB()) {
						if (listener != null) {
							listener.prepareForPreDataMigrate(this);
						}
						return;
					}

					if (!Epoc
							.getInstance()
							.getDAO()
							.prepareUpdateDatabases(this, progressNotifier)) {
						canceled = true;
						updateCanceled();
						return;
					}
					// Could have been canceled meanwhile.
					if (checkCanceled())
						return;

					Epoc.getInstance().getDAO().openUpdateDatabases();
					
					// Upgrade and "FIRST" syncs stay in the foreground here;
					// startMonographUpdatePhase backgrounds them later.
					if (!getIsUpgradeSync()) {
						if (!"FIRST".equals(syncUpdateDescriptor.getType())) {
							if (isForegrounded) {
								sendSyncToBackground();
							}
						}
					}
				}
			} catch (EPOCException eex) {
				// A storage error also posts the out-of-space dialog message. Any EPOCException in
				// preparation cancels with the error saved.
				eex.printStackTrace();
				if (EPOCException.isStorageError(eex))
					if (repetitor != null)
						repetitor.sendEmptyMessageDelayed(
								MSG_OUT_OF_DISK_SPACE, 100);

				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();

				return;
			}

			// Flags are reset only after preparation succeeded, so a failed preparation keeps
			// canceled true.
			updating = true;
			exceptionOccurred = false;
			canceled = false;
			destroyed = false;

			if (syncUpdateDescriptor != null) {
				try {
					syncUpdateDescriptor.resetEnvIndex();
				} catch (EPOCException eex) {
					eex.printStackTrace();
					exceptionOccurred = true;
					syncUpdateDescriptor.saveError(eex);
					canceled = true;
					updateCanceled();
					return;
				}
			}

			if (listener != null) {
				listener.updateStarted(this);
			}

			int updateState = syncUpdateDescriptor.getProgressStatus();
			
			// Status values as this class uses them: 0 not started, 1 discovery, 2 dirty lists, 4
			// waiting for UIReadyForData, 5 monographs, 6 set by a successful completion. For
			// example, a saved status of 2 with a current environment restarts that environment's
			// dirty list.
			switch (updateState) {
			case 0:
				if ("FIRST".equals(syncUpdateDescriptor.getType())) {
					syncUpdateDescriptor.initFirstTimeSync();
				}
				
				// With session handling on, discovery starts from the sessionStartExecuted or
				// sessionStartFailed callback; without it, status moves to 1 and discovery starts
				// here.
				if (handleSessionRequests) {
                    Vector<String> vEnvs = new Vector<String>();
                    ArrayList<String> envs = syncUpdateDescriptor.getEnvs();
                    for (String env: envs) {
                        vEnvs.add(env);
                    }
                    Epoc.getInstance().getNetworkService().requestSessionStartId(vEnvs, networkServiceUpdateListener);
				} else {
					try {
						syncUpdateDescriptor.setProgressStatus(1);
					} catch (EPOCException eex) {
						eex.printStackTrace();
						exceptionOccurred = true;
						syncUpdateDescriptor.saveError(eex);
						canceled = true;
						updateCanceled();
						return;
					}

					saveStartUpdateTrackEvents();
					requestNextDiscovery();
				}
				break;
			case 1:
				saveStartUpdateTrackEvents();
				if (haveMoreEnv()) {
					try {
						nextEnv();
					} catch (EPOCException eex) {
						eex.printStackTrace();
						exceptionOccurred = true;
						syncUpdateDescriptor.saveError(eex);
						canceled = true;
						updateCanceled();
						return;
					}
					requestNextDiscovery();
				} else {
					startUpdateAfterDiscoveryPhase();
				}
				break;
			case 2:
				// No current environment at status 2 means every environment's list is done, so
				// under v2 the sync goes to the ready step and otherwise completes.
				if (getCurrentEnv() == null) {
					 if (useSyncV2())
					{
						updatesAreReady();
					}
					else
					{
							updateCompleted();
					}
				}
				else {
					saveStartUpdateTrackEvents();
					startCurrentEnvironmentDirtyListUpdate(true);
				}
				break;
			case 4:
				//wait for signal to complete update
				break;
			case 5:
				if (getCurrentEnv() == null) {
						updateCompleted();
				}
				else {
					startCurrentEnvironmentMonographUpdates();
				}
				break;
			default:
					System.out.println("UPDATE ERROR RESUMING STATE " + updateState + "  BUT NOT HANDLED");
				break;
			}
		}
	}

	public void continueUpdate()
	{
		EPOCLogger.d("DataUpdateManager continueUpdate");

		syncUpdateDescriptor.resetRetries();
		exceptionOccurred = false;
		int updateState = syncUpdateDescriptor.getProgressStatus();

		if (needsAuth) {
			Epoc.getInstance().getNetworkService().auth(repetitor);
		} else {
			switch (updateState) {
			case 1:
                EPOCLogger.d("continue with next discovery");
				requestNextDiscovery();
				break;
			case 2:
                EPOCLogger.d("continue with current environment dirty list");
				delayTransactionStart = true; // transaction begins once data arrives
				startCurrentEnvironmentDirtyListUpdate(false);
				break;
			case 5:
				try {
					startMonographUpdatePhase();
				} catch (EPOCException eex) {
					syncUpdateDescriptor.saveError(eex);
					canceled = true;
					updateCanceled();
				}
				break;
			default:
				if (needsAuth) {
					Epoc.getInstance().getNetworkService().auth(repetitor);
				} else {
					System.out.println("UPDATE ERROR CONTINUE STATE "
							+ updateState + "  BUT NOT HANDLED");
				}
				break;
			}
		}
	}

	public void updateProgressNotifier(Messenger messenger)
	{
		progressNotifier = messenger;
	}

	public void exitUpdate()
	{
		EPOCLogger.d("DataUpdateManager exitUpdate");
		updateCanceled();
		updating = false;
	}

	private void retryPause()
	{
            synchronized (syncTaskMonitor) {
                try {
                    Thread.sleep(RETRYPAUSEAMOUNT);
			} catch (InterruptedException ex) {
			}
		}
	}

    public void startDiscovery(Messenger messenger, boolean auth)
	{
        synchronized (syncCheck) {
            processingSync = true;
            isProcessingSync.postValue(true);
        }
        this.updating = true;
		this.progressNotifier = messenger;
            if (auth) {
            this.needsAuth = true;
            Epoc.getInstance().getNetworkService().auth(repetitor);
        } else {
            Epoc.getInstance().getNetworkService().auth(repetitor);
		}
	}

	public void setProgressNotifier(Messenger h)
	{
		this.progressNotifier = h;
		this.notifyUpdateProgress();
	}

        public void startDiscovery(boolean auth) {
            // Same as the Messenger variant with no progress receiver; setProgressNotifier or
            // updateProgressNotifier can add one later.
            startDiscovery(null/*progressHandler*/, auth);
	}

	private void notifyUpdateProgress() {

		// Sends only changes: a repeated value or anything above 100 is dropped without updating
		// lastSentUpdateProgress.
		if (progressNotifier != null) {
			int updateProgress = getUpdateProgress();

			// filter out repeat progressions
			if (updateProgress == lastSentUpdateProgress)
				return;

			if (updateProgress > 100)
				return;

			lastSentUpdateProgress = updateProgress;

			Message msg = new Message();
			msg.what = UPDATE_PROGRESS_PERCENTAGE;
			msg.arg1 = updateProgress;

			EPOCLogger
					.d(this,
							"@@@@@@@@@@@@@@@@@@  sent new update progress "
									+ updateProgress + " [" + getCurrentEnv()
									+ "]");
			try {
				progressNotifier.send(msg);
			} catch (RemoteException e) {
				EPOCLogger.e(this,
						"Error sending progress to messenger, set to null dead object reference", e);
				progressNotifier = null;
			}
		}
	}

    public int getUpdateProgress() {
            int progress = 0;
            if (syncUpdateDescriptor != null) {
                progress = syncUpdateDescriptor.getUpdateProgress();
            }
            return progress;
	}

    public int convertSpaceFromByteToMB(long size) {
        // Integer division truncates at each step. For example 5,000,000 bytes / 1024 = 4882 KB, /
        // 1024 = 4 MB, so sizes just under 1 MB count as 0.
        long spaceNeededLong = size; // by byte
        spaceNeededLong = spaceNeededLong / 1024; // by KB
        int spaceNeeded = (int) (spaceNeededLong / 1024); // by MB

        return spaceNeeded;
    }

	////////////////////////////////////////////////////////////
	// D I S C O V E R Y P H A S E
	////////////////////////////////////////////////////////////

    private void requestNextDiscovery() {
        // Moves status 0 to 1, then requests discovery for the current environment with its
        // table-list version, proxy and session token. The reply re-enters through
        // discoveryResponseExecuted or discoveryResponseFailed. With no current environment
        // nothing is requested. Any Throwable while building the request completes the sync with
        // exceptionOccurred set, which rolls back.
        if (checkDestroyed()) {
            return;
        }

        if (syncUpdateDescriptor.getProgressStatus() == 0) {
            try {
                syncUpdateDescriptor.setProgressStatus(1);
            } catch (EPOCException eex) {
            	eex.printStackTrace();
            	exceptionOccurred = true;
            	syncUpdateDescriptor.saveError(eex);
            	canceled = true;
            	updateCanceled();
            	return;
            }
        }
        if (checkCanceled()) {
            updateCanceled();
            return;
        }

		notifyUpdateProgress();

        try {
            String env = getCurrentEnv();
            if (env != null) {
                Settings settings = Epoc.getInstance().getSettings();
                String version = settings.getTableListVersion(env);
                String proxy = Epoc.getInstance().getAppPreferences().getProxy();
                String sessionToken = syncUpdateDescriptor.getSessionToken();

                GenericEnvironmentUpdateHelper envUpdateHelper = getHelperByEnvironment(env);
                if (envUpdateHelper != null) {
                    Epoc.getInstance().getNetworkService().requestDiscovery(envUpdateHelper.getDiscoveryRequest(proxy, env, version, networkServiceUpdateListener, sessionToken));
                }
                // Marks the start of this environment's module, which logSync formats as
                // syncStart.
                syncModuleStartTime = System.currentTimeMillis();
            }
        } catch (Throwable eex) {
            EPOCLogger.e(this,"requestNextDiscovery()", eex);
            exceptionOccurred = true;
            syncUpdateDescriptor.saveError(eex);
            updateCompleted();
        }
    }

    private void environmentDiscoveryExecuted() {
        if (checkDestroyed()) {
            return;
        }

        // Advances the environment index and requests the next discovery; once no environment is
        // left, the dirty-list phase starts.
        if (haveMoreEnv()) {
            try {
                nextEnv();
            } catch (EPOCException eex) {
                eex.printStackTrace();
                exceptionOccurred = true;
                syncUpdateDescriptor.saveError(eex);
                canceled = true;
                updateCanceled();
                return;
            }
            requestNextDiscovery();
        } else {
            startUpdateAfterDiscoveryPhase();
        }
    }

    private void startUpdateAfterDiscoveryPhase() {

        // This is not first time sync, so there is probably only limited space
        // for sync.
        if (!Epoc.getInstance().getSettings().getIsFirstTime()) {
            // Delta syncs check space before writing. They need twice the larger of the largest
            // environment and the retained monograph content. Auth level value 3 adds 20% of the
            // running total, and 2% more is added on top. For example, a 50 MB maximum gives 100;
            // a 200 MB total adds 40, giving 140; and 140 * 1.02 truncates to 142 MB for
            // hasSpaceForDeltaSync.
            EPOCLogger
                    .d(this,
                            "startUpdateAfterDiscoveryPhase, this is delta sync!!!, now need to handle memory");

            try {
                // Environment index reset so the size walk and the dirty-list phase start from the
                // first environment.
                syncUpdateDescriptor.resetEnvIndex();
            } catch (EPOCException eex) {
                eex.printStackTrace();
                exceptionOccurred = true;
                syncUpdateDescriptor.saveError(eex);
                canceled = true;
                updateCanceled();
                return;
            }

            long maxContentSize = getTotalContentSizeAndMaxContentSize();

            if (maxContentSize != 0) {
                // Twice the largest content size is needed as working space.
                int spaceNeeded = convertSpaceFromByteToMB(2 * maxContentSize); // by
                                                                                // MB

                if (Epoc.getAuthCredentials().getAuthlevel().getLevelValue() == 3) {

                    // add a buffer of 20% of the total discovery content size
                    int extra_buffer = (int) (convertSpaceFromByteToMB(totalSizeOfDiscoveryResponseData) * 0.2);

                    spaceNeeded += extra_buffer;
                    EPOCLogger
                            .d(this,
                                    "startUpdateAfterDiscoveryPhase, deluxe user!!, add more memory buffer __ "
                                            + extra_buffer + " MB.");
                }

                boolean isPopUp = BaseActivity
                        .hasSpaceForDeltaSync((int) (spaceNeeded * 1.02));
                if (isPopUp) {

                    syncUpdateDescriptor.setOutOfSpaceError();
                    if (repetitor != null) {
                        repetitor
                                .sendEmptyMessageDelayed(
                                        MSG_OUT_OF_DISK_SPACE_DELTA_DETAIL,
                                        100); // Show
                                              // dialog
                    }
                    updateCanceled();
                    updating = false;

                    EPOCLogger
                            .d(this,
                                    "startUpdateAfterDiscovery , before reset total size of the discovery contents "
                                            + totalSizeOfDiscoveryResponseData);

                    // The running total is cleared only on this failure path, so the next attempt
                    // does not add onto it.
                    totalSizeOfDiscoveryResponseData = 0;

                    return;
                }
            }
        }

		// dirty lists and monographs
		if (syncUpdateDescriptor.getProgressStatus() <= 1) {
			// Status 2 is saved before any dirty list is processed, so a restored sync resumes in
			// the dirty-list phase, not in discovery.
			try {
				syncUpdateDescriptor.setProgressStatus(2);
				syncUpdateDescriptor.resetEnvIndex();
			} catch (EPOCException eex) {
				eex.printStackTrace();
				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
				return;
			}
		}
		boolean bForceUpdate = forcedUpdateRequested();

		// Another pass runs while a forced update is requested or the DAO still has dirty items,
		// for at most MAX_NUM_UPDATE passes.
		if ((bForceUpdate || Epoc.getInstance().getDAO().hasDirtyList()) && (numUpdate < MAX_NUM_UPDATE))
		{
			if (checkCanceled()) {
				updateCanceled();
				return;
			}

			numUpdate++;
			EPOCLogger.d(this, "startUpdateAfterDiscovery num loop " + numUpdate);
			startCurrentEnvironmentDirtyListUpdate(true);
		}
        else {
            	EPOCLogger.d("start update after discovery is calling update complete");
            	EPOCLogger.d("numUpdate: " + numUpdate);
            	if(Epoc.getInstance().getDAO().hasDirtyList()) {
            		EPOCLogger.d("has dirty list");
            	}
            	else {
            		EPOCLogger.d("does not have dirty list");
            	}

                // With nothing to apply, v2 background syncs close and delete the unused update
                // databases before completing; a delete failure is only printed.
                if (useSyncV2() && useBackgroundSync()) {
                    Epoc.getInstance().getDAO()
                        .closeUpdateDatabases();
                    try {
                        Epoc.getInstance().getDAO()
                                .deleteUpdateDatabases();
                    } catch (IOException eex) {
                        eex.printStackTrace();
                    }
                }
            	updateCompleted();
		}
	}

	private void startMonographUpdatePhase() throws EPOCException {
		// Status 5 is saved first, so a restart resumes here. A first sync is always sent to the
		// background, and an upgrade sync only when foregrounded. The monograph walk then starts
		// at the first environment, or the sync completes at once when there is none.
		try {
			syncUpdateDescriptor.setProgressStatus(5);
			syncUpdateDescriptor.resetEnvIndex();
		} catch (EPOCException eex) {
			eex.printStackTrace();
			exceptionOccurred = true;
			syncUpdateDescriptor.saveError(eex);
			canceled = true;
			updateCanceled();
			return;
		}

		if ("FIRST".equals(syncUpdateDescriptor.getType())) {
			sendSyncToBackground();
		}
		else if (getIsUpgradeSync()){
			if (syncUpdateDescriptor.getType() != "FIRST") {
				if (isForegrounded) {
					sendSyncToBackground();
				}
			}
		}

		if (getCurrentEnv() == null) {
			updateCompleted();
		} else {
			startCurrentEnvironmentMonographUpdates();
		}
	}

	////////////////////////////////////////////////////////////
	// MONOGRAPH UPDATE PHASE
	////////////////////////////////////////////////////////////

	private void startCurrentEnvironmentMonographUpdates() {

		// Refills the window with the environment's monograph items and reads them from a
		// ZipHandler for the environment. That zip is the one updateDirtyListFromZipfile keeps
		// under sync v2 when the helper does a monograph step. An empty list goes straight on to
		// the next environment.
		String env = getCurrentEnv();
		EPOCLogger.e(this, "startCurrentEnvironmentMonographUpdates " + env);
		if (checkDestroyed()) {
			return;
		}

		GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
		dirtyList.clear(); //reset and fill with incremental
		helper.incrementalPopulateMonographDirtyListByEnvironment(dirtyList, env);

		// Notify the listener that the environment monograph update is starting
		if (listener != null) {
			listener.environmentMonographStarted(this, env);
		}

		notifyUpdateProgress();

		if (dirtyList.size() == 0) {
			currentMonographEnvironmentUpdateFulfilled();
		} else {
			updateMonographsFromZipfile(new ZipHandler(env));
		}
	}

	private void currentMonographEnvironmentUpdateFulfilled() {

        EPOCLogger.d("currentMonographEnvironmentUpdateFulfilled");
		if (checkDestroyed()) {
			return;
		}
		if (checkCanceled()) {
	            updateCanceled();
			return;
		}
		getCurrentEnv();

		if (listener != null) {
		}

		if (haveMoreEnv()) {
			try {
				nextEnv();
			} catch (EPOCException eex) {
                eex.printStackTrace();
				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
				return;
			}
			startCurrentEnvironmentMonographUpdates();
		} else {
			// final phase of update is complete
			dirtyList.clear();
			updateCompleted();
		}
	}

	private void updateMonographsFromZipfile(ZipHandler zipHandler)
	{
		if (zipHandler == null)
		{
            currentMonographEnvironmentUpdateFulfilled();
		} else {
			String env = getCurrentEnv();
			EPOCLogger.d("updateMonographsFromZipfile ", env);

                        GenericEnvironmentUpdateHelper updateHelper = getHelperByEnvironment(env);

			if (!processMonographZip(env, updateHelper, zipHandler)) {
                            EPOCLogger.i("processZIP for env: " + env + " failed");
			}

			if (zipHandler != null) {
				zipHandler.destroy(true);
			}

            currentMonographEnvironmentUpdateFulfilled();
		}
	}

		private boolean processMonographZip(String env, GenericEnvironmentUpdateHelper updateHelper,  ZipHandler zipHandler) {
			// Walks the window with an index that only passes items that failed. A found item is
			// stored and removed, so the index stays the same; a missing one advances it. For
			// example [A,B,C]: A found gives [B,C] at 0; B missing moves to 1; C found gives [B],
			// whose size 1 reaches the index, so the window is refilled and the loop ends if
			// nothing is added.
			final int NOT_FOUND_IN_ZIP = 0;
			final int PROGRESS_THRESHOLD = calculateMinimalNotifiableDirtyListProgress();
			int currentItemIndex = NOT_FOUND_IN_ZIP;
            EPOCLogger.d(this, "processMonographZip start update from zip for env: " + env);

            int processed = 0;

			EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(env);

            try
            {
                    DbDirtyList dirtyListItem = null;
                    while (dirtyList.size() > currentItemIndex)
                    {
                            if (checkDestroyed()) {
                                    return false;
                            }
                            if (checkCanceled()) {
                                    updateCanceled();
                                    return false;
                            }

                            JsonBaseResponseData data = null;
                            dirtyListItem = dirtyList.get(currentItemIndex);
                            try
                            {
                                    // A read error leaves data null, so the item is then tried
                                    // from the server.
                                    data = zipHandler.getItemFromZip(dirtyListItem);
                            } catch(Throwable eex) {
				syncUpdateDescriptor.saveError(eex);
                                    EPOCLogger.e("Error recovering dirtyList item from Zip "
                                                    + dirtyListItem.getEndPoint(), eex);
                            }
                            if (checkDestroyed()) {
                                    return false;
                            }

                            // Items missing from the zip are fetched from the server at their base
                            // URI plus endpoint; a null result counts the item as failed.
                            if(data == null) {
                            	// If it is not in the zip pick up off of the server.
                            	SynchronizeDataDownloader loader = new SynchronizeDataDownloader(dirtyListItem
                                                    .getBaseUri()
                                                    + dirtyListItem.getEndPoint(),
                                                    10000L);
                            	EPOCLogger.d("Attempting monograph from server");
                            	byte[] bytedata = loader.getFromServer();
				if (bytedata != null) {
                                    data = new JsonBaseResponseData(bytedata,
                                                    dirtyListItem);
				}
                    }

                            if (data != null)
                            {
                                    updateHelper.storeMonographJsonBaseData(data);
                                    eud.dirtyListItemLoaded();

                                    // The window can become null when MSG_RESET runs
                                    // resetReferences on the handler thread, so it is checked
                                    // after each store.
                                    if (dirtyList == null) {
                                            return false;
                                    }

                                    dirtyList.remove(currentItemIndex);
                                    // Progress is pushed after every PROGRESS_THRESHOLD + 1 stored
                                    // items; for a 2500-item list that is every 26 items.
                                    if (++processed > PROGRESS_THRESHOLD) {
                                            processed = 0;
                                            notifyUpdateProgress();
                                    }
                            }
                            else
                            {
                                    EPOCLogger.d(
                                                    this,
                                                    "makeListOrMonographRequest not found in zip: "
                                                                    + dirtyList.get(currentItemIndex).getKey());
                                    currentItemIndex++;
                                    updateHelper.dirtyListItemDownloadFailed(dirtyListItem);
                            }

                            if (dirtyList == null) {
                                    return false;
                            }

				if (dirtyList.size() <= currentItemIndex)
                            {
                                    if (checkCanceled())
                                    {
                                            updateCanceled();
                                            return false;
                                    }

					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
                                    helper.incrementalPopulateMonographDirtyListByEnvironment(dirtyList, env);
                            }
                    }
            } catch (SQLiteDiskIOException eex) {
                EPOCLogger.e(
                                "!*!*!*!*!*! SQLiteDiskIOException !*!*!*!*!*!", eex);
                if (repetitor != null)
                        repetitor.sendEmptyMessageDelayed(MSG_SQL_DB_ERROR, 100);
                syncUpdateDescriptor.saveError(eex);
                updateCanceled();
                return false;
            } catch (EPOCException eex) {
                syncUpdateDescriptor.saveError(eex);
                if (eex instanceof EPOCDBException) {
                        EPOCLogger.e("Error processing zip contents");
                        eex.logException();
                        if (repetitor != null)
                                repetitor.sendEmptyMessageDelayed(MSG_SQL_DB_ERROR, 100);
                        updateCanceled();
                        return false;
                } else if (eex instanceof EPOCJSONException) {
                        EPOCLogger.e("Error processing zip contents");
                        eex.logException();
                        if (repetitor != null)
                                repetitor.sendEmptyMessageDelayed(MSG_BAD_JSON_DATA, 100);
                        updateCanceled();
                        return false;
                } else {
                        EPOCLogger.e("Error parsing items from zip");
                        eex.logException();
                }
            } catch (Throwable t) {
                    EPOCLogger.e("Error parsing items from zip", t);
            }
            updateHelper.clearDownloadFailedDirtyListItems();
            return true;
	}

    public static JSONObject getMonographFromZipUsingDirtyList(DbDirtyList item) {
        // Reads one item from its environment's zip without deleting the file (destroy(false)). It
        // returns null for a null item, a null environment or any read or parse failure.
        JSONObject obj = null;
        if (item != null) {
            String env = item.getEnv();
            if (env != null) {
                ZipHandler zipHandler = new ZipHandler(env);

                try {
                    JsonBaseResponseData data = null;
                    data = zipHandler.getItemFromZip(item);

                    obj = GenericEnvironmentUpdateHelper.getMongraphFromResponseData(data);
                } catch(Throwable eex) {
                    EPOCLogger.e("Error recovering dirtyList item from Zip " + item.getEndPoint(), eex);
                }

                zipHandler.destroy(false);
            }
        }
        return obj;
    }

	public long getTotalContentSizeAndMaxContentSize() {
		// Returns the larger of the biggest single environment size and the sum of sizes for
		// environments with a monograph step, whose zips are kept. For example, rx 30 and dx 20,
		// both with monograph steps, give max(30, 50) = 50. Every environment is also added to
		// totalSizeOfDiscoveryResponseData, which is not reset here.
		long maxContentSize = 0;
		long maxRetainedZipSize = 0;

		if (syncUpdateDescriptor != null) {
			ArrayList<String> envs = syncUpdateDescriptor.getEnvs();
			if (envs.size() > 0) {
				for (int i = 0; i < envs.size(); i++) {
					String env = envs.get(i);
					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
					long curContentSize = helper.getContentSize();

					// total content size
					totalSizeOfDiscoveryResponseData += curContentSize;

					if (helper.doesMonographSyncStep()) {
						maxRetainedZipSize += curContentSize;
					}

					// max content size
					if (maxContentSize < curContentSize) {
						maxContentSize = curContentSize;
						EPOCLogger.d(this, "now the max content size is:  "
								+ maxContentSize + " env: " + env);
					}

					EPOCLogger
							.d(this,
									"startUpdateAfterDiscovery , env: "
											+ env
											+ " content size: "
											+ getHelperByEnvironment(env)
													.getContentSize()
											+ " total content size: "
											+ totalSizeOfDiscoveryResponseData);
				}
			}
		}

		return Math.max(maxContentSize, maxRetainedZipSize);
	}
	
	private void updatesAreReady() {

		EPOCLogger.i("DataUpdateManager updatesAreReady");
		// Commits the open transactions unless an exception occurred, then tells the listener and
		// saves status 4. A first sync, an upgrade, or no current activity applies the update
		// databases and starts monographs at once; otherwise the sync waits at status 4 for
		// UIReadyForData.
		if (useTransactions() && Epoc.getInstance().getDAO().isInTransaction()) {
			try {
				Epoc.getInstance().getDAO().endTransaction(!exceptionOccurred);
				if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
				{
					Epoc.getInstance().getDAO().endMonographDBTransaction(!exceptionOccurred);
				}
				if (transActionEnv != null && transActionEnv.length() > 0) {
					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
					if (helper != null) {
						helper.endTransaction(!exceptionOccurred);
					}
				}
			} catch (EPOCException e1) {
				// A commit failure is treated like a storage error: the out-of-space message is
				// posted and the sync is cancelled before status 4 is saved.
				e1.logException();
				if (repetitor != null)
					repetitor.sendEmptyMessageDelayed(MSG_OUT_OF_DISK_SPACE,
							100);
				syncUpdateDescriptor.saveError(e1);
				updateCanceled();
				return;
			}
		}
		
		if(listener != null)
        {
			listener.updatesReady(this);
        }

		try {
			syncUpdateDescriptor.setProgressStatus(4);
		} catch (EPOCException eex) {
			eex.printStackTrace();
			exceptionOccurred = true;
			syncUpdateDescriptor.saveError(eex);
			canceled = true;
			updateCanceled();
			return;
		}
		
		if ("FIRST".equals(syncUpdateDescriptor.getType()) || getIsUpgradeSync() || Epoc.getInstance().getNavigationManager().getCurrentActivity() == null) {
			swapInUpdateDatabases();
			TileItemMgr mgr = TileItemMgr.getInstance();
			mgr.udpateCommercialTiles();

			try {
				startMonographUpdatePhase();
			} catch (EPOCException eex) {
				eex.printStackTrace();
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
			}
		}
	}
	
	/**
	 * Call this method to signal a background update is here and UI is ready.
	 * It is safe (no-op) to call this method if an update is not ready.
	 */
	public void UIReadyForData() {
		if (syncUpdateDescriptor != null &&
				syncUpdateDescriptor.getProgressStatus() == 4 &&
				swapInUpdateDatabases()) {

			TileItemMgr mgr = TileItemMgr.getInstance();
			mgr.udpateCommercialTiles();

			// The monograph phase runs on a new thread, so the caller is not held up by the walk
			// over every environment.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						startMonographUpdatePhase();
					} catch (EPOCException eex) {
						eex.printStackTrace();
						syncUpdateDescriptor.saveError(eex);
						canceled = true;
						updateCanceled();
					}
				}
			});
			t.start();
		}
	}

	private void updateCompleted() {
        // Commits if no exception occurred and rolls back otherwise. Success saves status 6 and
        // the last-update settings; failure saves status 5, so a later start resumes at
        // monographs. It then sends the session finish, tells the listener, resets the pass
        // counter, and destroys this instance.
        EPOCLogger.i("DataUpdateManager updateCompleted");

        if (useTransactions() && Epoc.getInstance().getDAO().isInTransaction()) {
            try {
                Epoc.getInstance().getDAO()
                        .endTransaction(!exceptionOccurred);
                if (Epoc.getInstance().getSettings()
                        .getMonographsInCacheDB() && !useSyncV2()) {
					Epoc.getInstance().getDAO()
							.endMonographDBTransaction(!exceptionOccurred);
                }
                if (transActionEnv != null && transActionEnv.length() > 0) {
                    GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
                    if (helper != null) {
                        helper.endTransaction(!exceptionOccurred);
                    }
                }
            } catch (EPOCException e1) {
                e1.logException();
                if (repetitor != null)
                    repetitor.sendEmptyMessageDelayed(MSG_OUT_OF_DISK_SPACE,
                            100);
                syncUpdateDescriptor.saveError(e1);
                updateCanceled();
                return;
            }
        }

        // Updating the UI
		notifyUpdateProgress();
		int updateType = syncUpdateDescriptor.getUpdateType();
		long now = System.currentTimeMillis();
		Settings settings = null;

		if (!exceptionOccurred) {
			try {
				syncUpdateDescriptor.setProgressStatus(6);
			} catch (EPOCException e) {
				e.printStackTrace();
			}
			EPOCLogger.i("no exception occurred");
               
            // checks if the settings have already been updated on this sync
            // cycle
            if (!useSyncV2() || !haveUpdatedSettingsForLastSync) {
            	haveUpdatedSettingsForLastSync = true;
            

				settings = Epoc.getInstance().getSettings();
				//was a new database created PRE or POST configuration phase?
				if (settings.getIsNewDb() == true) {
					EPOCLogger.i("set newdb false");
					settings.setIsNewDb(false);
					settings.setDefaultFavorites();
					settings.setShouldNotMoveContent(true);
				}

				// Update types 2 and 4 leave the last-update dates, environment list and auth
				// level unchanged, so a DocAlert-only or formulary-only sync does not count as a
				// full update.
				if ((updateType != 2)
						&& (updateType != 4)) {
					settings.setLastUpdateEnvsList(now,
							syncUpdateDescriptor.getEnvs());
				}

				if ((updateType != 2)
						&& (updateType != 4)) {
					settings.setLastUpdateDate(now);
					settings.setLastUpdateAuthLevel(Epoc.getAuthCredentials()
							.getAuthlevel().getLevelValue());
					settings.setLastDAUpdateDate(now);
					settings.setLastOutdateDate(now);
				}
            }
		} else {
			try {
				syncUpdateDescriptor.setProgressStatus(5);
			} catch (EPOCException e) {
				e.printStackTrace();
			}
		}

		if ((updateType != 2)
				&& (updateType != 4)) {
			Epoc.getInstance().getSettings().setLastSessionToken(syncUpdateDescriptor.getSessionToken());
			if (!useSyncV2()) {
				TileItemMgr mgr = TileItemMgr.getInstance();
				mgr.udpateCommercialTiles();
			}
		}

		// The finish request's reply also calls destroy, through sessionFinishExecuted or
		// sessionFinishFailed.
		if (handleSessionRequests) {
			sendSessionFinishNotification();
		}

		saveEndUpdateTrackEvents();
		updating = false;
		if (listener != null)
		{
		    listener.updateCompleted(this, exceptionOccurred);
        }

		//reset the loop mechanism
		numUpdate = 0;

        syncUpdateDescriptor.updateCompleted();
        destroy();
    }
        
    public boolean swapInUpdateDatabases() {
        // Swaps the update databases into use and writes the same last-update settings that
        // updateCompleted would, then tells the listener the updates were applied. It returns
        // false on an IOException, and UIReadyForData then starts no monograph phase.
        boolean result = true;
        EPOCLogger.d("DataUpdateManager.swapInUpdateDatabases");

        try {
            Epoc.getInstance().getDAO()
                    .updateFromUpdateDatabases();
            haveUpdatedSettingsForLastSync = true;
                            
            Settings settings = Epoc.getInstance().getSettings();
            //was a new database created PRE or POST configuration phase?
            if (settings.getIsNewDb() == true) {
                EPOCLogger.i("set newdb false");
                settings.setIsNewDb(false);
                settings.setDefaultFavorites();
                settings.setShouldNotMoveContent(true);
            }

            long now = System.currentTimeMillis();
            int updateType = syncUpdateDescriptor.getUpdateType();

            if ((updateType != 2) && (updateType != 4)) {
                settings
                        .setLastUpdateEnvsList(now,
                                syncUpdateDescriptor
                                        .getEnvs());
            }

            if ((updateType != 2)
                    && (updateType != 4)) {
                settings.setLastUpdateDate(now);
                settings
                        .setLastUpdateAuthLevel(Epoc
                                .getAuthCredentials()
                                .getAuthlevel()
                                .getLevelValue());

                settings.setLastDAUpdateDate(now);
                settings.setLastOutdateDate(now);
            }

            if (listener != null) {
                listener.updatesHaveApplied(this);
            }
			} catch (IOException eex) {
            eex.printStackTrace();
            result = false;
			}
        return result;
    }

         private void sendSessionFinishNotification() {
             // Nothing is sent when the descriptor gives no report array or there is no network
             // service.
             JSONArray reportDataArray = null;
             if (syncUpdateDescriptor != null) {
                 reportDataArray = syncUpdateDescriptor.sendSessionFinishNotification();
             }
            if ((Epoc.getInstance().getNetworkService() != null) && (reportDataArray != null)) {
                Epoc.getInstance().getNetworkService().requestSessionFinish(reportDataArray, syncUpdateDescriptor.getSessionToken(), networkServiceUpdateListener);
	}
	}

	////////////////////////////////////////////////////////////
	// Zip File Phase
	////////////////////////////////////////////////////////////
	
	private void requestZipForEnvironment(String env)
	{
		// Zip parameters are a string of three parts separated by semicolons, passed to requestZip
		// in reverse order; for example "x;y;z" gives requestZip("z", "y", "x", ...). A null,
		// empty or different-length string falls back to requesting the environment's items one by
		// one.
		if (checkDestroyed()) {
			return;
		}

		EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(env);

		NetworkService networkService = Epoc
				.getInstance().getNetworkService();
		GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
		String params = helper.getZIPParams(env);

		EPOCLogger.d(this, "requestZip env: " + env +
				" current: " + helper.getCurrentZIP() +
				" withParams " + params);

		boolean request = true;

		if ((params != null) && (params.length() > 0)) {
			String[] parts = params.split(";");
			if (parts.length == 3) {
				// The file percentage is reset before the download, so progress starts from 0 for
				// each zip.
				eud.setDownloadFilePercentage(0);
				networkService.requestZip(parts[2], parts[1], parts[0], repetitor, networkServiceUpdateListener);
				request = false;
			}
		}

		if (request) {
			EPOCLogger.d(this, "requestZip invalid params , starting dwoload one by one");
			requestNextDirtyListItemToServer();
		}
	}
	
	private void refreshTransaction() throws Exception
	{
            try {
			if(useTransactions() &&
				Epoc.getInstance().getDAO().isInTransaction())
			{
				EPOCLogger.d("refreshTransaction");
				Epoc.getInstance().getDAO().endTransaction(true);
				Epoc.getInstance().getDAO().beginTransaction();

				if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
				{
					Epoc.getInstance().getDAO()
							.endMonographDBTransaction(true);
					Epoc.getInstance().getDAO()
							.beginMonographDBTransaction();
                }
            }
        } catch (Exception e) {
        		syncUpdateDescriptor.saveError(e);
                EPOCLogger.e("Error refresh transaction: " + e);
                throw e;
        }
	}

	private boolean processZip(String env, GenericEnvironmentUpdateHelper updateHelper,  ZipHandler zipHandler) {
		// Same window walk as processMonographZip, with no server fallback: items missing from the
		// zip stay in the window for the item-by-item step, and the helper's failed-item marks are
		// cleared at the end.
		final int NOT_FOUND_IN_ZIP = 0;
		final int PROGRESS_THRESHOLD = calculateMinimalNotifiableDirtyListProgress();
		int currentItemIndex = NOT_FOUND_IN_ZIP;
		EPOCLogger.d(this, "updateDirtyListFromZipfile start update from zip for env: " + env);

		// On old SQLite versions the dx transaction is committed and reopened
		// every MAX_QUERY_IN_TRANSACTION queries.
		boolean doLimit = "dx".equals(env) && doTransactionLimit();
		if (doLimit) {
			EPOCLogger.d(this, "Will refreseTransaction every " + MAX_QUERY_IN_TRANSACTION + " queries.");
		}
		
		int processed = 0;

		EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(env);

		try
		{

			DbDirtyList dirtyListItem = null;
			// number of queries in the current transaction
			int noq = 0;
			while (dirtyList.size() > currentItemIndex)
			{
				if (checkDestroyed()) {
					return false;
				}
				if (checkCanceled()) {
		                    updateCanceled();
					return false;
				}
				
				JsonBaseResponseData data = null;
				dirtyListItem = dirtyList.get(currentItemIndex);
				try
				{
					data = zipHandler.getItemFromZip(dirtyListItem);
				} catch(Throwable eex) {
					syncUpdateDescriptor.saveError(eex);
					EPOCLogger.e("Error recovering dirtyList item from Zip "
							+ dirtyListItem.getEndPoint(), eex);
				}
				if (checkDestroyed()) {
					return false;
				}

				if (data != null)
				{
					// With the limit active, the transaction is refreshed before the item after
					// 101 counted items are stored. noq runs 0 to 101, the next item sees 101 >
					// 100, so the refresh comes every 102 items.
					if ("dx".equals(env) && doTransactionLimit()) {
						if (noq > MAX_QUERY_IN_TRANSACTION) {
							refreshTransaction();
							noq = 0;
						} else {
							noq++;
						}
					}
					updateHelper.storeJsonBaseData(data, false, Epoc.getInstance().getSettings());
					eud.dirtyListItemLoaded();

					if (dirtyList == null) {
						return false;
					}

					dirtyList.remove(currentItemIndex);
					if (++processed > PROGRESS_THRESHOLD) {
						processed = 0;
						notifyUpdateProgress();
					}
				}
				else
				{
					EPOCLogger.d(
							this,
							"makeListOrMonographRequest not found in zip: "
									+ dirtyList.get(currentItemIndex).getKey());
					currentItemIndex++;
					updateHelper.dirtyListItemDownloadFailed(dirtyListItem);
				}

				if (dirtyList == null) {
					return false;
				}

				if (dirtyList.size() <= currentItemIndex)
				{
					if (checkCanceled())
					{
						updateCanceled();
						return false;
					}

					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
					helper.incrementalPopulateDirtyListByEnvironment(dirtyList, env);
				}
			}
		} catch (SQLiteDiskIOException eex) {
			EPOCLogger.e(
					"!*!*!*!*!*! SQLiteDiskIOException !*!*!*!*!*!", eex);
			if (repetitor != null)
				repetitor.sendEmptyMessageDelayed(MSG_SQL_DB_ERROR, 100);
			syncUpdateDescriptor.saveError(eex);
			updateCanceled();
			return false;
		} catch (EPOCException eex) {
			syncUpdateDescriptor.saveError(eex);
			if (eex instanceof EPOCDBException) {
				EPOCLogger.e("Error processing zip contents");
				eex.logException();
				if (repetitor != null)
					repetitor.sendEmptyMessageDelayed(MSG_SQL_DB_ERROR, 100);
				updateCanceled();
				return false;
			} else if (eex instanceof EPOCJSONException) {
				EPOCLogger.e("Error processing zip contents");
				eex.logException();
				if (repetitor != null)
					repetitor.sendEmptyMessageDelayed(MSG_BAD_JSON_DATA, 100);
				updateCanceled();
				return false;
			} else {
				EPOCLogger.e("Error parsing items from zip");
				eex.logException();
			}
		} catch (Throwable t) {
			EPOCLogger.e("Error parsing items from zip", t);
		}
		updateHelper.clearDownloadFailedDirtyListItems();
		return true;
	}
	
	private void updateCanceled() {
        // Marks the descriptor cancelled, rolls back every open transaction, clears updating and
        // wakes a cancelAndWait caller. It does not set canceled, so code that must stop later
        // checks sets that flag itself.
        EPOCLogger.d("DataUpdateManager updateCanceled");
        syncUpdateDescriptor.updateCanceled();

		if(useTransactions() && Epoc.getInstance().getDAO().isInTransaction())
		{
			try
			{
				Epoc.getInstance().getDAO().endTransaction(false);
				if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
				{
					Epoc.getInstance().getDAO()
							.endMonographDBTransaction(false);
				}
				if (transActionEnv != null && transActionEnv.length() > 0) {
					GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
					if (helper != null) {
						helper.endTransaction(false);
					}
				}
			} catch(EPOCException e1)
			{
				e1.logException();
				syncUpdateDescriptor.saveError(e1);
			}
		}

		updating = false;
		System.out.println("xxxxxxxx UPDATE CANCELED");
        synchronized (syncTaskMonitor) {
			syncTaskMonitor.notify();
		}
	}
	
	private void currentDirtyListEnvironmentUpdateFulfilled() {
        // Closes out the current environment: the helper parses its lists under syncTaskMonitor,
        // then the environment is marked ready (v2 with a monograph step) or completed, and the
        // listener is told. A storage or database failure in parsing cancels; any other parse
        // failure is only printed and the environment still counts as done.
        EPOCLogger.d("currentDirtyListEnvironmentUpdateFulfilled");
		if (checkDestroyed()) {
			return;
		}
		if (checkCanceled()) {
                    updateCanceled();
			return;
		}
		String env = getCurrentEnv();

		synchronized (syncTaskMonitor)
		{
			GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
			try
			{
				helper.parseLists(env, false, Epoc.getInstance().getSettings());
			} catch(Throwable eex) {
				syncUpdateDescriptor.saveError(eex);
				if (eex instanceof EPOCDBException ||
					EPOCException.isStorageError(eex) ||
					eex instanceof SQLiteDiskIOException) {
					EPOCLogger.e(
							"Custom zip processing hit exception",
							eex);
					if (repetitor != null)
						repetitor.sendEmptyMessageDelayed(
								DataUpdateManager.MSG_OUT_OF_DISK_SPACE,
								100);
					syncUpdateDescriptor.saveError(eex);
					updateCanceled();
					return;
				}
				eex.printStackTrace();
			}
			if (checkDestroyed()) {
				return;
			}
			


			EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(env);
			if(useSyncV2() && helper.doesMonographSyncStep())
			{
				eud.updatesReady();
			}
			else{
				eud.updateCompleted();
			}
		} //release mutex

		if (checkDestroyed()) {
			return;
		}

		if (listener != null) {
			listener.environmentUpdateCompleted(this, env);
		}

		// The next environment starts with previousSuccess true, so the transaction just used is
		// committed. After the last one, v2 background syncs go to updatesAreReady and others
		// complete.
		if (haveMoreEnv()) {
			try {
				nextEnv();
			} catch (EPOCException eex) {
				eex.printStackTrace();
				exceptionOccurred = true;
				syncUpdateDescriptor.saveError(eex);
				canceled = true;
				updateCanceled();
				return;
			}
			startCurrentEnvironmentDirtyListUpdate(true);
		} else {
			// final phase of update is complete
			dirtyList.clear();
    		EPOCLogger.e(this, "$$$$$ About to set is new DB");
			if (useSyncV2() && useBackgroundSync()) {
				updatesAreReady();
			} else {
               	updateCompleted();
			}
		}
		// Runs after the next step has been started, so the event for this environment is logged
		// once control returns here.
		logSync(env, null);
	}
	
	private boolean forcedUpdateRequested() {
		boolean forceUpdate = false;
		if (syncUpdateDescriptor != null) {
			forceUpdate = syncUpdateDescriptor.forcedUpdateRequested();
		}
		return forceUpdate;
	}
	
	private void startCurrentEnvironmentDirtyListUpdate(boolean previousSuccess)
	{
		String env = getCurrentEnv();
		EPOCLogger.e(this, "startCurrentEnvironmentDirtyListUpdate " + env);
		if (env == null) {
			return;
		}
		syncModuleStartTime = System.currentTimeMillis();
		if (checkDestroyed()) {
			return;
		}
		if (useTransactions() && Epoc.getInstance().getDAO() != null) {
			try
			{
				if (Epoc.getInstance().getDAO().isInTransaction()) {
					Epoc.getInstance().getDAO().endTransaction(previousSuccess);
				}

				if(Epoc.getInstance().getSettings().getMonographsInCacheDB() && !useSyncV2())
				{
					if (Epoc.getInstance().getDAO()
							.isInMonographDBTransaction()) {
						Epoc.getInstance().getDAO()
								.endMonographDBTransaction(previousSuccess);
					}
				}

				if (transActionEnv != null && transActionEnv.length() > 0) {
		                        GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(transActionEnv);
					if (helper != null) {
						helper.endTransaction(previousSuccess);
					}
				}
			} catch(EPOCException e1)
			{
				e1.logException();
				if (repetitor != null)
					repetitor.sendEmptyMessageDelayed(MSG_OUT_OF_DISK_SPACE, 100);
				syncUpdateDescriptor.saveError(e1);
				updateCanceled();
				return;
			}
		}

		GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
		if (useTransactions() && !delayTransactionStart) {
		    Epoc.getInstance().getDAO().beginTransaction();

		    if(
		        Epoc.getInstance().getSettings()
		                .getMonographsInCacheDB() && !useSyncV2())
			{
				Epoc.getInstance().getDAO()
						.beginMonographDBTransaction();
			}
            helper.beginTransaction();
            transActionEnv = env;
		}
		dirtyList.clear();
		helper.incrementalPopulateDirtyListByEnvironment(dirtyList, env);

		// Notify the listener that the environment update is starting
		if (listener != null) {
			listener.environmentUpdateStarted(this, env);
		}

		notifyUpdateProgress();

		if (dirtyList.size() == 0) {
			currentDirtyListEnvironmentUpdateFulfilled();
		} else {
			// dav2 requests its next zip even when the helper already marked one downloaded,
			// before the other checks.
			if (env.equals("dav2") && helper.hasMoreZIPs()) {
				syncUpdateDescriptor.resetRetries();
				requestZipForEnvironment(env);
			} else if (helper.hasDownloadedZip()) {
				updateDirtyListFromZipfile(new ZipHandler(env));
			} else if (helper.supportZIP()) {
				if (helper.hasMoreZIPs()) {
					syncUpdateDescriptor.resetRetries();
					requestZipForEnvironment(env);
				} else {
					currentDirtyListEnvironmentUpdateFulfilled();
				}
			} else {
				requestNextDirtyListItemToServer();
			}
		}
	}
	
	private int calculateMinimalNotifiableDirtyListProgress() {
        // One percent of the DAO's dirty-list size, truncated; for 2500 items that is 25, and
        // below 100 items it is 0, so progress is pushed after every stored item.
        int maxSize = Epoc.getInstance().getDAO().dirtyListSize();
		return (int) (maxSize / 100.0);
	}
	
	private void updateDirtyListFromZipfile(ZipHandler zipHandler)
	{
		if (zipHandler == null)
		{
			EPOCLogger.d(this, "updateDirtyListFromZipfile zipHandler == NULL , start update from network one by one");
			requestNextDirtyListItemToServer();
		} else {
			boolean success = true;
			String env = getCurrentEnv();
			EPOCLogger.d("updateDirtyListFromZipfile ", env);

            GenericEnvironmentUpdateHelper updateHelper = getHelperByEnvironment(env);
			if (updateHelper.haveCustomZIPProcessing(env)) {
				try {
					if (!updateHelper.processCustomZIP(env, zipHandler)) {
						EPOCLogger.i("processCustomZIP for env: " + env + " failed");
						success = false;
						updateCanceled();
					}
				} catch (Exception eex) {
					success = false;
					syncUpdateDescriptor.saveError(eex);
					EPOCLogger.i("Custom zip process caused exception: " + eex);
					if (eex instanceof EPOCDBException ||
							EPOCException.isStorageError(eex) ||
							eex instanceof SQLiteDiskIOException) {
						EPOCLogger.e(
								"Custom zip processing hit exception",
								eex);
						if (repetitor != null)
							repetitor.sendEmptyMessageDelayed(
									DataUpdateManager.MSG_OUT_OF_DISK_SPACE,
									100);
						updateCanceled();
					} else {
						updateCanceled();
					}
				}
			} else {
				if (!processZip(env, updateHelper, zipHandler)) {
	                        EPOCLogger.i("processZIP for env: " + env + " failed");
					success = false;
				}
			}

			if (zipHandler != null) {
				boolean deleteZip = true;
				if (useSyncV2() && updateHelper.doesMonographSyncStep()) {
					deleteZip = false;
				}
				zipHandler.destroy(deleteZip);
			}
			
			if (success) {
				// The zip index advances when custom processing ran or every item was stored. For
				// dav2, items still left after the last zip are fetched one by one; other
				// environments are closed out.
				if (updateHelper.haveCustomZIPProcessing(env) || dirtyList.size() <= 0) {
					updateHelper.incrementCurrentZIP(dirtyList);
					if (updateHelper.hasMoreZIPs()) {
						requestZipForEnvironment(env);
					} else  {
						if (env.equals("dav2")) {
							if (dirtyList.size() == 0) {
								currentDirtyListEnvironmentUpdateFulfilled();
							} else {
								requestNextDirtyListItemToServer();
							}
						} else {
							currentDirtyListEnvironmentUpdateFulfilled();
						}
					}
				} else {
					EPOCLogger.d(this, "updateDirtyListFromZipfile , downloading missing items (" + dirtyList.size() + ")from network one by one ");
					requestNextDirtyListItemToServer();
				}

			}
		}
	}

	private boolean isDirtyListExhausted(String env) {
		// Refills an empty window first and reports exhausted only if it is still empty, so one
		// emptied batch does not end the environment.
		boolean result = false;

		if (dirtyList.size() <= 0) {
			GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
			helper.incrementalPopulateDirtyListByEnvironment(dirtyList, env);

			if (dirtyList.size() == 0) {
				result = true;
			}
		}
		
		return result;
	}

	private void requestNextDirtyListItemToServer()
	{
		if (checkDestroyed()) {
			return;
		}
		
		if (checkCanceled()) {
            updateCanceled();
			return;
		}
		
		NetworkService networkService = Epoc.getInstance().getNetworkService();

		String env = getCurrentEnv();

		if (isDirtyListExhausted(env)) {
			currentDirtyListEnvironmentUpdateFulfilled();
			return;
            }

		DbDirtyList item = dirtyList.get(0);

		if (item.getAction() == 1) {
			Handler t = null;
			if(env.equals("coder") ||
			env.equals("dictionary")){
			t = repetitor;
			}
			networkService.requestDirtyListItem(item, t, networkServiceUpdateListener);
		} else {
			JsonBaseResponseData data = new JsonBaseResponseData(null, item);
			loadedDirtyListItemFromServer(data);
		}
	}

	private void loadedDirtyListItemFromServer(JsonBaseResponseData data) {
		// A failed store only marks the item failed; either way it is removed from the window and
		// counted, so one bad item cannot stall the environment.
		String env = data.getEnv();
		GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);

		DbDirtyList dirtyListItem = data.getDbDirtyList();
		try {
			helper.storeJsonBaseData(data, false, Epoc.getInstance().getSettings());
        } catch (Throwable eex) {
                try {
                    EPOCLogger.e("Error parsing dirty list item " + dirtyListItem.getBaseUri() + dirtyListItem.getEndPoint(), eex);
                    helper.dirtyListItemDownloadFailed(dirtyListItem);
                } catch (Throwable t) {
                    syncUpdateDescriptor.saveError(t);
                    EPOCLogger.e("Error opening transaction ", t);
                    helper.dirtyListItemDownloadFailed(dirtyListItem);
				}
		}
		
		// remove it from the current vector otherwise it will be requested again
		removeItemFromDirtyListCache(dirtyListItem);

		EnvironmentUpdateDescriptor eud = getEnvironmentDescriptorByEnv(data.getEnv());

		// Notify the progress listener of progress through the list
		eud.dirtyListItemLoaded();
		notifyUpdateProgress();

		requestNextDirtyListItemToServer();
	}

	private void removeItemFromDirtyListCache(DbDirtyList toRemove) {
		// Removes the first entry with the same key only; the items are matched by key, not by
		// identity.
		String key = toRemove.getKey();
		for (int i = 0; i < dirtyList.size(); i++)
		{
			if (dirtyList.elementAt(i).getKey().equals(key)) {
				dirtyList.remove(i);
				break;
			}
		}
	}
	
	public static CLConstants.CLService getCLService(String env) {
		// Maps an environment name to its analytics service; "da" and "dav2" both depend on the
		// DocAlert v2 setting. Names such as "profilelookup" or "config" return null, and the
		// delayed-event logging skips them.
		CLConstants.CLService service = null;

		if( env.equals( "da" ) ) {
			if (Epoc.getInstance().getSettings().isDocAlertV2User())
				service = CLConstants.CLService.NewsContentService;
			else
				service = CLConstants.CLService.MsgCenterContentService;
		} else if( env.equals( "dav2" ) ) {
			if (Epoc.getInstance().getSettings().isDocAlertV2User())
				service = CLConstants.CLService.NewsContentService;
			else
				service = CLConstants.CLService.MsgCenterContentService;
		} else if( env.equals( "ep" ) ) {
			service = CLConstants.CLService.EPContentService;
		} else if( env.equals( "coder" ) ) {
			service = CLConstants.CLService.CoderContentService;
		} else if( env.equals( "mfr" ) ) {
			service = CLConstants.CLService.ContactMfrContentService;
		} else if( env.equals( "dx" ) ) {
			service = CLConstants.CLService.DXContentService;
		} else if( env.equals( "ess" ) ) {
			service = CLConstants.CLService.ESSContentService;
		} else if( env.equals( "formulary" ) ) {
			service = CLConstants.CLService.FormularyContentService;
		} else if( env.equals( "id" ) ) {
			service = CLConstants.CLService.IDContentService;
		} else if( env.equals( "lab" ) ) {
			service = CLConstants.CLService.LabsContentService;
		} else if( env.equals( "dictionary" ) ) {
			service = CLConstants.CLService.MedDictionaryContentService;
		} else if( env.equals( "rx" ) ) {
			service = CLConstants.CLService.RXContentService;
		} else if( env.equals( "sc" ) ) {
			service = CLConstants.CLService.SupplementalContentService;
		} else if( env.equals( "tileapp" ) ) {
			service = CLConstants.CLService.TileSyncService;
		}

		return service;
	}
	
	private CLConstants.CLSyncSchedule getSyncSchedule() {
		// Uses the schedule fixed at construction; it is derived from the foreground flag and the
		// sync type only when the private constructor left it null.
		CLConstants.CLSyncSchedule syncScheduleType;
		if (this.syncScheduleType != null) {
			syncScheduleType = this.syncScheduleType;
		} else {
			syncScheduleType = isForegrounded ? CLConstants.CLSyncSchedule.Foreground : CLConstants.CLSyncSchedule.Background;
			if (getSyncType() == "SCHEDULED") {
				syncScheduleType = CLConstants.CLSyncSchedule.Scheduled;
			}
		}
		return syncScheduleType;
	}
	
	private void logSync(String env, Throwable eex) {
		// Builds one contentSync event: service, schedule, module start formatted in GMT as
		// "MMddyy HH:mm:ss:SSS", a 0/1 retry flag, syncType 2 during the dirty-list status and 1
		// otherwise, status, and on error the capitalised connection type (for example "wifi"
		// becomes "Wifi"). News events go to the DocAlert v2 logger, the rest to the track
		// manager.
		if (eex != null) {
			syncUpdateDescriptor.saveError(eex);
		}
		Map<String, Object> props = new HashMap<String, Object>();

		props.put("service", getCLService(env));
		props.put("syncschedule", getSyncSchedule());

		Date d = new Date(syncModuleStartTime);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MMddyy HH:mm:ss:SSS");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formatted = sdf.format(d);
		props.put("syncStart", formatted);

		int retryFrequency = syncUpdateDescriptor.getRetries();
		int retryFlag = (retryFrequency == 0) ? 0 : 1;
		props.put("retry flag", retryFlag);

		int syncType = 1;
		if (syncUpdateDescriptor.getProgressStatus() == 2) {
			syncType = 2;
		}
		props.put("syncType", syncType);

		if (eex != null) {
			props.put("syncStatus",
					"error");
			String connString = Constants.NetworkInfo.getEpocConnectionType();
			connString = connString.substring(0, 1).toUpperCase()
					+ connString.substring(1);
			props.put("connectType", connString);
		} else {
			props.put("syncStatus",
					"success");
		}
		props.put("deviceMachine", Build.MODEL);

		CLConstants.CLService serv = getCLService(env);

		//DA or DAv2
		if (serv != null && (serv.equals(CLConstants.CLService.NewsContentService))) {
			NotificationCommonLoggingDav2.getInstance().trackDav2(CLConstants.CLEvent.contentSync, props);
		} else {
			Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.contentSync, props);
		}
		// The same map is reused for the delayed events, which get "synType" from the update type
		// instead of "syncType".
		props.remove("syncType");

		logDelayedCLEvents(env, props);
	}

	private void logDelayedCLEvents(String env,
			Map<String, Object> syncProperties) {
                GenericEnvironmentUpdateHelper updateHelper = getHelperByEnvironment(env);
		CLConstants.CLService serv = getCLService(env);

		if( serv != null ) {
			if (syncProperties != null) {
				syncProperties.put("synType", syncUpdateDescriptor.getUpdateType());
			}
			if (updateHelper.getDelayedContentReceivedLoggingEvents() != null) {
				if( serv.equals( CLConstants.CLService.NewsContentService ) ) {
					// content received events are sent in a single props map
					Map<String,Object> finalLogProperties = new HashMap<String, Object>();
					finalLogProperties.putAll(syncProperties);
                                        finalLogProperties.put("syncschedule",
							getSyncSchedule());
					List<String> receivedDaSids = new ArrayList<String>();
					List<String> receivedSMSids = new ArrayList<String>();
					for (Map<String, Object> logProperties : updateHelper.getDelayedContentReceivedLoggingEvents()) {
						String dasid = (String) logProperties.get("DAScheduleId");
						String mnsid = (String) logProperties.get("SMScheduleId");
						if (dasid != null)
							receivedDaSids.add(dasid);
						if (mnsid != null)
							receivedSMSids.add(mnsid);
					}
					if (!receivedDaSids.isEmpty()) {
						String receivedDaSidsString = NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(receivedDaSids);
						// only send tracking event if receivedDAsidsString is not empty.
						if ((receivedDaSidsString != null) && !(receivedDaSidsString.isEmpty())) {
							finalLogProperties.put("DAScheduleIds", receivedDaSidsString);
							finalLogProperties.put("service", serv);
							NotificationCommonLoggingDav2.getInstance().trackDav2(CLConstants.CLEvent.contentReceived, finalLogProperties);
						}
					}
					if (!receivedSMSids.isEmpty()) {
						String receivedMnSidsString = NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(receivedSMSids);
						if ((receivedMnSidsString != null) && !receivedMnSidsString.isEmpty()) {
							finalLogProperties.put("SMScheduleIds", receivedMnSidsString);
							finalLogProperties.put("service", serv);
							NotificationCommonLoggingDav2.getInstance().trackDav2(CLConstants.CLEvent.contentReceived, finalLogProperties);
                                                }
					}
                                        
                                } else {
					for (Map<String, Object> logProperties : updateHelper.getDelayedContentReceivedLoggingEvents()) {
						Epoc.getInstance().getCLTrackManager().track(
								CLConstants.CLEvent.contentReceived, logProperties);
                                            }
					}  
                                    
				updateHelper.getDelayedContentReceivedLoggingEvents()
						.clear();
				}

			if (updateHelper.getDelayedContentSuppressedLoggingEvents() != null) {

				for (Map<String, Object> supLogProperties : updateHelper
						.getDelayedContentSuppressedLoggingEvents()) {
					if (serv.equals(CLConstants.CLService.NewsContentService)) {
						supLogProperties.putAll(syncProperties);
                                                supLogProperties.put("syncschedule",
								getSyncSchedule());
						NotificationCommonLoggingDav2.getInstance().trackDav2(CLConstants.CLEvent.contentSuppressed,
								supLogProperties);
                                            } else {
						Epoc.getInstance().getCLTrackManager().track(
								CLConstants.CLEvent.contentSuppressed, supLogProperties);
                                            }
                                        }

					updateHelper
							.getDelayedContentSuppressedLoggingEvents()
							.clear();
			}

			if (updateHelper.getDelayedContentRejectedLoggingEvents() != null) {

				for (Map<String, Object> rejectedLogProperties : updateHelper
						.getDelayedContentRejectedLoggingEvents()) {
					if (serv.equals(CLConstants.CLService.NewsContentService)) {
						rejectedLogProperties.putAll(syncProperties);
                                                    rejectedLogProperties
                                                            .put("syncschedule",
									getSyncSchedule());
						NotificationCommonLoggingDav2.getInstance().trackDav2(CLConstants.CLEvent.contentRejected,
								rejectedLogProperties);
                                            } else {
						Epoc.getInstance().getCLTrackManager().track(
								CLConstants.CLEvent.contentRejected,
								rejectedLogProperties);
					}
				}

				updateHelper
						.getDelayedContentRejectedLoggingEvents()
						.clear();
			}
		}
	}
	
	public int getProgressStatus() {
		// Returns 0 once resetReferences has cleared the descriptor.
		int status = 0;
		if (syncUpdateDescriptor != null) {
			status = syncUpdateDescriptor.getProgressStatus();
		}
		return status;
	}
	
	public int getPreferredThreadPriority() {
		/*
		 * Foreground updates run at full priority, background syncs at low priority.
		 */
        int priority = Thread.MAX_PRIORITY;
        // Only a background-type update (types 0 and 1) that is not in the foreground drops to
        // Thread.MIN_PRIORITY; every other case runs at MAX_PRIORITY.
        if (!isInForeground() && useBackgroundSync()) {
                 priority = Thread.MIN_PRIORITY;
		}
		return priority;
}
    
        public synchronized boolean wasSyncResumedMessageSentToClient()
        {
            return syncResumedMessageSentToClient;
        }

        public synchronized void setSyncResumedMessageSentToClient(boolean value)
        {
            syncResumedMessageSentToClient = value;
        }

    protected void setBackgroundSyncError(String errorType) {
        // The error type is dropped once resetReferences has cleared the descriptor.
        if (syncUpdateDescriptor != null) {
            syncUpdateDescriptor.saveBackgroundErrorType(errorType);
        }
}
}
