/*
 * Small helpers for creating a .nomedia marker file and testing strings for null or empty.
 */
package com.melsanex.util2;

import java.io.File;

public class CommercialFileUtils {
	public static boolean createNoMediaFile(String mediaFilePath)
			throws Exception {
		if (mediaFilePath == null)
			return false;

		File noMediaFile = new File(mediaFilePath);

		// An existing file counts as success; otherwise createNewFile's result is returned and its
		// exceptions propagate.
		return !noMediaFile.exists() ? noMediaFile.createNewFile() : true;

	}
	
	public static boolean isNullOrEmpty(String input){
		return input == null || input.length() == 0;
	}
}
