/*
 * Tracks one data sync run across a list of environments and persists its progress to a JSON state
 * file so that an interrupted run can be resumed later. The constructor builds one progress
 * descriptor per environment name. The sync driver then moves `progressStatus` forward, steps
 * through environments with `resetEnvIndex` and `advanceEnv`, and adds byte counts and errors as
 * it goes. Most of these changes call `saveStateToFile`, which writes only once `shouldSaveState`
 * allows it. `loadState` rebuilds a session from that file through `fromJson` and limits how often
 * it is restarted. `cancel` and `logSyncStatus` finish the run and build the metrics map.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.DocAlertSyncManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocexception.EPOCStorageException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncSession {
	// Network/session attempt information.
	private int attemptCount = 0;
	private int retries = 0;
	/**
	 * Error category set by `setError`, `setErrorType` or `setStorageError`; only "storage" and
	 * "network" lead to a user-visible message in `reportError`.
	 */
	private String errorType = null;
	private long startTime = 0;
	public boolean inForeground = false;
	
	// Logging.
	private boolean statsLogged = false;

	/**
	 * Milliseconds and bytes spent downloading while `progressStatus` is above 1; `logSyncStatus`
	 * turns them into a download speed.
	 */
	private long readTime = 0;
	private int bytesRead = 0;
	/**
	 * Milliseconds and bytes spent while `progressStatus` is 1, kept apart from the download
	 * totals.
	 */
	private long discoveryTime = 0;
	private int discoveryRead = 0;
	private String errorMessage = null;
	private boolean started = false;
	
	/**
	 * Ordered environment names that `envIndex` points into; each name is matched
	 * case-insensitively to a descriptor and by exact key to a helper.
	 */
	private ArrayList<String> envNames = new ArrayList<String>();
	private ArrayList<EnvironmentDownloadProgress> envDescriptors;
	/**
	 * Divisor for the average discovery percentage in `computeProgress`; it is set from the
	 * constructor list and recomputed by `addNewEnvs`.
	 */
	private int envCount = 0;
	/**
	 * Index into `envNames` of the environment being processed, or -1 before `resetEnvIndex` picks
	 * one or after `advanceEnv` runs out.
	 */
	private int envIndex = -1;
	private int pendingEnvIndex = -1;
	/**
	 * Zero for a fresh session; when it is above zero, the environment lists are restored rather
	 * than rebuilt or extended.
	 */
	private int restartCount = 0;
	private int updateType = 0;
	private int scheduleType = 0;
	private String type;
	private String finishStatus = "failedStart";
	/**
	 * Phase code. In the shown code, 1 marks "started", 5 triggers environment selection, 6 marks
	 * success and stops saving, and `cancel` moves it to 20 or above.
	 */
	private int progressStatus = 0;
	private long finishTime = 0;
	private boolean upgradeSync = false;
	public boolean userInvoked = false;
	private Hashtable<String, GenericEnvironmentUpdateHelper> envHelpers;
	private String sessionToken;
	private long backgroundStartTime = 0;
	private long foregroundStartTime = 0;
	

	public SyncSession (Hashtable<String, GenericEnvironmentUpdateHelper> envHelpers, String typeString, int updateType, int scheduleType, ArrayList<String> envNames, boolean inForeground, boolean userInvoked, int restartCount) {
		this.envHelpers = envHelpers;
		this.type =typeString;
		this.scheduleType = scheduleType;
		this.updateType = updateType;
		this.inForeground = inForeground;
		this.userInvoked = userInvoked;
		this.restartCount = restartCount;
		
		// The same timestamp serves as the session token and as the start of whichever duration
		// (foreground or background) `logSyncStatus` reports first.
		startTime = System.currentTimeMillis();

		// Log the session start time in the appropriate field.
		// (Yes, the session can be both background and foreground but we report them separately.)
		if(this.inForeground) {
			foregroundStartTime = startTime;
		} else {
			backgroundStartTime = startTime;
		}
		sessionToken = startTime + "";

		// Clear any sync error message displayed in the views when a sync of type 1 starts.
		if(this.updateType == 1) {
			Epoc.getInstance().getSettings().setSyncMessage("");
		}
		// Descriptors are built from the argument list. On a fresh session `populateEnvNames` then
		// copies those names into the field in the same order; on a restart `fromJson` fills the
		// names from the saved file instead.
		initEnvs(envNames);
		
		if (this.restartCount==0)
			this.populateEnvNames();
	}
	
	/**
	 * Rebuilds `envNames` from the descriptor list so that the two lists stay in the same order;
	 * `addNewEnvs` relies on this after appending descriptors.
	 */
	private void populateEnvNames () {
		this.envNames.clear();
		EpocLogger.debug("*********populateEnvArray****************");
		for (int i=0; i<envDescriptors.size(); i++) {
			EnvironmentDownloadProgress envDescriptor = envDescriptors.get(i);
			this.envNames.add(envDescriptor.getEnvironment());
			EpocLogger.debug(envDescriptor.getEnvironment());
		}
	}
	
	/**
	 * Failures to delete are logged and swallowed, so callers carry on as if the file were gone.
	 */
	private static void deleteStateFile () {
		try {
			FileUtils.deleteFilePath(stateFilePath());
		} catch (IOException ignore) {
			EpocLogger.error(ignore);
		}
	}
	
	/**
	 * No file is written until `shouldSaveState` allows it, so early phases leave any previous
	 * state file untouched.
	 */
	private void saveStateToFile () throws Exception {
		if (!shouldSaveState() )
			return;
		
		JSONObject jobj = toJson();
		if (jobj != null) {
			String content = jobj.toString();
			EpocLogger.debug(this, " saveStateToFile() " +content);
			FileUtils.writeText(stateFilePath(), content);
		}
	}
	
	/**
	 * The key names here must match those read back in `fromJson`. Helpers are saved only for
	 * names that have one, and descriptors are keyed by environment name, so two descriptors with
	 * the same name leave only the last one.
	 */
	private JSONObject toJson () throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("sessionToken", sessionToken);
		json.put("updateType", updateType);
		json.put("type", type);
		
		json.put("scheduleType", scheduleType);
		json.put("progressStatus", progressStatus);
		json.put("retries", retries);
		
		json.put("finishStatus", finishStatus);
		json.put("timeReading", readTime);
		json.put("bytesRead", bytesRead);
		json.put("discoveryTime", discoveryTime);
		json.put("discoveryRead", discoveryRead);
		
		json.put("currentEnvIndex", envIndex);
		json.put("numrestarts", restartCount);
		json.put("isupgradesync", upgradeSync);
		json.put("isuserinvoked", userInvoked);
		
		JSONArray envs = new JSONArray();
		JSONObject envHelpers = new JSONObject();
		
		for (int i=0; i<this.envNames.size(); i++) {
			String envName = this.envNames.get(i);
			envs.put(envName);
			GenericEnvironmentUpdateHelper envHelper = this.getEnvHelper(envName);
			if (envHelper!=null) {
				JSONObject envHelperObj = new JSONObject();
				envHelper.saveToJson(envHelperObj);
				envHelpers.put(envName, envHelperObj);
			}
		}
		
		json.put("envs", envs);
		json.put("envhelpers", envHelpers);
		
		JSONObject descriptors = new JSONObject();
		for (EnvironmentDownloadProgress descriptor : envDescriptors) {
			if (descriptor != null) {
				JSONObject descriptorObj = new JSONObject();
				descriptor.saveState(descriptorObj);
				descriptors.put(descriptor.getEnvironment(), descriptorObj);
			}
		}
		json.put("envdescriptors", descriptors);
		
		return json;
	}
	
	/**
	 * Chooses a localized message for storage and network errors, shows it only for user-invoked
	 * syncs, and then saves the state whatever the error type. Save failures are logged, not
	 * thrown, so error reporting cannot fail.
	 */
	private void reportError () {
		// Storage and network errors are reported to the user.
		
		if (!shouldSaveState()) {
			return;
		}
		
		String errorMessage = null;
		if (errorType!=null) {
			if (errorType.equals("storage")) {
				errorMessage = Epoc.getInstance().getResources().getString(R.string.BK_Sync_Error_Storage);
			} else if (errorType.equals("network")) {
				errorMessage = Epoc.getInstance().getResources().getString(R.string.BK_Sync_Error_Network);
			}
		}
		
		if (errorMessage != null && shouldSaveState()) {
			if (userInvoked) {
				Epoc.getInstance().getSettings().setSyncMessage(errorMessage);
			}
		}
		
		try {
			saveStateToFile();
		} catch (Exception ignore) {
			EpocLogger.error(ignore);
			EpocLogger.error(this, ignore.getMessage());
		}
	}

	/**
	 * Fresh syncs of type 1 start saving from status 1, but type 0 and upgrade syncs wait until
	 * status is above 2. For example, type 0 at status 2 writes nothing, while type 1 at status 1
	 * does; any other update type never saves.
	 */
	private boolean shouldSaveState () {
		boolean shouldSave = false;
		
		if (!this.upgradeSync) {
			if ((this.updateType == 1 && progressStatus>0) ||
				(this.updateType == 0 && progressStatus>2)) {
				shouldSave = true;
			}
		} else {
			if ((this.updateType == 1 || this.updateType == 0) && progressStatus>2) {
				shouldSave = true;
			}
		}

		return shouldSave;
	}
	/**
	 * Clears the shared sync message for types 0 and 1 and drops the in-memory error details that
	 * `logSyncStatus` would otherwise report.
	 */
	private void resetErrors () {
		// Clear any errors displayed in the views.
		if(this.updateType == 1 || this.updateType == 0) {
			Epoc.getInstance().getSettings().setSyncMessage("");
		}
		
		errorType = null;	
		errorMessage = null;
	}
	

	
	/**
	 * Creates a fresh descriptor with default state for every name, duplicates included, and sets
	 * `envCount` to the list size.
	 */
	private void initEnvs (ArrayList<String> envNames) {
		envCount = envNames.size();
		envDescriptors = new ArrayList<EnvironmentDownloadProgress>();
		
		for (int i=0; i<envNames.size(); i++) {
			String envName = envNames.get(i);
			EnvironmentDownloadProgress envDescriptor = new EnvironmentDownloadProgress(envName);
			this.envDescriptors.add(envDescriptor);
		}
	}
	
	
	/**
	 * Rebuilds a session from saved JSON. Passing `restartCount+1` to the constructor keeps
	 * `populateEnvNames` from running, so `envNames` is filled only from the saved "envs" array.
	 * Optional fields fall back to 0, "" or false. A missing "envs", "envhelpers" or
	 * "envdescriptors" object, or a missing saved entry for a helper or descriptor, throws
	 * `JSONException`.
	 */
	private static SyncSession fromJson (JSONObject json) throws JSONException {
		String typeString = json.optString("type");
		int updateType = json.optInt("updateType");
		int scheduleType = json.optInt("scheduleType");

		int restartCount = json.optInt("numrestarts");
		boolean userInvoked = json.optBoolean("isuserinvoked");
		
		JSONArray envs = json.getJSONArray("envs");
		
		// Descriptors and helpers come from the current environment list for `updateType`, not
		// from the file; saved state is then poured into the ones that match.
		SyncSession syncSession = new SyncSession(DocAlertSyncManager.buildDataSources(), typeString, updateType, scheduleType,
				DataUpdateManager.getEnvironmentListFromDataUpdateType(updateType), false, userInvoked, restartCount+1);
		syncSession.sessionToken = json.optString("sessionToken");
		syncSession.progressStatus = json.optInt("progressStatus");
		syncSession.retries = json.optInt("retries");
		
		syncSession.finishStatus = json.optString("finishStatus");
		syncSession.readTime = json.optInt("timeReading");
		syncSession.bytesRead = json.optInt("bytesRead");
		syncSession.discoveryTime = json.optInt("discoveryTime");
		syncSession.discoveryRead = json.optInt("discoveryRead");
		
		syncSession.envIndex = json.optInt("currentEnvIndex");
		syncSession.upgradeSync = json.optBoolean("isupgradesync");
		
		JSONObject envHelpers = json.getJSONObject("envhelpers");
		
		for (int i=0; i<envs.length(); i++) {
			String envName = envs.optString(i, "");
			syncSession.envNames.add(envName);
			GenericEnvironmentUpdateHelper envHelper = syncSession.getEnvHelper(envName);
			if (envHelper!=null) {
				envHelper.restoreFromJson(envHelpers.getJSONObject(envName));
			}
		}
		
		JSONObject descriptorList = json.getJSONObject("envdescriptors");
		
		for (EnvironmentDownloadProgress descriptor : syncSession.envDescriptors) {
			if (descriptor != null) {
				descriptor.restoreState(descriptorList.getJSONObject(descriptor.getEnvironment()));
			}
		}
		
		return syncSession;
	}
	

	
	//-1 for none, else the index of the next
	private int findNextEnvIndex () {
		// Returns -1 when no environment has been selected yet (`envIndex` of -1) or when the
		// current one is the last.
		if(this.envNames==null || envIndex<0 || this.envNames.size()<= envIndex+1)
			return -1;
		
		for (int i=envIndex+1; i<this.envNames.size(); i++) {
			EnvironmentDownloadProgress envDescriptor = this.findEnv(this.envNames.get(i));
			if (envDescriptor!=null) {
				// For phases 1, 2 and 5, an environment is skipped once its descriptor state
				// reaches 2, 4 or 6 respectively. In any other phase the next environment with a
				// descriptor is taken. Names with no descriptor are always skipped.
				if ((progressStatus == 1 && envDescriptor.getState() < 2) ||
					(progressStatus == 2 && envDescriptor.getState() < 4) ||
					(progressStatus == 5 && envDescriptor.getState() < 6) ||
					(progressStatus != 1 && progressStatus != 2 && progressStatus != 5)) {
					return i;						
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Returns null when there is no file. On a parse error it deletes the file and also returns
	 * null.
	 */
	public static SyncSession loadState () {
		String content = FileUtils.readFile(stateFilePath());
		if (content != null) {
			SyncSession state = null;
			try {
				state = fromJson(new JSONObject(content));
				if (state == null) {
					deleteStateFile();
				} else if (++state.restartCount >= 5) {
					deleteStateFile();
					state = null;
				}
			} catch (JSONException e) {
				EpocLogger.error(e);
				deleteStateFile();
				state = null;
			}
			return state;
		} else {
			return null;
		}
	}
	
	private static String stateFilePath () {
		// Debuggable builds keep the state file under the storage debug path instead of the app
		// data path.
		if (Epoc.isDebuggable()) {
			return Epoc.getInstance().getStorage().getDebugDataPath() + "syncstate.json";
		} else {
			return Epoc.getInstance().getDataPath() + "syncstate.json";
		}
	}

	
	
	public void onRetry () {
		attemptCount++;
		retries++;
	}

	
	/**
	 * Chooses the first environment that still needs work in the current phase. For phases 1, 2
	 * and 5 that means a state below 2, 3 or 6; any other phase takes the first name with a
	 * descriptor. It then saves, wrapping save failures as JSON (code 1), out-of-disk storage
	 * (code 2) or general (code 3) exceptions.
	 */
	public void resetEnvIndex () throws EPOCException {
		envIndex = -1;
		if (this.envNames!=null && this.envNames.size()>0) {
			for (int i=0; i<this.envNames.size(); i++) {
				EnvironmentDownloadProgress envDescriptor = this.findEnv(this.envNames.get(i));
				if (envDescriptor!=null) {
					if ((progressStatus == 1 && envDescriptor.getState() < 2) ||
						(progressStatus == 2 && envDescriptor.getState() < 3) ||
						(progressStatus == 5 && envDescriptor.getState() < 6) ||
						(progressStatus != 1 && progressStatus != 2 && progressStatus != 5)) {
						envIndex = i;
						break;
					}
				}
			}
		}
		
		try {
			saveStateToFile();
		} catch (Exception e) {
			if (e instanceof JSONException)	
				throw new EPOCJSONException(e, 1, SyncSession.class.getName(),"resetEnvIndex");
			else if (EPOCException.isStorageError(e)) {
				throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE,2, SyncSession.class.getName(),"resetEnvIndex");
			} else {
				throw new EPOCException(e,"Error saving sync state file",
						3,
						SyncSession.class.getName(), "resetEnvIndex");
			}
			
		}
	}
	
	/**
	 * Resets only the per-attempt counter and the displayed errors; `retries` stays, so the total
	 * still shows up in the logged metrics.
	 */
	public void resetRetryCount () {
		attemptCount = 0;
		resetErrors();		
	}

	/**
	 * Assigning the type and then reporting means a "storage" or "network" value immediately
	 * updates the user message and saves state.
	 */
	public void setErrorType (String errorType) {
		this.errorType = errorType;
		reportError();
	}

	// Set sync status message based on error type.
	// For unrecoverable errors (e.g. out of disk space).
	public void setError (Throwable error) {
		// The checks run in order and the first match wins. If a message starts with "Empty
		// Resource" it is treated as missing content. Other throwables, including those with a
		// null message, become "unknown".
		if (error!=null) {
			if (EPOCException.isNetworkError(error)) {
				errorType = "network";
			} else if (EPOCException.isStorageError(error)) {
				errorType = "storage";
			} else  if (error instanceof EPOCJSONException) {
				// Data or content exceptions.
				errorType = "parse";
			} else if (error instanceof EPOCSyncException) {
				// Missing content or illegal response template.
				errorType = "contentmissing"; 
			} else if (error.getMessage()==null) {
				errorType = "unknown";
			} else {
				if (error.getMessage().startsWith("Empty Resource")) {
					errorType = "contentmissing"; 
				} else {
					errorType = "unknown";
				}
			}
			errorMessage = error.getMessage();
			try {
				reportError();
			} catch (Exception e) {
				EpocLogger.error(e);
				EpocLogger.error(this, e.getMessage());
			}
		}
	}	
	
	
	public void saveState () throws EPOCException {
		try {
			saveStateToFile();
		} catch (Exception e) {
			throw new EPOCException(e,"Error saving sync state",
					0,
					SyncSession.class.getName(), "saveState");
		}
	}


	public void sendSyncUrls (String syncType) {
		try {
			String conType = Constants.NetworkInfo.getEpocConnectionType();
			String user = Epoc.getAuthCredentials().getUserName();
			
			String urlAppend = "?synctype=" + syncType+
			"&conntype=" + conType +
			"&devicemodel=" + android.os.Build.MODEL +
			"&appvers=" + Epoc.getVersionName() +
			"&syncstate=0" +
			"&user=" + user;
			
			for (EnvironmentDownloadProgress env: this.envDescriptors) {
				String envURL = "epoc://sync/"+env.getEnvironment()+urlAppend;
				Epoc.getInstance().getUrlHandler().handleUrl(envURL); 
			}
		} catch (Exception e) {
			try {
				setError(e);
				EpocLogger.error(this, e.getMessage());
			} catch (Exception e2) {
				EpocLogger.error(this, e2.getMessage());
			}
		}
	}
	
	
	/**
	 * Produces one "discovery" entry with status "0" and an empty error per descriptor. An entry
	 * that fails to build is left out and its error is recorded.
	 */
	public JSONArray discoveryJson () {
		JSONArray envs = new JSONArray();
		for (EnvironmentDownloadProgress env : envDescriptors) {
			try {
				JSONObject envStatus = new JSONObject();
				envStatus.put("name", env.getEnvironment());
				envStatus.put("action", "discovery");
				envStatus.put("status", "0");
				envStatus.put("errmsg", "");
				envs.put(envStatus);
			} catch (JSONException e) {
				EpocLogger.error(e);
				try {
					setError(e);
				} catch (Exception e2) {
					EpocLogger.error(e2);
					EpocLogger.error(this, e.getMessage());
				}
			}
		}
		return envs;
	}
	
	
	/**
	 * Overwrites the background start time. `logSyncStatus` uses this value to split the run into
	 * foreground and background durations.
	 */
	public void setBackground () {
		this.inForeground = false;
		backgroundStartTime = System.currentTimeMillis();
	}
	
	
	public void setPendingEnvIndex (int index) {
		this.pendingEnvIndex = index;
	}
	
	
	public void setUpgradeSync () {
		this.upgradeSync = true;
	}
	
	public void setStorageError () {
		errorType = "storage";
	}
	
	/**
	 * Saving happens for every status except 6, so a completed sync leaves any existing state file
	 * as it was. Entering phase 5 with no selected environment first runs `resetEnvIndex`, which
	 * saves too. Save failures are wrapped in the same way as in `resetEnvIndex`.
	 */
	public void setProgressStatus (int progressStatus) throws EPOCException {
		this.progressStatus = progressStatus;

		if (this.progressStatus==1) {
			this.finishStatus = "started";
		} else if (this.progressStatus==5) {
			if (envIndex < 0) 
				resetEnvIndex();
		} else if (this.progressStatus==6) {
			this.finishStatus = "success";
			finishTime = System.currentTimeMillis();
		} else if (this.progressStatus==5) {
			finishTime = System.currentTimeMillis();
			this.finishStatus = "error";
		}
		if (this.progressStatus != 6) {
			// No state is saved on successful completion.
			try  {
				saveStateToFile();
			} catch (Exception e) {
				if (e instanceof JSONException)		
					throw new EPOCJSONException(e, 1, SyncSession.class.getName(),"setProgressStatus");
				 else if (EPOCException.isStorageError(e)) {
					throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE,2, SyncSession.class.getName(),"setProgressStatus");
				} else {
					throw new EPOCException(e,"Error saving sync state file",
							3,
							SyncSession.class.getName(), "setProgressStatus");
				}
			}
		}
	}
	
	
	public void setSessionToken (String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	
	/**
	 * For types 0 and 1 it flags the sync as started in settings, and a user-invoked run also
	 * resets the sync prompt time to 0.
	 */
	public void markStarted () {
		started = true;
		
		if(this.updateType == 1 || this.updateType == 0) {
			Epoc.getInstance().getSettings().setSyncStarted(true);
			
			if (userInvoked) {
				Epoc.getInstance().getSettings().setSyncPromptTime(0);
			}
		}
	}
	
	
	public void setUserInvoked(boolean isUserInvoked) {
		this.userInvoked = isUserInvoked;
	}

	
	/**
	 * A storage error during phase 5 keeps the state file so the run can resume. Any other cancel
	 * maps the status into the 20s (3 becomes 23, and 25 stays 25), marks it "userCanceled" and
	 * deletes the file. In both cases metrics are then logged once.
	 */
	public void cancel () {
		if (progressStatus == 5 && errorType!=null && errorType.equals("storage")) {
			try {
				saveState();
			} catch (Exception ignore) {
				EpocLogger.error(ignore);
			}
		} else {
			this.progressStatus = (this.progressStatus % 20) + 20;
			this.finishStatus = "userCanceled";
			deleteStateFile();
		}
		logSyncStatus();
	}
	
	
	public void clearState () {
		SyncSession.deleteStateFile();
	}
	
	/**
	 * Only on a fresh session, it appends descriptors for environments of this update type that
	 * have none yet, then rebuilds the names from the descriptors. For example, descriptors [a, b]
	 * with list [a, b, c] add c, and `envCount` becomes 3.
	 */
	public boolean addNewEnvs () {
		boolean addedNewEnv = false;
		ArrayList<String> syncEnvs = DataUpdateManager.getEnvironmentListFromDataUpdateType(this.getUpdateType()); // Get all of the envs.
		// Remove envs that already have a descriptor.
		// Don't remove or replace list of existing environments on restarts.
		if (restartCount==0) {
			for (EnvironmentDownloadProgress env : envDescriptors) {
				syncEnvs.remove(env.getEnvironment());
			}
			for (String envName : syncEnvs) {
				envDescriptors.add(new EnvironmentDownloadProgress(envName));
				addedNewEnv = true;
			}

			this.envCount = this.envDescriptors.size();
			this.populateEnvNames();
		}
		return addedNewEnv;

	}
	

	public void addBytesRead (long timeRead, int bytesRead) {
		if (progressStatus == 1) {
			this.discoveryTime += timeRead;
			this.discoveryRead += bytesRead;
		} else if (progressStatus > 1) {
			this.readTime += timeRead;
			this.bytesRead += bytesRead;
		}
	}
	

	/**
	 * Moves the doc alerts environment from "da" to "dav2" in three places: the helper table, the
	 * name list and the descriptors. A session restored from file already carries migrated names,
	 * so nothing is done when `restartCount` is above zero.
	 */
	public void fixDocAlertsEnv () {
		// Migrate from 'da' to 'dav2'; skipped on restarts.
		if (restartCount>0)
			return;
		
		/*
		 * 1.) The Hashtable.
		 */
		// Replace a static Hashtable entry with the new Hashtable entry.
		DocAlertsEnvironmentUpdateHelper strtHlpr = (DocAlertsEnvironmentUpdateHelper) this.envHelpers.get("da");
		if (strtHlpr != null) {
			this.envHelpers.remove("da");
			// The "da" helper's state is not carried over; "dav2" gets a newly constructed helper.
			DocAlertsEnvironmentUpdateHelper fSHelper = new DocAlertsEnvironmentUpdateHelper("dav2",false);
			this.envHelpers.put("dav2", fSHelper);
			
			EpocLogger.info(this,">> Fixed up: Replace 'da' with 'dav2' in DocAlertsEnvironmentUpdateHelper Hashtable.");
		}
		
		// Remove or replace the 'da' entry in the ArrayList.
		boolean dav2Found = this.envNames.contains("dav2");
		for (int i = 0; i < envNames.size(); i ++) {
			String s_i = envNames.get(i);
			if (s_i.compareToIgnoreCase("da") == 0) {
				if (dav2Found) {
					EpocLogger.info(this,">> Remove 'da' entry from the environment ArrayList<String>.");
					envNames.remove("da");
				} else {
					EpocLogger.info(this,">> Replace 'da' entry with 'dav2' in the environment ArrayList<String>.");
					envNames.set(i, "dav2");
				}
			}
		} 
		
		/*
		 * 2.) The descriptors.
		 */
		int daIndx = -1;
		int dv2Indx = -1;
		// Records the positions of "da" and "dav2" descriptors, matched case-insensitively, so the
		// decision below can check both at once.
		for (int i = 0; i < this.envDescriptors.size(); i ++) {
			EnvironmentDownloadProgress env_i = (EnvironmentDownloadProgress) envDescriptors.get(i);
			if (env_i.getEnvironment().equalsIgnoreCase("da")) {
				daIndx = i;
			} else if (env_i.getEnvironment().equalsIgnoreCase("dav2")) {
				dv2Indx = i;
			}
		} 
		// Remove or replace the 'da' descriptor entry.
		if (daIndx >= 0) {
			if (dv2Indx >= 0) {
				// Remove the 'da' descriptor because 'dav2' is already in the array.
				envDescriptors.remove(daIndx);
			} else {
				// Replace the 'da' entry with 'dav2'.
				envDescriptors.set(daIndx, new EnvironmentDownloadProgress("dav2"));
			}
		} else if (dv2Indx < 0) {
			// Finally, if the array contains neither 'da', nor 'dav2' then add the 'dav2' entry.
			this.envDescriptors.add(new EnvironmentDownloadProgress("dav2"));
		}
	}
	
	
	/**
	 * Returns true at the first environment whose helper requests a forced update; names without a
	 * helper are ignored.
	 */
	public boolean hasForcedUpdate () {
		// Should the update be forced?
		if(envNames != null) {
			for(String envName : envNames) {
				GenericEnvironmentUpdateHelper helper = this.getEnvHelper(envName);
				
				if(helper != null) {
					if(true == helper.isForceUpdate()) {
						EpocLogger.debug("Environment " + envName + " requests a forced update.");
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public String currentEnvName () {
		if (envNames!=null && envIndex>=0 && envIndex<envNames.size()) {
			return envNames.get(envIndex);
		}

		return null;
	}
	
	
	/**
	 * Matching is case-insensitive and the first descriptor found wins; null means the name has no
	 * descriptor.
	 */
	public EnvironmentDownloadProgress findEnv (String envName) {
		for (EnvironmentDownloadProgress descriptor : envDescriptors) {
			if (descriptor.getEnvironment().equalsIgnoreCase(envName)) {
				return descriptor;
			}
		}
		return null;
	}
	
	
	public ArrayList<String> getEnvNames () {
		return envNames;
	}
	
	public GenericEnvironmentUpdateHelper getEnvHelper (String envName) {
		if (envHelpers!=null) {
			return envHelpers.get(envName);
		} else {
			return null;
		}
	}
	
	public boolean isUpgradeSync () {
		return upgradeSync;
	}
	
	public int getProgressStatus () {
		return progressStatus;
	}
	
	public int getAttemptCount () {
		return attemptCount;
	}
	
	public int getScheduleType () {
		return scheduleType;
	}
	
	public String getSessionToken () {
		return sessionToken;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Discovery counts for 30% and downloads for 70%. With two environments at 100% and 50%,
	 * discovery gives 75 × 0.3 = 22.5. If the units are 30 out of a weighted total of 100,
	 * downloads give 21, so the result is 43. When the download share exceeds 70, the plain
	 * average percentage is returned instead.
	 */
	public int computeProgress () {
		float discoveryEnvProgress = 0.0f;
		float totalProgress = 0.0f;
		float totalWeight = 0.0f;
		float totalUnits = 0;
		for (EnvironmentDownloadProgress env : envDescriptors) {
			totalUnits += env.computeProgressUnits(env.getWeightedTotal());
			totalWeight += env.getWeightedTotal();
			
			discoveryEnvProgress += env.getProgressPercent();
		}
		float discoveryProgress = (discoveryEnvProgress/envCount)*0.3f;
		if (totalWeight>0)
			totalProgress = (70.0f*totalUnits)/totalWeight;
		if (totalProgress>70.0f)
			return (int)(discoveryEnvProgress/envCount);
		else
			return (int)(discoveryProgress+totalProgress);
	}
	
	public int getUpdateType () {
		return updateType;
	}
	
	public boolean isUserInvoked () {
		return userInvoked;
	}
	
	/**
	 * True only when an environment after the current index still needs work in the current phase.
	 */
	public boolean hasNextEnv () {
		return findNextEnvIndex()>=0;
	}
	
	// Reset the stored status of each env name to "0".
	public void clearEnvStatus () {
		for (String envName : envNames) {
			Epoc.getInstance().getSettings().setEnvStatus(envName, "0", true);
		}
	}
	
	public boolean isBackgroundUpdate () {
		return this.updateType == 0;
	}
	

	/**
	 * Builds the metrics map only once per session. `finishTime` is set when status 6 is recorded;
	 * while it is zero, both durations stay 0. Example: start at 0, background at 30 000 ms and
	 * finish at 90 000 ms report 30 s foreground and 60 s background.
	 */
	public void logSyncStatus () {
		if (!statsLogged) {
			Map <String, Object> metrics = new HashMap<String, Object>();
			
			// We need to track both foreground time and background time separately.
			float secondsSyncing = 0;
			if(finishTime != 0 && foregroundStartTime != 0) {
				if(backgroundStartTime > 0) {
					secondsSyncing = (backgroundStartTime - startTime) / 1000f;
				} else {
					secondsSyncing = (finishTime - startTime) / 1000f;
				}
			}
			metrics.put("syncDuration", secondsSyncing);	
			float secondsSyncingBackground = 0;
			if(backgroundStartTime != 0 && finishTime != 0) {
				secondsSyncingBackground = (finishTime - backgroundStartTime) / 1000f;
			}
			metrics.put("syncDurationBackground", secondsSyncingBackground);
			
			metrics.put("syncSchedule", scheduleType);
			metrics.put("syncSessionToken", sessionToken);
			metrics.put("syncType", updateType);
			metrics.put("networkRetries", retries);
			
			String downloadSpeed = "";
			if (readTime>0 && bytesRead>0) {
				// Bytes per second. For example, 500 000 bytes over 2 000 ms gives 250000.000000.
				downloadSpeed = String.format("%f", (bytesRead/(readTime/1000f)));
			}
			metrics.put("downloadSpeed", downloadSpeed);
			metrics.put("downloadSize", bytesRead);
			
			
			String discoverySpeed = "";
			if (discoveryTime>0 && discoveryRead>0) {
				discoverySpeed = String.format("%f",(discoveryRead/(discoveryTime/1000f)));
			}
			metrics.put("discoverySpeed", discoverySpeed);
			metrics.put("discoverySize", discoveryRead);
			
			// Handle user-invoked termination during background sync.
			if (finishStatus == "userCanceled" && (errorMessage!=null || errorType!=null) ){
				finishStatus = "error";	
			}
			
			metrics.put("syncStatus", finishStatus);
			if (finishStatus == "error") {
				metrics.put("syncErrorText", errorMessage==null?"":errorMessage);
				metrics.put("syncErrorType", errorType==null?"":errorType); 
			}
			metrics.put("sync_Restarts", restartCount);
			metrics.put("sync_Ver", "3.0");
			metrics.put("deviceMachine", android.os.Build.MODEL);
			
			EpocLogger.debug("******************syncStatus logged********************");
			EpocLogger.debug(metrics.toString());
			
			statsLogged = true;
			
		}
	}

	/**
	 * Moves to the next environment that still needs work and saves even when none is left; in
	 * that case `envIndex` becomes -1 and the method returns false. An empty name list returns
	 * false without saving.
	 */
	public boolean advanceEnv () throws EPOCException {
		boolean success = false;
		if (this.envNames!=null && this.envNames.size()>0) {
			envIndex = findNextEnvIndex();
			if (envIndex>=0) {
				success = true;
			}
			try  {
				saveStateToFile();
			} catch (Exception e) {
				if (e instanceof JSONException)	
				
					throw new EPOCJSONException(e, 1, SyncSession.class.getName(),"nextEnv");
				
				else if (EPOCException.isStorageError(e)) {
					throw new EPOCStorageException(ErrorMessage.ERROR_OUT_OF_DISK_SPACE,2, SyncSession.class.getName(),"nextEnv");
				} else {
					throw new EPOCException(e,"Error saving sync state file",
							3,
							SyncSession.class.getName(), "nextEnv");
				}

			}
		}
		return success;
	}

	
	

	

	
}
