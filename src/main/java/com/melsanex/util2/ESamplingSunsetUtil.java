/*
 * Removes eSampling data: the eSampling.db file when the storage manager knows that database,
 * otherwise the eSampling folder under the commercial media path.
 */
package com.melsanex.util2;

import com.melsanex.Epoc;
import com.melsanex.commercial.marketing.CommercialPaths;
import com.melsanex.core.StorageManager;
import com.melsanex.logging.EpocLogger;

import java.io.File;
import java.io.IOException;

public class ESamplingSunsetUtil {

	public static void deleteESamplingFiles() throws IOException {

		StorageManager manager = Epoc.getInstance().getStorageManager();
		if (manager.hasDatabaseNamed("eSampling.db")) {
			// Only the directory branch is wrapped in try, so anything thrown here reaches the
			// caller.
			com.melsanex.epocweb.FileUtils.deleteFilePath(manager
					.getDbLocation() + "/eSampling.db");
		} else {
			// For example a commercialUrl of "m" gives "m/eSampling".
			String path = CommercialPaths.commercialUrl + "/"
					+ "eSampling";

			try {
				File directory = new File(path);
				com.melsanex.epocweb.FileUtils.deleteDirectory(directory);
			} catch (Exception e) {
				EpocLogger.error("ESamplingSunsetUtil",
						"deleteESamplingFilesOnDevice(): " + e.getMessage());
			}
		}
	}
}
