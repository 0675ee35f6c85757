/*
 * Tracks the update progress of one environment as a numeric state plus counters for dirty list
 * items and file downloads, and turns them into a 0–100 percentage. Callers set the file count and
 * the item total, then report per-file percentages and each item's load or failure.
 * checkDirtyListLoadState moves the state to 3 once all items are reported, or to 6 when there
 * were none. saveState and restoreFromState round-trip the counters through JSON, while the
 * weights and percentPerFile are rebuilt from the environment and the file count.
 */
package com.melsanex.core.update;

import com.melsanex.epocutil.EPOCLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentUpdateDescriptor {

	// Variables defining status of the state
	private int state = 0;
	private int totalDirtyListItems;
	private int loadedDirtyListItems;
	private int failedDirtyListItems;

	/**
	 * -1 until set; setFilesToDownload resets it to 0.
	 */
	private int downloadFilePercentage = -1;
	private int dirtyListItemWeight = 1;
	/**
	 * -1 until setFilesToDownload is called, and progress then counts item processing only.
	 */
	private int filestodownload = -1;
	private int filesdownloaded = 0;
	private float percentPerFile = 0;
	/**
	 * These split item-phase progress between downloading and processing, and every setting of
	 * them sums to 1.
	 */
	private float downloadWeight = 0.25f;
	private float processWeight = 0.75f;

	// Variables used for persisting the state data
	private final String JSON_TOTAL_DIRTY = "totaldirty";
	private final String JSON_LOADED_DIRTY = "loadeddirty";
	private final String JSON_FAILED_DIRTY = "faileddirty";
	private final String JSON_DOWNLOAD_FILEPERCENT = "downloadfilepercent";
	private final String JSON_DLIST_ITEMWEIGHT = "dlistitemweight";
	private final String JSON_FILES_TODOWNLOAD = "filestodownload";
	private final String JSON_FILES_DOWNLOADED = "filesdownloaded";
	private final String JSON_STATE = "state";

	private String environment;

	public EnvironmentUpdateDescriptor(String environment) {
		this.environment = environment;
		setDirtyListItemWeight();
	}

	public void saveState(JSONObject stateObj) throws JSONException {
		stateObj.put(JSON_STATE, state);
		stateObj.put(JSON_TOTAL_DIRTY, totalDirtyListItems);
		stateObj.put(JSON_LOADED_DIRTY, loadedDirtyListItems);
		stateObj.put(JSON_FAILED_DIRTY, failedDirtyListItems);
		stateObj.put(JSON_DOWNLOAD_FILEPERCENT, downloadFilePercentage);
		stateObj.put(JSON_DLIST_ITEMWEIGHT, dirtyListItemWeight);
		stateObj.put(JSON_FILES_TODOWNLOAD, filestodownload);
		stateObj.put(JSON_FILES_DOWNLOADED, filesdownloaded);
	}
	
	public void restoreFromState(JSONObject stateObj) throws JSONException {
		state = stateObj.getInt(JSON_STATE);
		totalDirtyListItems = stateObj.getInt(JSON_TOTAL_DIRTY);
		loadedDirtyListItems = stateObj.getInt(JSON_LOADED_DIRTY);
		failedDirtyListItems = stateObj.getInt(JSON_FAILED_DIRTY);
		downloadFilePercentage = stateObj.getInt(JSON_DOWNLOAD_FILEPERCENT);
		dirtyListItemWeight = stateObj.getInt(JSON_DLIST_ITEMWEIGHT);
		filestodownload = stateObj.getInt(JSON_FILES_TODOWNLOAD);
		filesdownloaded = stateObj.getInt(JSON_FILES_DOWNLOADED);
		// The weights are recomputed from the environment, overriding the restored item weight for
		// "dx", "dictionary" and "coder". percentPerFile is not persisted, so it is derived again
		// here.
		setDirtyListItemWeight();
		percentPerFile = 100.0f/filestodownload;
	}
	
	private void setDirtyListItemWeight() {
		if (environment.equals("dx")) {
			dirtyListItemWeight = 6;
		} else if (environment.equals("dictionary") || environment.equals("coder")) {
			downloadWeight = 0.8f;
			processWeight = 0.2f;
			dirtyListItemWeight = 25;
		}
	}

	
	public void setDownloadFilePercentage(int downloadFilePercentage) {
		this.downloadFilePercentage = downloadFilePercentage;
		// A value of 100 marks a file finished: the per-file value resets to 0 and filesdownloaded
		// counts the file, capped at filestodownload.
		if (this.downloadFilePercentage == 100) {
			this.downloadFilePercentage = 0;
			if (filesdownloaded < filestodownload) filesdownloaded++;
		}
	}

	public String getEnvironment() {
		return environment;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * For example, 10 items in "dx" count as 60.
	 */
	public int getWeightedTotalDirtyListItems() {
		return totalDirtyListItems * dirtyListItemWeight;
	}

	public int getTotalDirtyListItems() {
		return totalDirtyListItems;
	}

	public int getProgressPercentage() {
		int percentage = 0;
		// States with no case here, including 4 from updatesReady, report 0.
		switch (state) {
		case 1 :
			percentage = 5;
			break;
		case 2 : 
			// This maps item progress into the range 5–95. For example, half the items processed
			// with no files gives 5 + 45 = 50.
			percentage = 5 + getItemsUpdateProgressValue(90);
			break;
		case 3 :
			percentage = 95;
			break;
		case 6 :
			percentage = 100;
			break;
		}
		return percentage;
	}

	public int getItemsUpdateProgressValue(float factor) {
		// with files to download, progress is split between downloading and processing by their weights
		return filestodownload > 0 ?(int)(downloadWeight * factor * calcDownloadPercentage()/100) + (int)(processWeight * factor * calcItemsProcessed()) : (int)(calcItemsProcessed()*factor);
	}
	
	private float calcItemsProcessed() {
		float completion = 0;
		// Failed items count as processed, and a total of zero gives 0 instead of a division.
		if ((loadedDirtyListItems + failedDirtyListItems != 0) && (totalDirtyListItems != 0)) completion = ((float)(loadedDirtyListItems + failedDirtyListItems))/totalDirtyListItems;
		return completion;
	}
	
	
	private float calcDownloadPercentage() {
		if (filesdownloaded == 0 && downloadFilePercentage == 0) {
			return 0;
		} else {
			if (filesdownloaded == filestodownload) {
				return 100;
			}
		}
		float percentage = 0;
		if (filesdownloaded > 0) {
			// For example, with 4 files percentPerFile is 25; one finished file and the current
			// file at 40 give 25 + 10 = 35.
			percentage += filesdownloaded*percentPerFile;
		}
		percentage += percentPerFile * downloadFilePercentage /100;
		return percentage;
	}
	
	public int getFailedDirtyListItems() {
		return failedDirtyListItems;
	}

	public int getLoadedDirtyListItems() {
		return loadedDirtyListItems;
	}
	
	
	public void setTotalDirtyListItems (int dirtylistCount) {
		totalDirtyListItems = dirtylistCount;
		// Only the loaded count is reset; failed items already counted stay.
		loadedDirtyListItems = 0;
		state = 2;
		// The check runs at once, so a total of 0 goes straight to state 6.
		checkDirtyListLoadState();
	}

	public void setFilesToDownload(int count) {
		filestodownload = count;
		this.percentPerFile = 100.0f/filestodownload;
		this.downloadFilePercentage = 0;
		EPOCLogger.d("### files to download: env: "+environment+" count: "+filestodownload);
	}
	
	public void dirtyListItemLoaded() {
		loadedDirtyListItems++;
		checkDirtyListLoadState();
	}

	public void dirtyListItemLoadFailed() {
		failedDirtyListItems++;
		checkDirtyListLoadState();
	}
	
	private void checkDirtyListLoadState() {
		// ">=" also completes the phase when reports exceed the total.
		if (loadedDirtyListItems + failedDirtyListItems >= totalDirtyListItems) {
			// all dirtylist items for this environment reported as completed
			state = 3;
			// in the case no dirty list item was present on the env then quit
			if (totalDirtyListItems == 0) {
				updateCompleted();
			}
		}
	}

	public void updatesReady() {
		state = 4;
	}

	
	public void updateCompleted() {
		state = 6;
	}

	@Override
	public String toString() {
		return "-"+environment+"("+state+") - "+loadedDirtyListItems + " / "+totalDirtyListItems+ " - w:"+dirtyListItemWeight; 
	}



}
