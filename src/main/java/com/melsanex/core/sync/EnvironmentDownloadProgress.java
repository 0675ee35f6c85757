/*
 * Tracks one environment's sync progress and turns it into a percentage. It counts dirty items
 * loaded and failed, tracks file downloads by count and by the current file's percent, and keeps a
 * state code. getProgressPercent maps state codes 1, 2, 3 and 6 to fixed or computed values. In
 * state 2 it blends file progress and item progress with weights set per environment. saveState
 * and restoreState write these counters to JSON and read them back; fileWeight is not stored and
 * is derived again from filesToDownload.
 */
package com.melsanex.core.sync;

import com.melsanex.logging.EpocLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentDownloadProgress {
	
	private final String totalKey = "totaldirty";
	private final String loadedKey = "loadeddirty";
	private final String failedKey = "faileddirty";
	private final String percentKey = "downloadfilepercent";
	private final String itemWeightKey = "dlistitemweight";
	private final String filesToDownloadKey = "filestodownload";
	private final String filesDownloadedKey = "filesdownloaded";
	private final String stateKey = "state";

	private int totalDirty;
	private int loadedDirty;
	private int failedDirty;
	private int state = 0;
	private int downloadPercent = -1;
	private int itemWeight = 1;
	private int filesToDownload = -1;
	private int filesDownloaded = 0;
	private String environment;

	/**
	 * Share of the file percent that one file is worth, 100 / filesToDownload; it is set only by
	 * setFilesToDownload and restoreState.
	 */
	private float fileWeight = 0f;

	private float percentWeight = 0.25f;
	private float loadWeight = 0.75f;

	public EnvironmentDownloadProgress(String env) {

		this.environment = env;

		applyEnvironmentDefaults();

	}

	/**
	 * For example, with 4 files the weight is 25, and 2 finished files plus 40% of the next give
	 * 2*25 + 25*40/100 = 60. It returns 100 as soon as the finished count equals the expected
	 * count.
	 */
	private float computeFilePercent() {

		float filePercent = 0;

		if (filesDownloaded == 0 && downloadPercent == 0) {
			return 0.0f;
		} else if (filesDownloaded == filesToDownload) {
			return 100.0f;
		} else {

			if (filesDownloaded > 0) {
				filePercent += filesDownloaded * fileWeight;
			}

			filePercent += (fileWeight * downloadPercent / 100.0f);

		}

		return filePercent;
	}

	/**
	 * Failed items count as done. For example, 2 loaded and 1 failed out of 12 gives 0.25; a total
	 * of 0 gives 0 instead of dividing by zero.
	 */
	private float computeLoadedRatio() {

		if (loadedDirty + failedDirty == 0) {
			return 0.0f;
		}

		
		if (totalDirty == 0) {
			return 0.0f;
		}
		
		return (loadedDirty + failedDirty) / (float) totalDirty;
	}

	/**
	 * Failed items count toward finishing. A total of 0 goes on to state 6, so getProgressPercent
	 * shows 100 at once.
	 */
	private void checkFinished() {
		// check for finish condition
		if (loadedDirty + failedDirty >= totalDirty) {
			state = 3;
			// if failed early, set environment to failure here
			if (totalDirty == 0) {
				markFailed();
			}
		}
	}

	/**
	 * Overrides the weights only for "dx" and "dictionary"; because restoreState calls it too,
	 * saved item weights for those environments are replaced.
	 */
	private void applyEnvironmentDefaults() {
		// default weights for env

		if (environment.equals("dx")) {
			itemWeight = 6;
		} else if (environment.equals("dictionary")) {
			percentWeight = 0.80f;
			loadWeight = 0.20f;
			itemWeight = 25;
		}

	}

	public void incrementFailed() {
		failedDirty++;
		checkFinished();
	}

	public void incrementLoaded() {
		loadedDirty++;
		checkFinished();
	}

	public String getEnvironment() {
		return environment;
	}

	/**
	 * Each part is cut to an int on its own. With the default weights, 90, a file percent of 60
	 * and a ratio of 0.25, this gives (int) 13.5 + (int) 16.875 = 29. Without files to download,
	 * only the item ratio is used.
	 */
	public int computeProgressUnits(float percent) {
		int progressValue = 0;

		if (filesToDownload > 0) {
			progressValue += (int) (percentWeight * percent
					* computeFilePercent() / 100.0f);
			progressValue += (int) (loadWeight * percent * computeLoadedRatio());
		} else {
			progressValue += (int) (percent * computeLoadedRatio());
		}

		return progressValue;
	}

	public int getProgressPercent() {

		int progressValue = 0;

		// States without a case, including 4 set by markDownloading, show 0.
		switch (state) {

		case 1:
			progressValue = 5;
			break;
		case 2:
			progressValue += 5;
			progressValue += computeProgressUnits(90.0f);
			break;
		case 3:
			progressValue = 95;
			break;
		case 6:
			progressValue = 100;
			break;
		default:
			progressValue = 0;

		}

		return progressValue;

	}

	public int getState() {
		return state;
	}

	public int getWeightedTotal() {
		return totalDirty * itemWeight;
	}

	public void restoreState(JSONObject obj) throws JSONException {

		state = obj.getInt(stateKey);
		totalDirty = obj.getInt(totalKey);
		loadedDirty = obj.getInt(loadedKey);
		failedDirty = obj.getInt(failedKey);
		downloadPercent = obj.getInt(percentKey);
		itemWeight = obj.getInt(itemWeightKey);
		filesToDownload = obj.getInt(filesToDownloadKey);
		filesDownloaded = obj.getInt(filesDownloadedKey);

		applyEnvironmentDefaults();

		// Float division, so a file count of 0 gives Infinity instead of throwing.
		fileWeight = (100f) / filesToDownload;

	}

	public void saveState(JSONObject result) throws JSONException {
		result.put(stateKey, state);
		result.put(totalKey, totalDirty);
		result.put(loadedKey, loadedDirty);
		result.put(failedKey, failedDirty);
		result.put(percentKey, downloadPercent);
		result.put(itemWeightKey, itemWeight);
		result.put(filesToDownloadKey, filesToDownload);
		result.put(filesDownloadedKey, filesDownloaded);

	}

	/**
	 * Reaching 100 counts one more finished file, never more than expected, and starts the next
	 * file at 0.
	 */
	public void setDownloadPercent(int percent) {
		downloadPercent = percent;

		if (downloadPercent == 100) {
			downloadPercent = 0;
			if (filesDownloaded < filesToDownload) {
				filesDownloaded += 1;
			}
		}
	}

	public void setFilesToDownload(int fileCount) {
		filesToDownload = fileCount;
		fileWeight = (100.0f) / filesToDownload;
		// reset download percent
		downloadPercent = 0;
		EpocLogger.debug("### files to download: env: " + environment
				+ " count: " + filesToDownload);
	}

	public void setTotalDirty(int totalDirty) {
		this.totalDirty = totalDirty;
		// Resets the loaded count but leaves the failed count as it was, then checks at once for
		// finishing, so a total of 0 ends in state 6.
		loadedDirty = 0;
		state = 2;

		checkFinished();
	}

	public void markFailed() {
		state = 6;
	}

	public void markDownloading() {
		state = 4;
	}

	@Override
	public String toString() {

		return "-" + environment + "(" + state + ") - " + loadedDirty + " / "
				+ totalDirty + " - w:" + itemWeight;
	}

}
