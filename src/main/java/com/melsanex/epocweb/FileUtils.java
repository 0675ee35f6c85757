package com.melsanex.epocweb;

import android.app.Activity;

import com.melsanex.logging.EpocLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	/**
	 * <p>
	 * Utility method that will ensure that the contents of a directory have
	 * been deleted and throw exceptions if any occur.
	 * </p>
	 * <p>
	 * <h4>Inputs:</h4>
	 * <ul>
	 * <li>dir - the directory from which to delete the contents</li>
	 * </ul>
	 * </p>
	 * <p>
	 * <h4>Outputs:</h4>
	 * <ul>
	 * <li>None returned</li>
	 * </ul>
	 * <p>
	 * <h4>Exceptions Thrown:</h4>
	 * <ul>
	 * <li>FileNotFoundException - if one of the files to delete is not
	 * found.</li>
	 * <li>IllegalArgumentException - (not checked) if the passed parameter
	 * does not exist or is not a directory</li>
	 * <li>IOException - if any of the files cannot be deleted</li>
	 * </ul>
	 * 
	 * @param dir
	 *            directory to ensure empty
	 */
	public static void deleteDirectoryContents(File dir) throws FileNotFoundException, IllegalArgumentException, IOException {

		if (!dir.exists()) {
			throw new IllegalArgumentException(dir + " does not exist");
		}

		if (!dir.isDirectory()) {
			throw new IllegalArgumentException(dir + " is not a directory");
		}

		File[] files = dir.listFiles();

		IOException exceptionToThrow = null;
		IllegalArgumentException ilEx = null;

		// Every entry is attempted even after a failure. Only the last IOException and the last
		// IllegalArgumentException are kept, and the IOException is thrown first if both occurred.
		for (int i = 0; i < files.length; i++) {
			File currFile = files[i];
			try {

				// Subdirectories recurse through deleteAny and deleteDirectory.
				deleteAny(currFile);

			} catch (IOException ioEx) {
				exceptionToThrow = ioEx;
			} catch (IllegalArgumentException ill) {
				ilEx = ill;
			}

		}

		if (exceptionToThrow != null) {
			throw exceptionToThrow;
		}
		if (ilEx != null) {
			throw ilEx;
		}

	}

	/**
	 * Copies in 8192-byte chunks. FileOutputStream creates or truncates outName. Returns true on
	 * completion and otherwise throws.
	 */
	public static boolean copyFile(String inName, String outName) throws Exception {
		File nameTest = new File(inName);
		if (!nameTest.exists()) {
			throw new FileNotFoundException(inName);
		}
		FileInputStream sc = new FileInputStream(inName);
		try {
			FileOutputStream ros = new FileOutputStream(outName);
			try {
				int xc = 0;
				byte[] bites = new byte[8192];

				while ((xc = sc.read(bites)) != -1) {
					ros.write(bites, 0, xc);
				}
				ros.flush();
			} finally {
				ros.close();
			}
		} finally {
			sc.close();
		}

		return true;

	}

	/**
	 * <p>
	 * Utility method that will delete a directory and all it's contents,
	 * throwing any exceptions that occur. Any exception that occurs while
	 * deleting the contents of this directory results in the exception being
	 * thrown and the directory itself not being deleted.
	 * </p>
	 * <p>
	 * <h4>Inputs:</h4>
	 * <ul>
	 * <li>dir - directory to be deleted</li>
	 * </ul>
	 * </p>
	 * <p>
	 * <h4>Outputs:</h4>
	 * <ul>
	 * <li>None returned</li>
	 * </ul>
	 * <p>
	 * <h4>Exceptions Thrown:</h4>
	 * <ul>
	 * <li>FileNotFoundException - one of the contents of the directory was
	 * not found while deleting it.</li>
	 * <li>IllegalArgumentException - the passed parameter is not a valid
	 * directory</li>
	 * <li>IOException - could not delete the directory or one of it's
	 * contents</li>
	 * </ul>
	 * 
	 * @param dir
	 *            directory to deleted
	 */
	public static void deleteDirectory(File dir) throws FileNotFoundException, IllegalArgumentException, IOException {

		// A missing directory counts as already deleted, whereas deleteDirectoryContents throws
		// for it.
		if (!dir.exists()) {
			return;
		}

		deleteDirectoryContents(dir);

		// Reached only when every entry was removed, because any error above propagates first.
		if (!dir.delete()) {
			throw new IOException("Unable to delete directory " + dir + ".");
		}

	}

	/**
	 * Utility method that will delete a single file, throwing any exception
	 * that occurs.
	 * 
	 * @param file
	 *            file to delete
	 */
	public static void deleteFile(File file) throws IOException {
		// The directory check comes first, so a directory path fails with IllegalArgumentException
		// before any delete is tried.
		if (file.isDirectory()) {
			throw new IllegalArgumentException(file + " is a directory.");
		}
		if (!file.exists()) {
			throw new FileNotFoundException("File does not exist: " + file);
		}
		if (!file.delete()) {
			throw new IOException("Unable to delete file: " + file);
		}
	}

	/**
	 * Utility method that will delete a single file, throwing any exception
	 * that occurs.
	 * 
	 * @param path
	 *            path of the file to delete
	 */
	public static void deleteFilePath(String path) throws IOException {
		deleteFile(new File(path));
	}

	/**
	 * Utility method that will delete a filtered list of files in a path,
	 * throwing IOException if any error occurs.
	 * 
	 * @param dir
	 *            directory containing the files to delete
	 * @param filter
	 *            file filter
	 */
	public static void deleteFiltered(File dir, FileFilter filter) throws IOException {
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException(dir + " is not a directory.");
		}
		if (!dir.exists()) {
			throw new FileNotFoundException("Path does not exist: " + dir);
		}
		// Only entries accepted by filter are deleted. The first failed delete stops the loop and
		// leaves later matches in place.
		File[] files = dir.listFiles(filter);
		if (files != null) {
			for (File file : files) {
				if (!file.delete()) {
					throw new IOException("Unable to delete file: " + file);
				}
			}
		}
	}

	/**
	 * Utility method that will delete a filtered list of files in a path,
	 * throwing IOException if any error occurs.
	 * 
	 * @param path
	 *            path of the directory containing the files to delete
	 * @param filter
	 *            file filter
	 */
	public static void deleteFilteredPath(String path, FileFilter filter) throws IOException {
		deleteFiltered(new File(path), filter);
	}

	/**
	 * @param aFile
	 *            file or directory to delete
	 */
	public static void deleteAny(File aFile) throws FileNotFoundException, IllegalArgumentException, IOException {
		// A missing path is not a directory, so it reaches the else branch and throws
		// FileNotFoundException.
		if (aFile.isDirectory()) {
			deleteDirectory(aFile);
		} else {
			if (!aFile.exists()) {
				throw new FileNotFoundException("File does not exist: " + aFile);
			}
			if (!aFile.delete()) {
				throw new IOException("Unable to delete file: " + aFile);
			}
		}

	}

	/**
	 * Utility method to test existence of a file.
	 * 
	 * @param path
	 *            Path to file to check
	 * @return True if file exists
	 */
	public static boolean exists(String path) {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * Utility method to read a file from the /assets directory.
	 * 
	 * @param c
	 *            Activity whose assets are read
	 * @param path
	 *            Path of the asset to read
	 * @return asset contents, or an empty string if it could not be read
	 */
	public static String readAsset(Activity c, String path) {
		// Stays empty when the asset is missing or unreadable, so an empty asset and a failed read
		// return the same value.
		String retVal = "";
		try {
			InputStream ist = c.getAssets().open(path);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int xc = 0;
			byte[] bites = new byte[8192];
			try {
				while ((xc = ist.read(bites)) != -1) {
					os.write(bites, 0, xc);
				}
			} finally {
				ist.close();
			}
			os.flush();
			// Bytes are decoded as UTF-8 whatever the platform's default charset is.
			retVal = new String(os.toByteArray(), "UTF-8");
			os.close();
		} catch (FileNotFoundException fe) {
			EpocLogger.debug("FileNotFoundException , path:" + path);
		}

		catch (IOException e) {
			EpocLogger.error(e);
		}
		return retVal;

	}

	/**
	 * Utility method to read a file from the filesystem.
	 * 
	 * @param path
	 *            Path to file to check
	 * @return file contents
	 */
	public static String readFile(String path) {
		// Unlike readAsset, a missing or unreadable file yields null rather than an empty string.
		String retVal = null;
		try {
			File nameTest = new File(path);
			if (!nameTest.exists()) {
				// Thrown here so the missing-file case is logged at debug level by the catch
				// below.
				throw new FileNotFoundException(path);
			}
			FileInputStream ist = new FileInputStream(path);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int xc = 0;
			byte[] bites = new byte[8192];
			try {
				while ((xc = ist.read(bites)) != -1) {
					os.write(bites, 0, xc);
				}
			} finally {
				ist.close();
			}
			os.flush();
			retVal = new String(os.toByteArray(), "UTF-8");
			os.close();
		} catch (FileNotFoundException fe) {
			EpocLogger.debug("FileNotFoundException , path:" + path);
		} catch (IOException e) {
			EpocLogger.error(e);
		}
		return retVal;

	}

	/**
	 * delete a directory and all of its contents
	 * 
	 * @param directory
	 *            the directory to delete
	 */
	public static boolean deleteTree(File directory) {
		// Reports failure as false instead of throwing. It stops at the first entry it cannot
		// remove and leaves the rest in place.
		if (directory == null) {
			return (false);
		}

		// A missing directory counts as success.
		if (!directory.exists()) {
			return (true);
		}

		if (!directory.isDirectory()) {
			return (false);
		}

		String[] files = directory.list();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = new File(directory, files[i]);
				if (file.isDirectory()) {
					if (!deleteTree(file)) {
						return (false);
					}
				} else {
					if (!file.delete()) {
						return (false);
					}
				}
			}
		}

		return (directory.delete());
	}

	/**
	 * Replaces the file at newFile with the file at original.
	 * 
	 * @param original
	 * @param newFile
	 */
	public static boolean replaceFile(String original, String newFile) {
		File source = new File(original);
		File targetFile = new File(newFile);

		// Both files must exist and be different paths. Otherwise nothing is touched and false is
		// returned.
		if (source.exists() && targetFile.exists() && !source.equals(targetFile)) {
			// The target is first moved aside so it can be restored if moving the source fails.
			// For example, a.db becomes a.db.tempReplaced.
			String tmpReplaced = newFile + ".tempReplaced";
			File replacedFileBak = new File(tmpReplaced);
			// A backup left over from an earlier run is removed so the rename target is free.
			if (replacedFileBak.exists()) {
				replacedFileBak.delete();
			}
			// rename destination file with a temporary name
			boolean destRenained = targetFile.renameTo(replacedFileBak);
			if (destRenained) {
				boolean backupdest = source.renameTo(targetFile);
				if (backupdest) {
					// The old target is discarded. The original path no longer exists after the
					// rename.
					replacedFileBak.delete();
					return true;
				} else {
					// attempt to resore backup
					replacedFileBak.renameTo(targetFile);
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * @param path
	 * @param bytes
	 * @return
	 */
	public static boolean writeBytes(String path, byte[] bytes) throws IOException {
		// Overwrites path. A path that cannot be opened is logged and returns false, while write
		// errors are logged and rethrown.
		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(bytes);
				fos.flush();
			} finally {
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e1) {
			EpocLogger.error(e1);
			return false;
		} catch (IOException e2) {
			EpocLogger.error(e2);
			throw e2;
		}
	}

	/**
	 * @param path
	 * @param text
	 * @return
	 */
	public static boolean writeText(String path, String text) throws IOException {
		// The text is written as UTF-8 and overwrites the file. Only FileNotFoundException becomes
		// false; other IOExceptions propagate.
		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				Writer osw = new OutputStreamWriter(fos, "UTF-8");
				osw.write(text);
				// Closing the writer flushes its buffered bytes into fos, so it must close before fos.
				osw.close();
			} finally {
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e1) {
			EpocLogger.error(e1);
			return false;
		}
	}

}
