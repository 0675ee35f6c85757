/*
 * Deletes this device's local eSampling data. If the storage handler reports the eSampling
 * database in memory storage, only the eSampling.db file under the current database path is
 * removed. Otherwise the whole eSampling folder under the commercial SD-card path is deleted.
 */
package com.melsanex.commercial.util;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.epocutil.EPOCFileUtils;

import java.io.File;
import java.io.IOException;

public class ESamplingSunsetUtil {
	public final static String URI_ESAMPLING = "epoc://esampling";
	public final static String ENV_ESAMPLING = "esampling";
	private final static String SAMPLING_DB_NAME = "eSampling.db";
	private final static String SAMPLING_DATA_ROOT = "eSampling";

	/**
	 * Any IOException from the file utilities goes straight to the caller; nothing here catches or
	 * retries it.
	 */
	public static void deleteESamplingFilesOnDevice() throws IOException {
		if (Epoc.getInstance().getStorageHandler().hasDatabaseOnMemory(SAMPLING_DB_NAME)) {
			String eSamplingDatabasePathName = Epoc.getInstance().getStorageHandler().getCurrentDatabasePath() + "/" + SAMPLING_DB_NAME;
			EPOCFileUtils.deleteFile(eSamplingDatabasePathName);
		} else {
			String eSamplingDatabasePathName = CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + SAMPLING_DATA_ROOT;
			EPOCFileUtils.deleteDirectory(new File(eSamplingDatabasePathName));
		}
	}
}
