package com.melsanex.epocutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers for the app's data, database and cache folders.
 */
public class EPOCFileUtils {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The whole file as UTF-8 text: empty when there is no such file (a setting file not yet
	 * written, as StartupHandler reads the database location on a first start), null when it
	 * cannot be read.
	 */
	public static String readFileToString(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The whole file's bytes, or null when it cannot be read.
	 */
	public static byte[] readFileToByteArray(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	public static void saveStringToFile(String path, String data) throws IOException {
		saveBinaryDataToFile(path, data.getBytes(StandardCharsets.UTF_8));
	}

	public static void saveBinaryDataToFile(String path, byte[] data) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Total size in bytes of the files under dir.
	 */
	public static long sizeOfDirectory(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? sizeOfDirectory(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * Deletes dir and everything in it.
	 */
	public static void deleteDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else if (!f.delete()) {
					throw new IOException("Unable to delete file: " + f);
				}
			}
		}
		if (dir.exists() && !dir.delete()) {
			throw new IOException("Unable to delete directory: " + dir);
		}
	}

	/**
	 * deleteDirectory for callers that catch nothing: a file that can't be deleted is logged and
	 * what remains is left in place.
	 */
	public static void removeDirectory(File dir) {
		try {
			deleteDirectory(dir);
		} catch (IOException e) {
			EPOCLogger.e("Unable to remove " + dir, e);
		}
	}

	/**
	 * Deletes the file if there is one; IOException when it is there but can't be deleted.
	 */
	public static void deleteFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists() && !file.delete()) {
			throw new IOException("Unable to delete file: " + file);
		}
	}
}
