package com.melsanex.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.io.File;
import java.io.IOException;

/**
 * Decides where content and the database live, stored in preferences as "SD" or "FS", and measures
 * free space in whole MB against per-user minimums.
 */
public class StorageManager {

	private Context context;
	/**
	 * True means sdCardWritable is stale and must be read again.
	 */
	private boolean storageChecked = true;
	private boolean sdCardWritable = false;
	/**
	 * Null or empty means not resolved yet.
	 */
	private String cachedContentPath = null;

	public StorageManager(Context context) {
		this.context = context;
	}

	private String getDbFilePath() {
		File dbFile = context.getDatabasePath("melsanex_db.db");
		return dbFile.getAbsolutePath();
	}

	public void invalidateStorageCheck() {
		storageChecked = true;
	}

	public void clearCachedPath() {
		cachedContentPath = null;
	}

	/**
	 * Proceeds only when the content path resolves to a non-empty string and the gate returns
	 * true. Resolving the path may itself choose and store a location.
	 */
	public void cleanStaleDatabases() {
		// clean up the content folder; database files and their journals are
		// not deleted
		if (getPathForLocation(getContentLocationPath()) != null
				&& FeatureGates.isDeleteFolderBeforeSignInDisabled()) {
			File dir = new File(getContentLocationPath());
			cleanDirectory(Epoc.getInstance(), dir);
		}

	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount or any unknown state gives false.
	 */
	public boolean isExternalStorageMounted() {
		boolean mExternalStorageWriteable = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_BAD_REMOVAL.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_CHECKING.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_SHARED.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_NOFS.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_REMOVED.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_UNMOUNTABLE.equals(state)) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
		}

		return mExternalStorageWriteable;
	}

	/**
	 * Chooses where the content is stored when no location has been stored yet.
	 * 
	 * @param freeUser
	 * @throws IOException
	 */
	public int defineContentLocation(boolean freeUser) throws IOException {
        int freeSpaceOnSdCard = 0;
        int freeSpaceOnMainMemory = 0;
        EpocLogger.debug("*** In defineContentLocation; freeUser is: " + freeUser);
        String cachedLocation = Epoc.getInstance().getAppPreferences().getCurrentDatabaseLocation();
        // only define a location if none is stored yet
        if (cachedLocation == null || cachedLocation.length() == 0) {
            int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
            int availableSpace = getSdCardAvailableSpace();
            int minMainMemorySpace = getMinSpaceForUser(true, freeUser);
            int minSdCardSpace = getMinSpaceForUser(false, freeUser);
            freeSpaceOnSdCard = availableSpace - minSdCardSpace;
            freeSpaceOnMainMemory = mainMemoryAvailableSpace - minMainMemorySpace;
            boolean enoughSpaceOnSdCard = getSdCardFreeSpaceForUser(freeUser) > 0;
            boolean enoughSpaceOnMainMemory = getMainMemoryFreeSpaceForUser(freeUser, false) > 0;
            int defaultContentLocation = 0;

            EpocLogger.debug("SDCARD STATUS availableSpace: " + availableSpace
                    + " minSdCardSpace needed for this user: " + minSdCardSpace
                    + " freeSpaceOnSdCard needed: " + freeSpaceOnSdCard
                    + " enoughSpaceOnSdCard: " + enoughSpaceOnSdCard
                    + " hasDbOnSdCard: " + false);

            EpocLogger.debug("MAIN MEMORY STATUS mainMemoryAvailableSpace: " + mainMemoryAvailableSpace
                    + " minMainMemorySpace needed for this user : " + minMainMemorySpace
                    + " freeSpaceOnMainMemory: " + freeSpaceOnMainMemory
                    + " enoughSpaceOnMainMemory: " + enoughSpaceOnMainMemory
                    + " hasDbOnMainMemory: " + false);
            // setCurrentDatabaseLocation can throw IOException. Only storage errors are rethrown;
            // any other is swallowed and defaultContentLocation is returned.
            try {
                if (enoughSpaceOnSdCard) {
                    // set the value as SD
                    Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("SD");
                    EpocLogger.debug("CONTENT LOCATION SET TO SD");
                } else if (enoughSpaceOnMainMemory) {
                    Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("FS");
                    EpocLogger.debug("CONTENT LOCATION SET TO FS");
                } else if (isExternalStorageMounted()) {
                    defaultContentLocation = freeSpaceOnSdCard;
                    Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("SD");
                    if (freeSpaceOnSdCard == 0) {
                        Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("SD");
                        EpocLogger.debug("CONTENT LOCATION SET TO FS");
                    }
                } else {
                    defaultContentLocation = freeSpaceOnMainMemory;
                    Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("FS");
                    if (freeSpaceOnMainMemory == 0) {
                        Epoc.getInstance().getAppPreferences().setCurrentDatabaseLocation("FS");
                        EpocLogger.debug("CONTENT LOCATION SET TO FS");
                    }
                }
            } catch (IOException e) {
                if (EPOCException.isStorageError(e)) {
                    EpocLogger.error(this, "************!!!!!!!!!!! defineContentLocation() NO SPACE EXCEPTION !!!!!!! ************");
                    throw e;
                }
            }
            return defaultContentLocation;
        }
        return 0;
    }	

	/**
	 * Walks the tree depth-first and empties subdirectories without removing them. Files with the
	 * db extension go to the database manager instead of being deleted. Any exception, including a
	 * null listing, is logged and ends the walk at that level.
	 */
	public void cleanDirectory(Epoc context, File dir) {
		try {
			// directory
			if (dir.isDirectory()) {
				File[] children = dir.listFiles();

				// for each file - delete it
				for (File child : children) {
					if (child.isDirectory()) {
						cleanDirectory(context, child);
					} else if (getFileExtension(child.getPath()).equals("db")) {
						context.getDatabaseManager().clearTablesOf(child.getPath());
					} else if (!getFileExtension(child.getPath())
							.equalsIgnoreCase("db-journal")) {
						child.delete();
					}
				}

			}

		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	/**
	 * Surplus in MB; negative means a shortfall. With a writable card and enoughSpaceOnSdCard, the
	 * requirement drops to getMinMainMemorySpaceIfSdCard, which reads the stored credentials
	 * rather than freeUser. Example: a paid user with 300 MB and no card gets 300 - 230 = 70.
	 */
	public int getMainMemoryFreeSpaceForUser(boolean freeUser,
			boolean enoughSpaceOnSdCard) {
		int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
		int minMainMemorySpace = getMinSpaceForUser(true, freeUser);
		int requiredSpace;
		// if SD card available, return extra space of regular app on the
		// sd card
		if (isSdCardAvailable() && enoughSpaceOnSdCard) {
			requiredSpace = getMinMainMemorySpaceIfSdCard(Epoc.getAuthCredentials()
					.isFreeUser());
		} else {
			requiredSpace = minMainMemorySpace;
		}
		int freeSpaceOnMainMemory = mainMemoryAvailableSpace - requiredSpace;
		return freeSpaceOnMainMemory;
	}

	/**
	 * Negative means a shortfall. A missing card root reads as 0 MB, so the card then always falls
	 * short.
	 */
	public int getSdCardFreeSpaceForUser(boolean freeUser) {
		int availableSpace = getSdCardAvailableSpace();
		int minSdCardSpace = getMinSpaceForUser(false, freeUser);
		int freeSpaceOnSdCard = availableSpace - minSdCardSpace;
		return freeSpaceOnSdCard;
	}

	/**
	 * Truncated to whole MB; 0 for a null, empty or missing path. The product is taken in long so
	 * large volumes don't overflow. Example: 262,144 free blocks of 4,096 bytes is 1,073,741,824
	 * bytes, or 1024 MB.
	 */
	public int getFreeSpaceMb(String dir) {
		int freeSpace = 0; // in mb
		if (dir != null && dir.length() > 0) {
			File musePath = new File(dir);
			if (musePath.exists()) {
				StatFs statFs = new StatFs(dir);
				long blockSize = statFs.getBlockSize();
				long availableBlocks = statFs.getAvailableBlocks();
				long availableBytes = availableBlocks * blockSize;
				freeSpace = (int) (availableBytes / 1024 / 1024);
			}
		}

		return freeSpace;
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * @return the absolute path of the currently selected db file.
	 */
	public String getDbLocation() {
		String contentLocation = Epoc.getInstance().getAppPreferences()
				.getCurrentDatabaseLocation();
		if (contentLocation.equals("SD")) {
			return StoragePaths.dbFile;
		} else if (contentLocation.equals("FS")) {
			return getDbFilePath();
		} else {
			return "";
		}
	}

	public String getDbDirectory() {
		String contentLocation = Epoc.getInstance().getAppPreferences()
				.getCurrentDatabaseLocation();
		if (contentLocation.equals("SD")) {
			return StoragePaths.monographDbFile;
		} else if (contentLocation.equals("FS")) {
			return getDbFilePath();
		} else {
			return "";
		}
	}

	public String getFileExtension(String file) {
		return MimeTypeMap.getFileExtensionFromUrl(file);
	}

	/**
	 * @return free space of available main memory
	 */
	public int getMainMemoryAvailableSpace() {
		// measured at the app's root directory, the parent of the files dir
		File fileDir = getContext().getFilesDir();
		String fileDirString = fileDir.getParentFile().getPath();
		return getFreeSpaceMb(fileDirString);
	}

	/**
	 * In MB: 20 whenever the app itself is installed on SD, whatever the user, else 25 or 35.
	 */
	public int getMinMainMemorySpaceIfSdCard(boolean freeUser) {
		int minMainMemorySpace = 0;
		String externalLocation = Epoc.getInstance().getContentLocationMgr()
				.getAppLocation();
		// the app is installed on the SD card
		if (externalLocation.equalsIgnoreCase("SD")) {
			minMainMemorySpace = 20;
			EpocLogger
					.error(this,
							" in getMinMainStorageMemoryIfSDCardAvailable, the app locates at SD Card, the min requirment of the main memory is  "
									+ minMainMemorySpace);
		} else {
			if (freeUser) {
				minMainMemorySpace = 25; // mb for free users
			} else {
				minMainMemorySpace = 35; // mb for paid users
			}
		}
		return minMainMemorySpace;
	}

	/**
	 * @return free space on SD card
	 */
	public int getSdCardAvailableSpace() {
		return getFreeSpaceMb(StoragePaths.rootDir);
	}

	// finds the content path - or defines the content location if we haven't
	// chosen where to store content yet

	public String getContentLocationPath() {
		if (cachedContentPath != null && cachedContentPath.length() > 0) {
			return cachedContentPath;
		}

		cachedContentPath = "";

		String val = Epoc.getInstance().getAppPreferences()
				.getCurrentDatabaseLocation();

		if (val != null && !val.equals("") && val.length() != 0) {
			// if we already have one - we can use it
			if (val.equals("FS") || val.equals("SD")) {
				cachedContentPath = getPathForLocation(val);
			}
		} else {
			// need to identify which one to use
			try {
				defineContentLocation(Epoc.getAuthCredentials()
						.isFreeUser());
				String stored = Epoc.getInstance().getAppPreferences()
						.getCurrentDatabaseLocation();
				if ("FS".equals(stored) || "SD".equals(stored)) {
					cachedContentPath = getPathForLocation(stored);
				}
			} catch (Exception e) {
				if (EPOCException.isStorageError(e)) {
					EpocLogger
							.error(
									this,
									"************!!!!!!!!!!! defineContentLocation() NO SPACE EXCEPTION !!!!!!! ************");
				}
			}
		}

		return cachedContentPath;

	}

	public String getPathForLocation(String location) {
		String path = "";

		if (location == null || location.equals("") || location.length() == 0) {
			return null;
		}

		if (location.equals("FS")) {
			path = getFsContentPath();
		} else if (location.equals("SD")) {
			path = Epoc.getInstance().getExternalFilesDir(null).getPath()
					+ "/melsanex/";
		}
		return path;
	}

	public String getFsContentPath() {
		return Epoc.getInstance().getContentPath();
	}

	/**
	 * @param freeUser
	 *            - need to know if the user is paid (default) or free.
	 */
	public boolean computeStorageShortfall(boolean freeUser) throws IOException {
		boolean shouldPopUp = false;

		// determine if we have internal storage, sd, where is the current
		// database
		String contentLocation = Epoc.getInstance().getAppPreferences()
				.getCurrentDatabaseLocation();
		boolean hasDbOnCurrentSDPath = false;
		boolean hasDbOnCurrentMainPath = false;
		if (!TextUtils.isEmpty(contentLocation)) {
			hasDbOnCurrentSDPath = contentLocation.equals("SD");
			hasDbOnCurrentMainPath = contentLocation.equals("FS");
		}

		EpocLogger
				.debug(this,
						" getStorageSpaceRequirementForPopUp, hasSDCard?  "
								+ Epoc.getInstance().getStorageManager().isSdCardAvailable()
								+ " hasDbOnCurrentSDPath  "
								+ hasDbOnCurrentSDPath
								+ " hasDbOnCurrentMainPath  "
								+ hasDbOnCurrentMainPath);

		// Reduces to: no writable card, or the stored location is FS. An empty or SD location with
		// a card present takes the other branch.
		if ((Epoc.getInstance().getStorageManager().isSdCardAvailable() && hasDbOnCurrentMainPath)
				|| !Epoc.getInstance().getStorageManager().isSdCardAvailable()) {
			// CASE 4 - device DOES NOT HAVE a sd card or the database is on
			// Main memory

			// if there is no sd card on phone - we need it on main memory
			int spaceAvailableInMainMemory = Epoc.getInstance().getStorageManager()
					.getMainMemoryAvailableSpace();
			int spaceNeededInMainMemory = getMinSpaceForUser(true, freeUser); // mb
			int freeSpaceOnMainMemory = spaceAvailableInMainMemory
					- spaceNeededInMainMemory;

			EpocLogger
					.debug(this,
							" getStorageSpaceRequirementForPopUp, hasSDCard?  "
									+ " has no SD Card"
									+ ", space need for Sync: "
									+ spaceNeededInMainMemory
									+ " spaceAvailableInMainMemory: "
									+ spaceAvailableInMainMemory);

			if (freeSpaceOnMainMemory < 0) {
				EpocLogger
						.debug(this,
								" getStorageSpaceRequirementForPopUp, case 4");
				shouldPopUp = true;
				BaseActivity.mainSpaceShortfall = freeSpaceOnMainMemory * -1;
				BaseActivity.sdSpaceShortfall = 0;

			}

		} else {
			// CASE 1 - device HAS an SD Card

			// available space on each source
			int spaceAvailableInSD = Epoc.getInstance().getStorageManager().getSdCardAvailableSpace();

			int spaceAvailableInMainMemory = Epoc.getInstance().getStorageManager()
					.getMainMemoryAvailableSpace();

			int spaceNeededInMainMemoryIfInstallOnSDCard = Epoc
					.getInstance()
					.getStorageManager()
					.getMinMainMemorySpaceIfSdCard(
							Epoc.getAuthCredentials()
									.isFreeUser());

			EpocLogger
					.debug(this,
							" getStorageSpaceRequirementForPopUp,   spaceNeededInMainMemoryIfInstallOnSDCard is "
									+ spaceNeededInMainMemoryIfInstallOnSDCard);
			int spaceNeededInSdCard = getMinSpaceForUser(false, freeUser);

			int freeSpaceOnSdCard = spaceAvailableInSD - spaceNeededInSdCard;
			int freeSpaceOnMainMemory = spaceAvailableInMainMemory
					- spaceNeededInMainMemoryIfInstallOnSDCard;

			EpocLogger.debug(this,
					" getStorageSpaceRequirementForPopUp, has SD Card"
							+ ", space need for Sync on SD: "
							+ spaceNeededInSdCard + " space available in SD: "
							+ spaceAvailableInSD + " in MM: "
							+ spaceAvailableInMainMemory
							+ " space needed in mm: "
							+ spaceNeededInMainMemoryIfInstallOnSDCard);

			// The three checks are mutually exclusive. A zero surplus counts as enough here, while
			// defineContentLocation needs more than zero.
			if ((freeSpaceOnSdCard >= 0) && (freeSpaceOnMainMemory < 0)) {
				EpocLogger
						.debug(this,
								" getStorageSpaceRequirementForPopUp, case 1");
				shouldPopUp = true;
				// amount of space missing in main memory
				BaseActivity.mainSpaceShortfall = freeSpaceOnMainMemory * -1;
				BaseActivity.sdSpaceShortfall = 0;
			}

			if ((freeSpaceOnSdCard < 0) && (freeSpaceOnMainMemory < 0)) {
				EpocLogger
						.debug(this,
								" getStorageSpaceRequirementForPopUp, case 2");
				shouldPopUp = true;
				// amount of space missing in main memory
				BaseActivity.mainSpaceShortfall = freeSpaceOnMainMemory * -1;
				// amount of space missing on the SD card
				BaseActivity.sdSpaceShortfall = freeSpaceOnSdCard * -1;
			}

			if ((freeSpaceOnSdCard < 0) && (freeSpaceOnMainMemory >= 0)) {
				EpocLogger
						.debug(this,
								" getStorageSpaceRequirementForPopUp, case 3");
				shouldPopUp = true;
				BaseActivity.mainSpaceShortfall = 0;
				// amount of space missing on the SD card
				BaseActivity.sdSpaceShortfall = freeSpaceOnSdCard * -1;
			}
		}

		return shouldPopUp;

	}

	/**
	 * Exact, case-sensitive match against the app's private database list; false when context is
	 * null.
	 */
	public boolean hasDatabaseNamed(String name) {
		boolean isDbOnDevice = false;
		if (this.context != null) {
			String[] strings = this.context.databaseList();
			if (strings != null) {
				for (int i = 0, len = strings.length; i < len; i++) {
					if (strings[i].equals(name)) {
						isDbOnDevice = true;
						break;
					}
				}
			}
		}

		return isDbOnDevice;
	}

	/**
	 * Verifies the existence of a file on the SD card.
	 * 
	 * @param name
	 *            - the file whose existence needs to be checked against.
	 * @return true - The file has been found.
	 */
	public boolean hasFileOnSdCard(String name) {
		boolean isFileOnSd = false;
		if (isSdCardAvailable()) {
			isFileOnSd = searchFileTree(StoragePaths.melsanexDir, name);
		}
		return isFileOnSd;
	}

	/**
	 * Depth-first search for an exact name at any depth; a directory with that name also matches.
	 * A missing start directory is created, and the call still returns false.
	 */
	public boolean searchFileTree(String path, String filesname) {
		boolean found = false;
		File dir = new File(path);
		if (dir.exists()) {
			File[] listfile = dir.listFiles();
			if (listfile != null) { // listFiles returns null if this is not a directory
				for (int i = 0; i < listfile.length; i++) {
					String targetfilename = listfile[i].getName();
					if (targetfilename.equals(filesname)) {
						found = true;
						break;
					}
					if (listfile[i].isDirectory()) {
						boolean foundInSubdirectory = searchFileTree(
								listfile[i].getAbsolutePath(), filesname);
						if (foundInSubdirectory) {
							found = true;
							break;
						}
					}
				}
			}
		} else {
			// ensure we have a folder if we're checking in it
			dir.mkdirs();
		}
		return found;
	}

	/**
	 * The mount state is read once and cached until invalidateStorageCheck sets storageChecked
	 * again. storageChecked starts true, so the first call reads it.
	 */
	public boolean isSdCardAvailable() {
		if (storageChecked) {
			sdCardWritable = isExternalStorageMounted();
			storageChecked = false;
		}
		return sdCardWritable;
	}

	/**
	 * This method verifies if there is an existing location path being stored in
	 * the settings. If there is, then verify whether there is a database on
	 * either the device or SD card.
	 */
	public boolean hasExistingDatabase() {
		boolean hasDatabase = false;
		String dbLocation = Epoc.getInstance().getAppPreferences()
				.getCurrentDatabaseLocation();

		// verify if there is no existing database
		if (dbLocation != null && dbLocation.length() > 0) {
			// CHECK IF DATABASE IS ON SD CARD
			if (hasFileOnSdCard("melsanex_db.db")) {
				hasDatabase = true;
			} else if (hasDatabaseNamed("melsanex_db.db")) {

				// CHECK IF DATABASE IS ON DEVICE
				hasDatabase = true;
			}
		}
		return hasDatabase;
	}

	public void logStorageStatus(boolean freeUser) {
		int availableSpace = getSdCardAvailableSpace();
		int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
		int minMainMemorySpace = getMinSpaceForUser(true, freeUser);
		int minSdCardSpace = getMinSpaceForUser(false, freeUser);
		int freeSpaceOnSdCard = availableSpace - minSdCardSpace;
		int freeSpaceOnMainMemory = mainMemoryAvailableSpace
				- minMainMemorySpace;
		boolean enoughSpaceOnSdCard = getSdCardFreeSpaceForUser(freeUser) > 0;
		boolean enoughSpaceOnMainMemory = getMainMemoryFreeSpaceForUser(
				freeUser, false) > 0;

		EpocLogger.debug("SDCARD STATUS availableSpace: " + availableSpace
				+ " minSdCardSpace needed for this user: " + minSdCardSpace
				+ " freeSpaceOnSdCard needed: " + freeSpaceOnSdCard
				+ " enoughSpaceOnSdCard: " + enoughSpaceOnSdCard
				+ " hasDbOnSdCard: " + false);

		EpocLogger.debug("MAIN MEMORY STATUS mainMemoryAvailableSpace: "
				+ mainMemoryAvailableSpace
				+ " minMainMemorySpace needed for this user : "
				+ minMainMemorySpace + "freeSpaceOnMainMemory: "
				+ freeSpaceOnMainMemory + " enoughSpaceOnMainMemory: "
				+ enoughSpaceOnMainMemory + " hasDbOnMainMemory: " + false);
	}

	/**
	 * Minimum space in mb that the content requires.
	 * 
	 * @param mainMemory
	 *            - true for the main memory, false for the SD card.
	 * @param freeUser
	 * @return
	 */
	public int getMinSpaceForUser(boolean mainMemory,
			boolean freeUser) {
		int minSpaceNeeded = 0;
		if (mainMemory) {
			if (freeUser) {
				minSpaceNeeded = 95; // mb
			} else {
				minSpaceNeeded = 230;
			}
		} else {
			if (freeUser) {
				minSpaceNeeded = 95;
			} else {
				minSpaceNeeded = 230;
			}
		}
		return minSpaceNeeded;
	}

}
