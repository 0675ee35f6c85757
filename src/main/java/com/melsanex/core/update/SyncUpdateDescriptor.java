/*
 * Tracks one data sync session: the environments being synced, a descriptor and helper for each,
 * the numeric progress status, retry counts, read timings and byte counts, and the kind of error
 * seen. When shouldSaveState allows it, progress changes, environment index moves and errors write
 * the session as JSON to a state file, and getSavedSyncState rebuilds a session from that file
 * after a restart. The envs name list is always rebuilt from envsDescriptors by populateEnvArray,
 * and currentEnvIndex walks that list through resetEnvIndex and nextEnv, using per-status limits
 * on each descriptor's state. A session ends with updateCompleted or updateCanceled, which delete
 * the state file, and with logSyncStatus, which reports one summary event.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.core.DataUpdateHandler;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.Settings;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocexception.EPOCStorageException;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUpdateDescriptor {

	private String type;
	private int scheduleType;
	/**
	 * The code treats 0 as a first-time install (isFistTimeInstall), and 1 clears the stored
	 * background sync error at construction; together they decide whether state is saved.
	 */
	private int updateType;
	/**
	 * startTime is set at construction, and exactly one of the foreground or background start
	 * times is set with it; logSyncStatus uses them to split the total duration.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private long startTimeForeground = 0;
	private long startTimeBackground = 0;
	/**
	 * Values 1, 2, 5 and 6 have special handling in setProgressStatus, resetEnvIndex and
	 * findNextEnv; updateCanceled moves the value into the 20 to 39 range.
	 */
	private int progressStatus = 0;
	 // sessionId - not used right now

	private long id = -1;

	/**
	 * Ordered environment names that currentEnvIndex points into; populateEnvArray clears and
	 * refills this same list object from envsDescriptors.
	 */
	private ArrayList<String> envs = new ArrayList<String>();

	/**
	 * retries counts failures since the last resetRetries; totalRetries is never reset, is
	 * persisted under the "retries" key and is reported.
	 */
	private int retries = 0;
	private int totalRetries = 0;
	/**
	 * Starts as "failedStart", so a session reported before progress status 1 is reported with
	 * that status.
	 */
	private String syncFinishStatus = SYNC_STATUS_NOTSTARTED;
	/**
	 * Set after the first logSyncStatus call so each session reports at most once.
	 */
	private boolean reportedSyncStatus = false;
	private boolean isForeground = false;
	private boolean isUpgradeSync = false;
	/**
	 * Download counters, filled by updateReadStats once progress status is above 1.
	 */
	private long timeSpentReading = 0;
	private int bytesRead = 0;
	
	/**
	 * Discovery counters, filled by updateReadStats while progress status is exactly 1.
	 */
	private long timeSpentReadingDiscovery = 0;
	private int bytesReadDiscovery = 0;
	private String syncErrorText = null;
	private String syncErrorType = null;
	
	public static final String SYNCERROR_STORAGE = "storage";
	public static final String SYNCERROR_NETWORK = "network";
	public static final String SYNCERROR_UNKNOWN = "unknown";
	public static final String SYNCERROR_PARSE = "parse";
	public static final String SYNCERROR_CONTENTMISSING = "contentmissing";
	public static final String SYNCERROR_SQL = "sql";
	
	/**
	 * Helpers keyed by environment name; the table passed to the constructor is kept by reference,
	 * so fixUpDescriptorEnvsForDocAlertV2 changes the caller's table too.
	 */
	private Hashtable<String, GenericEnvironmentUpdateHelper> environmentHelpers;
	
	private String sessionToken;
	
	private ArrayList<EnvironmentUpdateDescriptor> envsDescriptors;
	/**
	 * Divisor in getUpdateProgress; set from the descriptor count at construction and in
	 * updateDescriptorEnvs.
	 */
	private int  totalEnvs = 0;
	/**
	 * -1 means no environment is selected; getCurrentEnv returns null for it and findNextEnv finds
	 * nothing until resetEnvIndex picks a start.
	 */
	private int currentEnvIndex = -1;
	private int numRestartsFromSavedState = 0;
	
	/**
	 * Records that setProgressStatus(5) already upgraded the tile subscription, so updateCompleted
	 * skips a second upgrade under sync v2.
	 */
	private boolean tileManagerSubscriptionUpgradeCalled = false;
	
	/**
	 * A saved session is dropped once its restart count reaches this value.
	 */
	private static final int MAX_RESTART_COUNT = 5;
	
	private static final String SYNC_STATUS_STARTED = "started";
	private static final String SYNC_STATUS_SUCCESS = "success";
	private static final String SYNC_STATUS_ERROR = "error";
	private static final String SYNC_STATUS_CANCELED = "userCanceled";
	private static final String SYNC_STATUS_NOTSTARTED = "failedStart";
	
	/**
	 * Appended to the storage directory by getStateFilePath.
	 */
	private static final String STATE_FILE_NAME = "syncstate.json";
	
	/**
	 * Keys in the state file; renaming any of them stops existing files from restoring that value.
	 */
	private static final String JSON_TYPE = "type";
	private static final String JSON_SCHEDULETYPE = "scheduleType";
	private static final String JSON_UPDATE_TYPE = "updateType";
	private static final String JSON_PROGRESS_STATUS = "progressStatus";
	private static final String JSON_RETRIES = "retries";
	private static final String JSON_FINISH_STATUS = "finishStatus";
	private static final String JSON_TIMEREADING = "timeReading";
	private static final String JSON_BYTESREAD = "bytesRead";
	private static final String JSON_DISCOVERYTIME = "discoveryTime";
	private static final String JSON_DISCOVERYREAD = "discoveryRead";
	private static final String JSON_SESSION_TOKEN = "sessionToken";
	private static final String JSON_CURRENTENVINDEX = "currentEnvIndex";
	private static final String JSON_NUMRESTARTS = "numrestarts";
	private static final String JSON_ENVHELPERS = "envhelpers";
	private static final String JSON_ENVDESCRIPTORS = "envdescriptors";
	private static final String JSON_ISUPGRADESYNC = "isupgradesync";
	
	//---- CL report tags ---
	private static final String FLD_SYNCDURATION = "syncDuration";
	/**
	 * Field names of the summary event sent by logSyncStatus.
	 */
	private static final String FLD_SYNCTYPE = "syncType";
	private static final String FLD_SCHEDULETYPE = "syncSchedule";
	private static final String FLD_DOWNLOADSPEED = "downloadSpeed";
	private static final String FLD_DOWNLOADSIZE = "downloadSize";
	private static final String FLD_DISCOVERYSIZE = "discoverySize";
	private static final String FLD_DISCOVERYSPEED = "discoverySpeed";
	private static final String FLD_NETWORKRETRIES = "networkRetries";
	private static final String FLD_SYNCSTATUS = "syncStatus";
	private static final String FLD_SYNCERRORTEXT = "syncErrorText";
	private static final String FLD_SYNCERRORTYPE = "syncErrorType";
	private static final String FLD_SYNCDURATIONBACKGROUND = "syncDurationBackground";
	private static final String FLD_SYNCSESSIONTOKEN = "syncSessionToken";
	private static final String FLD_NUMRESTARTS = "sync_Restarts";
	private static final String FLD_SYNCVERSION = "sync_Ver";

	
	/**
	 * Builds a new session: it stamps the start time, uses it as the session token, creates one
	 * descriptor per name in envs and then rebuilds the envs field from those descriptors. The
	 * descriptor list must exist before populateEnvArray runs because that method reads it; the
	 * envs argument itself is not kept.
	 */
	public SyncUpdateDescriptor(Hashtable<String, GenericEnvironmentUpdateHelper> envHelpers, String type, int updateType, int scheduleType, ArrayList<String> envs, boolean isForeground) {
		this.environmentHelpers = envHelpers;
		this.type = type;
		this.scheduleType = scheduleType;
		this.updateType = updateType;
		
		this.isForeground =  isForeground;
		this.startTime = System.currentTimeMillis();
		if (this.isForeground) {
			this.startTimeForeground = this.startTime;
		}
		else {
			this.startTimeBackground = this.startTime;
		}
		// Start time in milliseconds as text; createFromStateJSON replaces it with the saved token
		// so a resumed session keeps its first token.
		this.sessionToken = "" + this.startTime; 
		
		// Starting an update of type 1 clears any background sync error message kept in Settings.
		if (updateType == 1) {
			Epoc.getInstance().getSettings().setBackgroundSyncError("");
		}
		
		// create and initialize all the environment descriptors
		createEnvironmentDescriptorList(envs);
		
		// set or update list of envs to sync
		populateEnvArray();
	}
	

	/**
	 * Serialises counters and status plus one nested object per helper and per descriptor. Helpers
	 * are written only for names in envs that have a helper, keyed by name; descriptors are keyed
	 * by their own environment name. totalRetries is written under the "retries" key, and
	 * restoring reads it back into totalRetries.
	 */
	private JSONObject saveStateToJSON() throws JSONException {
		
		JSONObject jo = new JSONObject();
		
		jo.put(JSON_SESSION_TOKEN, this.sessionToken);
		jo.put(JSON_UPDATE_TYPE, this.updateType);
		jo.put(JSON_TYPE, this.type);
		jo.put(JSON_SCHEDULETYPE, this.scheduleType);
		jo.put(JSON_PROGRESS_STATUS, this.progressStatus);
		jo.put(JSON_RETRIES, this.totalRetries);
		jo.put(JSON_FINISH_STATUS, this.syncFinishStatus);
		jo.put(JSON_TIMEREADING, this.timeSpentReading);
		jo.put(JSON_BYTESREAD, this.bytesRead);
		jo.put(JSON_DISCOVERYTIME, this.timeSpentReadingDiscovery);
		jo.put(JSON_DISCOVERYREAD, this.bytesReadDiscovery);
		jo.put(JSON_CURRENTENVINDEX, this.currentEnvIndex);
		jo.put(JSON_NUMRESTARTS, this.numRestartsFromSavedState);
		jo.put(JSON_ISUPGRADESYNC, this.isUpgradeSync);
		
		// save all information about environment helpers here
		JSONObject jhelpers = new JSONObject();
		for (String env : this.envs) {
			GenericEnvironmentUpdateHelper envHelper = getHelperByEnvironment(env);
			if (envHelper != null) {
				JSONObject je = new JSONObject();
				envHelper.saveState(je);
				jhelpers.put(env, je);
			}
		}
		jo.put(JSON_ENVHELPERS, jhelpers);
		
		//save all information about environment descriptors here
		JSONObject jenvs = new JSONObject();
		for (EnvironmentUpdateDescriptor ed : this.envsDescriptors) {
			if (ed != null) {
				JSONObject je = new JSONObject();
				ed.saveState(je);
				jenvs.put(ed.getEnvironment(), je);
			}
		}
		jo.put(JSON_ENVDESCRIPTORS, jenvs);
		
		return jo;
	}
	
	// for save state - 
	public static SyncUpdateDescriptor getSavedSyncState() {
	
		// Returns null when no state file can be read. Otherwise it restores the session and
		// increments its restart count; at MAX_RESTART_COUNT it discards the session and deletes
		// the file. For example, a stored count of 4 becomes 5, which is at least 5, so null is
		// returned. A JSONException, which includes a missing helper or descriptor entry, also
		// deletes the file.
		SyncUpdateDescriptor savedState = null;
		
		String sData = EPOCFileUtils.readFileToString(getStateFilePath());
		if (sData != null) {
			try {
				JSONObject jo = new JSONObject(sData);
				
				savedState = SyncUpdateDescriptor.createFromStateJSON(jo);
				savedState.numRestartsFromSavedState++;
				if (savedState.numRestartsFromSavedState >= MAX_RESTART_COUNT) {
					savedState = null;
					removeStateFile();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				removeStateFile();
			}
		}
		return savedState;
	}
	
	/**
	 * Creates a fresh session through the constructor with helpers from DataUpdateHandler, the
	 * current environment list for the saved update type and isForeground false, then overwrites
	 * its fields from the JSON. getJSONObject throws JSONException when a saved entry is missing
	 * for any current environment; getSavedSyncState catches it.
	 */
	private static SyncUpdateDescriptor createFromStateJSON(JSONObject jo) throws JSONException {
		
		String type = jo.optString(JSON_TYPE);
		int updateType = jo.optInt(JSON_UPDATE_TYPE);
		int scheduleType = jo.optInt(JSON_SCHEDULETYPE);
		
		SyncUpdateDescriptor desc = new SyncUpdateDescriptor(DataUpdateHandler.initEnvironmentHelpers(), type, updateType, scheduleType
				, DataUpdateManager.getEnvironmentListFromDataUpdateType(updateType), false);
		
		// The restored token replaces the new start-time token, so the summary event shares its
		// token with the interrupted run.
		desc.sessionToken = jo.optString(JSON_SESSION_TOKEN);
		desc.progressStatus = jo.optInt(JSON_PROGRESS_STATUS);
		desc.totalRetries = jo.optInt(JSON_RETRIES);
		desc.syncFinishStatus = jo.optString(JSON_FINISH_STATUS);
		desc.timeSpentReading = jo.optInt(JSON_TIMEREADING);
		desc.bytesRead = jo.optInt(JSON_BYTESREAD);
		desc.timeSpentReadingDiscovery = jo.optInt(JSON_DISCOVERYTIME);
		desc.bytesReadDiscovery = jo.optInt(JSON_DISCOVERYREAD);
		desc.currentEnvIndex = jo.optInt(JSON_CURRENTENVINDEX);
		desc.numRestartsFromSavedState = jo.optInt(JSON_NUMRESTARTS);
		desc.isUpgradeSync = jo.optBoolean(JSON_ISUPGRADESYNC);
		
		// restore all information about environment helpers here
		JSONObject jhelpers = jo.getJSONObject(JSON_ENVHELPERS);
		// Only environments in the rebuilt envs list that have a helper are restored; extra
		// entries in the file are ignored.
		for (String env : desc.envs) {
			GenericEnvironmentUpdateHelper envHelper = desc.getHelperByEnvironment(env);
			if (envHelper != null) {
				JSONObject je = jhelpers.getJSONObject(env);
				envHelper.restoreFromState(je);	
			}
		}
		
		//restore all information about environment descriptors here
		JSONObject jenvs = jo.getJSONObject(JSON_ENVDESCRIPTORS);
		for (EnvironmentUpdateDescriptor ed : desc.envsDescriptors) {
			if (ed != null) {
				JSONObject je = jenvs.getJSONObject(ed.getEnvironment());
				ed.restoreFromState(je);
			}
		}
		
		return desc;
	}
	
	/**
	 * Debug builds keep the file under the general storage path and other builds under the
	 * main-memory path; the file name is appended with no separator added.
	 */
	private static String getStateFilePath() {
		return Epoc.isDebugBuild() ? Epoc.getInstance().getStorageHandler().getStoragePath() + STATE_FILE_NAME : Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + STATE_FILE_NAME;
	}
	
	/**
	 * Writes nothing unless shouldSaveState agrees; write failures go to the caller.
	 */
	private void saveStateToFile() throws Exception {

		if (shouldSaveState()) {
			// save state
			JSONObject jo = this.saveStateToJSON();
			if (jo != null) {
				String sData = jo.toString();
				EPOCLogger.d(this, " saveStateToFile() " + sData);
				EPOCFileUtils.saveStringToFile(getStateFilePath(), sData);
			}
		}
	}
	
	/**
	 * Saving happens only under sync v2. Upgrade syncs of type 0 or 1 save once progress is above
	 * 2. Otherwise type 1 saves from progress 1 on and type 0 from progress 3 on. For example,
	 * type 0 at status 2 returns false and at status 3 returns true. Other update types never
	 * save.
	 */
	private boolean shouldSaveState() {
		if (DataUpdateManager.useSyncV2()) {
			if (isUpgradeSync) {
				if ((updateType == 1 || updateType == 0)  
					&& progressStatus > 2) {
					return true;
				}
			}
			else if ((updateType == 1 && progressStatus > 0) 
				|| (updateType == 0  && progressStatus > 2)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Public wrapper that turns any save failure into an EPOCException.
	 */
	public void saveState() throws EPOCException {

		try {
			saveStateToFile();
		} catch (Exception e) {
			throw new EPOCException(e, "Error saving sync state"
					, 0, this.getClass().getName(), "saveState");
		}
	}
	
	/**
	 * A failed delete is ignored, so callers cannot tell whether a stale file is left behind.
	 */
	private static void removeStateFile() {
		try {
			EPOCFileUtils.deleteFile(getStateFilePath());
		} catch (IOException e) {
		}
	}
	
	public int getRetries() {
		return retries;
	}

	/**
	 * Adds to both counters; only retries is cleared by resetRetries.
	 */
	public void requestFailed() {
		this.retries++;
		this.totalRetries++;
	}

	public void resetRetries() {
		this.retries = 0;
	}

	/**
	 * Sets the table list version to "0" for every name currently in envs.
	 */
	public void initFirstTimeSync() {
		for (Iterator<String> it = this.envs.iterator(); it.hasNext();) {
			Epoc.getInstance().getSettings().setTableListVersion(it.next(), "0");
		}
	}

	/**
	 * Returns true at the first environment whose helper asks for a forced update; names without a
	 * helper are skipped.
	 */
	public boolean forcedUpdateRequested() {

		boolean requestedForcedUpdate = false;
		if (this.envs != null) {
			Iterator<String> itenvs = this.envs.iterator();
			while (itenvs.hasNext()) {
				String env = itenvs.next();
				GenericEnvironmentUpdateHelper helper = getHelperByEnvironment(env);
				if (helper != null && true == helper.getForceUpdate()) {
					EPOCLogger.d("Environment " + env + " requests a forced update.");
					requestedForcedUpdate = true;
					break;
				}
			}
		}
		return requestedForcedUpdate;
	}
	
	public GenericEnvironmentUpdateHelper getHelperByEnvironment(String env) {
		
		return this.environmentHelpers != null ? this.environmentHelpers.get(env) : null;
	}

	/**
	 * Replaces the list object; the next populateEnvArray clears and refills the list that was
	 * passed in.
	 */
	public void setEnvs(ArrayList<String> envs) {
		this.envs = envs;
	}

	public boolean isFistTimeInstall() {
		return updateType == 0;
	}

	public int getUpdateType() {
		return this.updateType;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	public int getProgressStatus() {
		return this.progressStatus;
	}

	public String getSessionToken() {
		return this.sessionToken;
	}

	/**
	 * Status 1 marks the session started; 5 upgrades the tile subscription and, if no environment
	 * is selected, picks one with resetEnvIndex, which also saves; 6 records success and the end
	 * time. For every status other than 6 the state file is then written.
	 */
	public void setProgressStatus(int newStatus) throws EPOCException {
		
		this.progressStatus = newStatus;
		if (this.progressStatus == 1) {
			this.syncFinishStatus = SYNC_STATUS_STARTED;
		}
		else if (this.progressStatus == 5) {
			// upgrade subscription in TileItemManager
			TileItemMgr.getInstance().upgradeSubscription();
			tileManagerSubscriptionUpgradeCalled = true;
			if (currentEnvIndex < 0) {
				resetEnvIndex();
			}
		}
		else if (this.progressStatus == 6) {
			this.syncFinishStatus = SYNC_STATUS_SUCCESS;
			this.endTime = System.currentTimeMillis();
		}
		else if (this.progressStatus == 5) {
			this.endTime = System.currentTimeMillis();
			this.syncFinishStatus = SYNC_STATUS_ERROR;
		}
		
		// Status 6 is not persisted; updateCompleted deletes the file afterwards.
		if (this.progressStatus != 6) {
			try {
				// save state
				saveStateToFile();
			} catch (Exception e) {
				// JSON failures become code 1, storage failures an out-of-disk-space error with
				// code 2, and anything else code 3; resetEnvIndex and nextEnv use the same
				// mapping.
				if (e instanceof JSONException)
					throw new EPOCJSONException(e, 1
							, this.getClass().getName(),"setProgressStatus");
				else if ( EPOCException.isStorageError(e))
					throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE
							, 2, this.getClass().getName(), "setProgressStatus");
				else
					throw new EPOCException(e, "Error saving sync state file", 3
							, this.getClass().getName(), "setProgressStatus");
			}
		}
	}
	
	/**
	 * A storage error at status 5 keeps the state file, saved again, so the session can be
	 * resumed. In any other case status s becomes (s % 20) + 20, for example 3 becomes 23 and 25
	 * stays 25, the finish status becomes user-canceled, the file is deleted and the update
	 * databases are closed and then deleted.
	 */
	public void updateCanceled() {
		
		if (this.progressStatus == 5 && this.syncErrorType != null && this.syncErrorType.equals(SYNCERROR_STORAGE)) {
			try {
				saveState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			this.progressStatus = (this.progressStatus % 20) + 20;
			this.syncFinishStatus = SYNC_STATUS_CANCELED;
			removeStateFile();
			// close databases with current files
			Epoc.getInstance().getDAO().closeUpdateDatabases();
	
			// delete all database files
			try {
				Epoc.getInstance().getDAO().deleteUpdateDatabases();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deletes the state file and upgrades the tile subscription unless sync v2 already did so at
	 * status 5.
	 */
	public void updateCompleted() {
		removeStateFile();
		if (!DataUpdateManager.useSyncV2() || tileManagerSubscriptionUpgradeCalled == false ) {
			TileItemMgr.getInstance().upgradeSubscription();
		}
	}


	public ArrayList<String> getEnvs() {
		return this.envs;
	}


	public String getType() {
		return this.type;
	}


	public int getScheduleType() {
		return this.scheduleType;
	}


	public long getEndTime() {
		return this.endTime;
	}


	public long getStartTime() {
		return this.startTime;
	}


	/**
	 * At status 1 the numbers add to the discovery counters and above 1 to the download counters;
	 * at 0 or below they are dropped.
	 */
	public void updateReadStats(long timeToRead, int bytesRead) {
		
		if (progressStatus == 1) {
			this.timeSpentReadingDiscovery += timeToRead;
			this.bytesReadDiscovery += bytesRead;
		}
		else if (progressStatus > 1) {
			this.timeSpentReading += timeToRead;
			this.bytesRead += bytesRead;
		}
	}


	/**
	 * Checks network first, then storage, then EPOCJSONException; the first match sets the type,
	 * and the message is stored even when null. A null throwable changes nothing. Failures while
	 * saving are only logged.
	 */
	public void saveError(Throwable t) {
		
		if (t != null) {
			
			if (EPOCException.isNetworkError(t)) {
				syncErrorType = SYNCERROR_NETWORK;
			}
			else if (EPOCException.isStorageError(t)) {
				syncErrorType = SYNCERROR_STORAGE;
			}
			else if (t instanceof EPOCJSONException) {
				syncErrorType = SYNCERROR_PARSE;
			}
			else {
				syncErrorType = SYNCERROR_UNKNOWN;
			}
			
			syncErrorText = t.getMessage();
			
			try {
				saveSyncError();
			} catch (Exception e) {
				e.printStackTrace();
				EPOCLogger.e(this, e.getMessage());
			}
		}
	}
	
	/**
	 * Does nothing unless shouldSaveState agrees. Storage and network types are turned into
	 * localised text stored as the background sync error; other types store no text. The state
	 * file is rewritten in both cases.
	 */
	private void saveSyncError() {
		
		if (shouldSaveState()) {

			String sError = null; 
			if (syncErrorType != null) {
				if (syncErrorType.equals(SYNCERROR_STORAGE)) {
					sError =  Epoc.getInstance().getResources().getString(
							R.string.BK_Sync_Error_Storage);
				}
				else if (syncErrorType.equals(SYNCERROR_NETWORK)) {
					sError = Epoc.getInstance().getResources().getString(
							R.string.BK_Sync_Error_Network);
				}
			}
			if (sError != null && shouldSaveState()) {
				Epoc.getInstance().getSettings().setBackgroundSyncError(sError);
			}
			
			try {
				saveStateToFile();
			} catch (Exception e) {
				e.printStackTrace();
				EPOCLogger.e(this, e.getMessage());
			}
		}
	}
	
	/**
	 * Sets the error type and saves it, so the type need not come from a throwable.
	 */
	public void saveBackgroundErrorType(String errorType) {
		
		this.syncErrorType = errorType;
		saveSyncError();
	}
	
	/**
	 * Sets the type only; nothing is written until a later save.
	 */
	public void setOutOfSpaceError() {
		this.syncErrorType = SYNCERROR_STORAGE;
	}
	
	/**
	 * Builds and sends the summary event once per session. Foreground duration needs both endTime
	 * and a foreground start; it ends at the background start if there is one. For example, with a
	 * start of 10000, a background start of 25000 and an end of 40000, both durations are 15.0
	 * seconds. While endTime is 0, both durations stay 0.
	 */
	public void logSyncStatus() {

		if (!reportedSyncStatus) {
			Map<String, Object> cldetails = new HashMap<String, Object>();
			
			float duration = 0;
			if (endTime != 0 && startTimeForeground != 0) {
				long end = this.endTime;
				if (this.startTimeBackground > 0) {
					end = startTimeBackground;
				}
				duration = (end - this.startTime) / (float) 1000.0;
			}
			cldetails.put(FLD_SYNCDURATION, duration);
			
			duration = 0;
			if (this.startTimeBackground != 0 && endTime != 0) {
				duration = (endTime - this.startTimeBackground) / (float) 1000.0;
			}
			cldetails.put(FLD_SYNCDURATIONBACKGROUND, duration);
			
			cldetails.put(FLD_SCHEDULETYPE, this.scheduleType);
			cldetails.put(FLD_SYNCSESSIONTOKEN, this.sessionToken);
			cldetails.put(FLD_SYNCTYPE, this.updateType);
			cldetails.put(FLD_NETWORKRETRIES, this.totalRetries);

			String downloadSpeed = "";
			// Speed is bytes per second: 2,000,000 bytes over 4000 ms gives 2,000,000 / 4.0 =
			// 500000.000000 as formatted by %f. It is left empty when time or bytes are 0.
			if (timeSpentReading > 0 && bytesRead > 0) {
				float speed = ((float) timeSpentReading / 1000);
				speed = (float)bytesRead / speed;
				downloadSpeed = String.format("%f", speed);
			}
			cldetails.put(FLD_DOWNLOADSPEED, downloadSpeed);
			cldetails.put(FLD_DOWNLOADSIZE, bytesRead);
	
			downloadSpeed = "";
			if (timeSpentReadingDiscovery > 0 && bytesReadDiscovery > 0) {
				float speed = ((float) timeSpentReadingDiscovery / 1000);
				speed = (float)this.bytesReadDiscovery / speed;
				downloadSpeed = String.format("%f", speed);
			}
			cldetails.put(FLD_DISCOVERYSPEED, downloadSpeed);
			cldetails.put(FLD_DISCOVERYSIZE, bytesReadDiscovery);
			
			// A canceled session that recorded an error text or type is reported as an error, and
			// the change stays in syncFinishStatus.
			if (SYNC_STATUS_CANCELED.equals(syncFinishStatus) && (syncErrorText != null || syncErrorType != null)) {
				syncFinishStatus = SYNC_STATUS_ERROR;
			}
			cldetails.put(FLD_SYNCSTATUS, syncFinishStatus);
			
			if (SYNC_STATUS_ERROR.equals(syncFinishStatus)) {
				cldetails.put(FLD_SYNCERRORTEXT, syncErrorText == null ? "" : syncErrorText);
				cldetails.put(FLD_SYNCERRORTYPE, syncErrorType == null ? "" : syncErrorType);
			}
			
			cldetails.put(FLD_NUMRESTARTS, this.numRestartsFromSavedState);
			String syncVer = DataUpdateManager.useSyncV2() ? "2.0" : "1.0";
			cldetails.put(FLD_SYNCVERSION, syncVer);
			
			String deviceMachineValue = android.os.Build.MODEL;
			cldetails.put("deviceMachine", deviceMachineValue);
			
			EPOCLogger.d("******************syncStatus logged********************");
			EPOCLogger.d(cldetails.toString());
			
			// record event
			Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.syncStatus, cldetails);
		
			// Set only after the event is sent, so an exception from tracking leaves the report
			// open for another try.
			reportedSyncStatus = true;
		}
	}


	/**
	 * Each call moves the background start to now, so the last call sets where the foreground
	 * duration ends.
	 */
	public void setBackground() {
		this.isForeground = false;
		this.startTimeBackground = System.currentTimeMillis();
	}


	// Switches the descriptor from DocAlerts v1 ("da") to v2 ("dav2") when the user
	// has the v2 permission but is not yet marked as a v2 user.
	public void fixUpDescriptorEnvsForDocAlertV2() {
		
		// We only need to do something if it's a docalertv2 user who is not yet marked as such.
		boolean shouldEnsureDocAlertV2EnvIsInSyncDescriptor =
				!Epoc.getInstance().getSettings().isDocAlertV2User()
				&&
				Epoc.getInstance().getAuthPermissionManager().havePermission(
						"/epoc/docalerts/docalertv2-E3");
		
		// The whole fix-up runs only for a user who holds the permission and is not yet marked as
		// a v2 user, and the batch size check limits it further to the first such sync.
		if (shouldEnsureDocAlertV2EnvIsInSyncDescriptor) {

			Settings settings = Epoc.getInstance().getSettings();
			
			// The batch size should be 0 or a negative value to indicate that
			// the batch size isn't set. 
			int batchSizeOnDevice = settings.getDocAlertV2BatchSize();			
						
			if (batchSizeOnDevice <= 0 ) {
				
				EPOCLogger.i(this, ">> This is the FIRST DATA SYNC after DAv1 user was upgraded to DAv2 on CMC.");
				//  The Hashtable<String, GenericEnvEnvironmentUpdateHelper> needs to be fixed up.
				//  The ArrayList<String> for available environments needs to be fixed up.
				//  The ArrayList<EnvironmentUpdateDescriptor> needs to be fixed up.
				
				// 1. Save the batch size to SharedPreference with default value 2.
				EPOCLogger.i(this, ">> The batch size stored on device and the environment settings must be fixed up");
				EPOCLogger.i(this, ">> Save the batch size to SharedPreference with default value 2");
				
				int defaultBatchSize = 2;	
								
				settings.setDocAlertV2BatchSize(defaultBatchSize);
				
				// 2. Replace "da" with "dav2" in the Hashtable<String, GenericEnvEnvironmentUpdateHelper>.
								
				boolean isFullSync = false;
				
				DocAlertsEnvironmentUpdateHelper daEnvUpdateHelper =
					(DocAlertsEnvironmentUpdateHelper) this.environmentHelpers.get("da");
				// The replacement helper is created new with isFullSync false; nothing from the
				// old helper's state is carried over.
				if (daEnvUpdateHelper != null) {
					this.environmentHelpers.remove("da");

					DocAlertsEnvironmentUpdateHelper newDAv2EnvUpdateHelper = new DocAlertsEnvironmentUpdateHelper(
							"dav2", isFullSync);
					
					this.environmentHelpers.put("dav2", newDAv2EnvUpdateHelper);  
					EPOCLogger.i(this, ">> Fixed up: Replace 'da' with 'dav2' in DocAlertsEnvironmentUpdateHelper Hashtable.");
				}				
				
				// 3. Replace "da" with "dav2" in the ArrayList<String> of available environments:
				//    if it has "da" and there is no "dav2" replace the "da" with "dav2"
				//    if it has "da" and it already has "dav2" remove the "da"
				//    neither "da" nor "dav2" - no change
				
				boolean dav2AlreadyExists = envs.contains("dav2");
				
				// compareToIgnoreCase matches "da" in any letter case.
				for ( int idx = 0; idx < this.envs.size(); idx++) {
					
					if ( this.envs.get(idx).compareToIgnoreCase("da") == 0 ) {
						if (dav2AlreadyExists) {		
							// remove "da"
							EPOCLogger.i(this, ">> Remove 'da' entry from the environment ArrayList<String>.");
							this.envs.remove("da");
						}
						else {
							// set "dav2"
							EPOCLogger.i(this, ">> Replace 'da' entry with 'dav2' in the environment ArrayList<String>.");
							this.envs.set(idx, "dav2");
						}
					}
				}
				
				// 4. Replace "da" with "dav2" in  ArrayList<EnvironmentUpdateDescriptor>

				// 1) Getting the indices for da descriptor and dav2 descriptor in the
				//     ArrayList<EnvironmentUpdateDescriptor>
				//
				int dav1DescriptorIndex = -1;
				int dav2DescriptorIndex = -1;
				// Matching is case-insensitive; if several descriptors match, the last index wins.
				for ( int i = 0; i < this.envsDescriptors.size(); i++) {
					EnvironmentUpdateDescriptor eud = 
						this.envsDescriptors.get(i);
					
					if (eud.getEnvironment().equalsIgnoreCase("da")) {
						dav1DescriptorIndex = i;
					}
					else if (eud.getEnvironment().equalsIgnoreCase("dav2")) {
						dav2DescriptorIndex = i; 
					}					
				}
				
				// 2) Remove or replace "da" with "dav2" EnvironmentUpdateDescriptor in ArrayList<EnvironmentUpdateDescriptor>
				//
				if (dav1DescriptorIndex >= 0) {
					if (dav2DescriptorIndex >= 0 ) {
						this.envsDescriptors.remove(dav1DescriptorIndex);
					}
					else {
						this.envsDescriptors.set(dav1DescriptorIndex,
								new EnvironmentUpdateDescriptor("dav2"));
					}
				}
				else { // no "da" descriptor: add "dav2" if missing
					if (dav2DescriptorIndex < 0) {
					   this.envsDescriptors.add(new EnvironmentUpdateDescriptor("dav2"));
					}
				}
				
				// Marking the user makes the first check fail on later syncs, so the fix-up runs
				// at most once per user. envs and envsDescriptors are edited separately here and
				// are not rebuilt from each other.
				Epoc.getInstance().getSettings().setDocAlertV2User();
			}
		}

	} // fixUpDescriptorEnvsForDocAlertV2

	// Compare the current updateType of the SyncUpdateDescriptor and the environments we found
	// on startup that we are responsible for loading, and add descriptors for environments
	// that are not yet part of this sync state.
	// returns - true : meaning we had a change
	//           false: no environments were added to our sync state
	public boolean updateDescriptorEnvs() {
		// Appends a descriptor for each environment of the current update type that has none yet;
		// descriptors for environments no longer listed are kept. For example, descriptors [a, b]
		// and list [a, b, c] add c, return true and set totalEnvs to 3. envs is then rebuilt to
		// match.
		boolean sessionUpdated = false;
		ArrayList<String> environments = DataUpdateManager.getEnvironmentListFromDataUpdateType(this.getUpdateType());
		
		// remove the environments that we know about already
		Iterator<EnvironmentUpdateDescriptor> iter = this.envsDescriptors.iterator();
		while(iter.hasNext()) {
			EnvironmentUpdateDescriptor eud = iter.next();
			environments.remove(eud.getEnvironment());
		}
		
		// add any new ones we found
		Iterator<String> iter2 = environments.iterator();
		while(iter2.hasNext()) {
			String env2add = iter2.next();
			envsDescriptors.add(new EnvironmentUpdateDescriptor(env2add));
			sessionUpdated = true;
		}
		//set the totalEnvs in this session
		this.totalEnvs = this.envsDescriptors.size();
		
		// Set or update list of envs to sync
		populateEnvArray();
		return sessionUpdated;
	}
	
	/**
	 * Clears envs in place, so any list returned earlier by getEnvs changes with it.
	 */
	private void populateEnvArray() {
		this.envs.clear();
		for (Iterator<EnvironmentUpdateDescriptor> itenvs = this.envsDescriptors.iterator(); itenvs.hasNext();) {
			EnvironmentUpdateDescriptor eud = itenvs.next();
			this.envs.add(eud.getEnvironment());
		}
	}
	
	/**
	 * Returns the first descriptor whose name matches in any letter case, or null.
	 */
	public EnvironmentUpdateDescriptor getEnvironmentDescriptorByEnv(String envName) {
		
		EnvironmentUpdateDescriptor envDesc = null;
		for (Iterator<EnvironmentUpdateDescriptor> itenvs = this.envsDescriptors.iterator(); itenvs.hasNext();) {
			EnvironmentUpdateDescriptor eud = itenvs.next();
			if (eud.getEnvironment().equalsIgnoreCase(envName)) {
				envDesc =  eud;
				break;
			}
		}
		return envDesc;
	}

	/**
	 * totalEnvs takes the size of the input list, which equals the descriptor count because one
	 * descriptor is added per name.
	 */
	private void createEnvironmentDescriptorList(ArrayList<String> environments) {
		// Create and initialize all the environment descriptors
		this.totalEnvs = environments.size();
		this.envsDescriptors = new ArrayList<EnvironmentUpdateDescriptor>();
		for (Iterator<String> itenv = environments.iterator(); itenv.hasNext();) {
			String env = itenv.next();
			this.envsDescriptors.add(new EnvironmentUpdateDescriptor(env));
		}
	}

	/**
	 * Sends one tracking URL per descriptor with shared query arguments; syncstate is always 0.
	 * Any exception, for example while reading credentials, is handed to saveError, and a failure
	 * there is only logged.
	 */
	public void saveUpdateStateTrackEvents(String synctype) {
		
		try {
			String conntype = Constants.NetworkInfo.getEpocConnectionType();
			String username = Epoc.getAuthCredentials().getUserName();
			String commonargs = "?synctype=" + synctype + 
			"&conntype=" + conntype + "&devicemodel=" + android.os.Build.MODEL + 
			"&appvers=" + Epoc.getVersionName() + "&syncstate=" +
			0 + "&user=" + username;
			
		for (EnvironmentUpdateDescriptor eud : this.envsDescriptors) {
			Epoc.getInstance().getTrackingManager().trackEventNow("epoc://sync/" + eud.getEnvironment() + commonargs);
		}
		
		} catch (Exception e) {
			try {
				saveError(e);
				EPOCLogger.e(this, e.getMessage());
			}
			catch (Exception e2) {
				EPOCLogger.e(this, e2.getMessage());
			}
		}
	}

	
	/**
	 * Builds and returns the array and sends nothing itself: one "discovery" entry per descriptor
	 * with status "0" and an empty error message. An entry that fails to build is skipped and its
	 * error is recorded.
	 */
	public JSONArray sendSessionFinishNotification()  {
		
		JSONArray jsonArray = new JSONArray();
		for (EnvironmentUpdateDescriptor eud : this.envsDescriptors) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("name", eud.getEnvironment());
				jo.put("action", "discovery");
				jo.put("status", "0");
				jo.put("errmsg", "");
				jsonArray.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					this.saveError(e);
				} catch (Exception e1) {
					e1.printStackTrace();
					EPOCLogger.e(this, e.getMessage());
				}
			}
		}
		return jsonArray;
	}

	/**
	 * 30 points go to discovery and 70 to item download. With two environments at 100% and 50%,
	 * discovery adds 150 / 2 * 0.3 = 22.5. With weighted totals of 10 and 30 (sum 40) and an item
	 * progress sum of 20, items add 70 * 20 / 40 = 35, so 57 is returned. If the item share
	 * exceeds 70, the plain average environment percentage is returned instead. When totalEnvs is
	 * 0, the float division gives NaN and the int cast returns 0.
	 */
	public int getUpdateProgress() {
		
		float totalItemsUpdateProgress = 0;
		float totalEnvProgress = 0;
		float weightedTotalDirtyListItems = 0;
		float averageTotal = 0;
		
		for (EnvironmentUpdateDescriptor eud : this.envsDescriptors) {
			averageTotal += eud.getItemsUpdateProgressValue(eud.getWeightedTotalDirtyListItems());
			weightedTotalDirtyListItems += eud.getWeightedTotalDirtyListItems();
			totalEnvProgress +=  eud.getProgressPercentage();
		}
		
		/**
		* Allocate 30% of progress to 'discovery' which is a query to web service
		* Allocate 70%  to the downloading and insertion of the items
		**/
		float discoveryProgress =  (totalEnvProgress/this.totalEnvs) * (float)0.3 ;
		if (weightedTotalDirtyListItems > 0) {
			totalItemsUpdateProgress = ((70 * averageTotal) / weightedTotalDirtyListItems);
		}
		
		if (totalItemsUpdateProgress <= 70)
			return (int)(discoveryProgress + totalItemsUpdateProgress);
		else
			return (int)(totalEnvProgress/totalEnvs);
	}
	
	/**
	 * Returns null when no environment is selected or the index is past the end of envs.
	 */
	public String getCurrentEnv() {
		String rval = null;
		if (envs != null && currentEnvIndex >= 0 && currentEnvIndex<envs.size()) {
			rval =  envs.get(currentEnvIndex);
		}
		return rval;
	}

	/**
	 * Scans from the start for the first environment still to do: at status 1 a state below 2, at
	 * 2 below 3, at 5 below 6, and at any other status the first name with a descriptor. Names
	 * without a descriptor are skipped. The index stays -1 if none qualifies, and the state file
	 * is written either way.
	 */
	public void resetEnvIndex() throws EPOCException {
		
		this.currentEnvIndex = -1;
		if (envs != null && envs.size() > 0) {
			int found = -1;
			for(int i=0; i < envs.size(); i++) {
				EnvironmentUpdateDescriptor edes = getEnvironmentDescriptorByEnv(envs.get(i));
				if (edes == null)
					continue;
				
				if (progressStatus == 1) {
					if (edes.getState() < 2) {
						found = i;
						break;
					}
				}
				else if (progressStatus == 2) {
					if (edes.getState() < 3) {
						found = i;
						break;
					}
				}
				else if (progressStatus == 5) {
					if (edes.getState() < 6) {
						found = i;
						break;
					}
				}
				else {
					found = i;
					break;
				}
			}
			
			currentEnvIndex = found;
		}
		try {
			saveStateToFile();
		} catch (Exception e) {
			if (e instanceof JSONException)
				throw new EPOCJSONException(e, 1
						, this.getClass().getName(),"resetEnvIndex");
			else if ( EPOCException.isStorageError(e))
				throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE
						, 2, this.getClass().getName(), "resetEnvIndex");
			else
				throw new EPOCException(e, "Error saving sync state file", 3
						, this.getClass().getName(), "resetEnvIndex");
		}
	}

	/**
	 * Only looks ahead; currentEnvIndex is not moved.
	 */
	public boolean haveMoreEnv() {
		return findNextEnv() >= 0; // return true if have next env
	}
	// returns true if it found new env
	public boolean nextEnv() throws EPOCException {
	
		// If nothing follows, the index becomes -1, so getCurrentEnv returns null and later calls
		// find nothing until resetEnvIndex. State is saved whether or not one was found.
		boolean bfound = false;
		if (envs != null && envs.size() > 0) {

			currentEnvIndex = findNextEnv();
			if (currentEnvIndex >= 0) {
				bfound = true;
			}

			try {
				saveStateToFile();
			} catch (Exception e) {
				if (e instanceof JSONException)
					throw new EPOCJSONException(e, 1
							, this.getClass().getName(), "nextEnv");
				else if ( EPOCException.isStorageError(e))
					throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE
							, 2, this.getClass().getName(), "nextEnv");
				else
					throw new EPOCException(e, "Error saving sync state file", 3
							, this.getClass().getName(), "nextEnv");
			}
		}
		
		return bfound;
	}

	/**
	 * Searches only after the current index and needs an index of 0 or more. It accepts, at status
	 * 1, a state below 2, at 2 below 4, at 5 below 6, and at any other status the next name with a
	 * descriptor.
	 */
	private int findNextEnv() {
		
		int found = -1;
		if (envs != null && currentEnvIndex >= 0 && envs.size() > currentEnvIndex + 1) {

			for(int i = currentEnvIndex + 1; i < envs.size(); i++) {
				EnvironmentUpdateDescriptor edes = getEnvironmentDescriptorByEnv(envs.get(i));
				if (edes == null)
					continue;
				
				if (progressStatus == 1) {
					if (edes.getState() < 2) {
						found = i;
						break;
					}
				}
				else if (progressStatus == 2) {
					if (edes.getState() < 4) {
						found = i;
						break;
					}
				}
				else if (progressStatus == 5) {
					if (edes.getState() < 6) {
						found = i;
						break;
					}
				}
				else {
					found = i;
					break;
				}
			}
		}
		
		return found;
	}

	public boolean getIsUpgradeSync() {
		return this.isUpgradeSync;
	}
	
	/**
	 * Can only be set, never cleared; it is persisted and changes the rules in shouldSaveState.
	 */
	public void setIsUpgradeSync() {
		this.isUpgradeSync = true;
	}

}
