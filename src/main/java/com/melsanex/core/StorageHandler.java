/*
 * Decides where the app keeps its databases and content files, either on the SD card ("SD") or in
 * internal storage ("FS"), and stores that choice in the settings reached through
 * Epoc.getInstance().getSettings(). When no location is set, defineContentLocation compares the
 * free megabytes reported by StatFs against minimums that depend on the authorization level, then
 * saves a choice. getStoragePath turns the saved location into a directory and caches it; the
 * monograph, sqlite and formulary paths are built by appending to that directory.
 * getStorageSpaceRequirementForPopUp works out missing megabytes and writes them into static
 * fields on BaseActivity. The SD mount state is cached until resetNeedSDCardCheck is called, and
 * the storage path until resetStoragePathCached is called.
 */
package com.melsanex.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.activities.BaseActivity;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.IOException;

public class StorageHandler {
    /**
     * When true, the next hasSDCard call asks Environment for the mount state again instead of
     * using SDCardPresent.
     */
    private boolean needSDCardCheck = true;
    /**
     * Cached result of the last checkSDCardState call made by hasSDCard; it is only meaningful
     * once needSDCardCheck is false.
     */
    private boolean SDCardPresent = false;
    /**
     * Cached directory returned by getStoragePath; null or empty means it is recomputed on the
     * next call.
     */
    private String storagePath = null;
    private Context context;

    /**
     * The context is needed for the internal database paths, the app data directory and the
     * database list.
     */
    public StorageHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns the SD database constant for "SD", the internal path of melsanex_db.db for "FS", and
     * an empty string for an unset or unknown location; the constant-first equals calls accept a
     * null location.
     */
    public String getCurrentDatabasePath() {

        String path = "";
        String loc = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();

        if ("SD".equals(loc)) {
            path = Constants.Database.SD_CARD_DB;
        } else if ("FS".equals(loc)) {
            path = getMainMemoryDatabasePath();
        }

        return path;
    }

    public String getCurrentMonographDBPath() {

        String path = "";
        String loc = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();

        // Unlike getCurrentDatabasePath, this calls equals on the location itself, so the setting
        // must be non-null here.
        if (loc.equals("SD")) {
            path = Constants.Database.SD_CARD_MONOGRAPHDB;
        } else if (loc.equals("FS")) {
            path = context.getDatabasePath("melsanex_monograph.db").getAbsolutePath();
        }

        return path;
    }

    /**
     * After this, methods that read the context fail on an FS location, and hasDatabaseOnMemory
     * returns false.
     */
    protected void destroy() {
        context = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only logs. The two enough-space flags come from freeSpaceOnSdCard and freeSpaceOnMainMemory,
     * which query StatFs again; with installOnSDCard false, the main memory check uses the full
     * minimum.
     */
    public void printStorageDetails(AuthorizationLevel passedInAuthLevel) {
        int sdAvailableSpace = getSDCardAvailableSpace();
        int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
        int minMainMemorySpace = getMinStorageMemory(true, passedInAuthLevel);
        int minSdCardSpace = getMinStorageMemory(false, passedInAuthLevel);
        int freeSpaceOnSdCard = sdAvailableSpace - minSdCardSpace;
        int freeSpaceOnMainMemory = mainMemoryAvailableSpace - minMainMemorySpace;
        // The comparison is strict, so the space must exceed the minimum: 300 MB free with
        // ESSENTIALS (230) gives 70 and counts as enough, while exactly 230 free gives 0 and does
        // not.
        boolean enoughSpaceOnSdCard = (freeSpaceOnSdCard(passedInAuthLevel) > 0) ? true : false;
        boolean enoughSpaceOnMainMemory = (freeSpaceOnMainMemory(passedInAuthLevel, false) > 0) ? true : false;
        boolean hasDbOnSdCard = false;
        boolean hasDbOnMainMemory = false;
        EPOCLogger.d("SDCARD STATUS availableSpace: " + sdAvailableSpace + " minSdCardSpace needed for this user: "
                + minSdCardSpace + " freeSpaceOnSdCard needed: " + freeSpaceOnSdCard + " enoughSpaceOnSdCard: "
                + enoughSpaceOnSdCard + " hasDbOnSdCard: " + hasDbOnSdCard);
        EPOCLogger.d("MAIN MEMORY STATUS mainMemoryAvailableSpace: " + mainMemoryAvailableSpace
                + " minMainMemorySpace needed for this user : " + minMainMemorySpace + "freeSpaceOnMainMemory: "
                + freeSpaceOnMainMemory + " enoughSpaceOnMainMemory: " + enoughSpaceOnMainMemory + " hasDbOnMainMemory: "
                + hasDbOnMainMemory);
    }

    /**
     * determine the initial db location logic, only when no location is set yet:
     * 1) if the minimum space for this level of user suffices on SD card, put it on SD Card.
     * 2) else if it suffices in main memory, put it in main memory.
     * 3) else if an SD card is mounted (not enough space there) --> SD Card
     * 4) else --> put on main memory.
     *
     * @throws java.io.IOException
     */
    public int defineContentLocation(AuthorizationLevel passedInAuthLevel) throws IOException {
        // Returns 0 when a location already exists or when one of the first two branches is
        // chosen. In the two fallback branches it returns that medium's free-space difference,
        // where a negative value is the shortfall in MB.
        EPOCLogger.d("*** In defineContentLocation; passed AuthorizationLevel is: " + ((passedInAuthLevel != null) ? passedInAuthLevel.getName() : "null"));

        int ret = 0;
        String loc = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();

        // A location that is already saved is never changed here, so this choice is made only once
        // until the setting is cleared.
        if (loc == null || loc.length() == 0) {
            int sdAvailableSpace = getSDCardAvailableSpace();
            int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
            int minMainMemorySpace = getMinStorageMemory(true, passedInAuthLevel);
            int minSdCardSpace = getMinStorageMemory(false, passedInAuthLevel);
            int freeSpaceOnSdCard = sdAvailableSpace - minSdCardSpace;
            int freeSpaceOnMainMemory = mainMemoryAvailableSpace - minMainMemorySpace;
            boolean enoughSpaceOnSdCard = (freeSpaceOnSdCard(passedInAuthLevel) > 0) ? true : false;
            boolean enoughSpaceOnMainMemory = (freeSpaceOnMainMemory(passedInAuthLevel, false) > 0) ? true : false;
            boolean hasDbOnSdCard = false;
            boolean hasDbOnMainMemory = false;
            EPOCLogger.d("SDCARD STATUS availableSpace: " + sdAvailableSpace + " minSdCardSpace needed for this user: "
                    + minSdCardSpace + " freeSpaceOnSdCard needed: " + freeSpaceOnSdCard + " enoughSpaceOnSdCard: "
                    + enoughSpaceOnSdCard + " hasDbOnSdCard: " + hasDbOnSdCard);
            EPOCLogger.d("MAIN MEMORY STATUS mainMemoryAvailableSpace: " + mainMemoryAvailableSpace
                    + " minMainMemorySpace needed for this user : " + minMainMemorySpace + " freeSpaceOnMainMemory: "
                    + freeSpaceOnMainMemory + " enoughSpaceOnMainMemory: " + enoughSpaceOnMainMemory
                    + " hasDbOnMainMemory: " + hasDbOnMainMemory);
            // Any IOException thrown while saving the location is rethrown only if
            // EPOCException.isStorageError accepts it. Other IOExceptions are swallowed, and ret
            // is returned as it stood.
            try {
                if (enoughSpaceOnSdCard) {
                    Epoc.getInstance().getSettings().setCurrentDatabaseLocation("SD");
                    EPOCLogger.d("CONTENT LOCATION SET TO SD");
                } else if (enoughSpaceOnMainMemory) {
                    Epoc.getInstance().getSettings().setCurrentDatabaseLocation("FS");
                    EPOCLogger.d("CONTENT LOCATION SET TO FS");
                } else if (checkSDCardState() && !enoughSpaceOnSdCard) {
                    // Example: a mounted card with 200 MB free and ESSENTIALSDELUXE (275) gives
                    // ret -75, and the location is set to SD.
                    ret = freeSpaceOnSdCard;
                    Epoc.getInstance().getSettings().setCurrentDatabaseLocation("SD");
                    if (ret == 0) {
                        Epoc.getInstance().getSettings().setCurrentDatabaseLocation("SD");
                        EPOCLogger.d("CONTENT LOCATION SET TO FS");
                    }
                } else {
                    // Reached when neither medium fits and no card is mounted; internal storage is
                    // the last resort, and ret carries its difference.
                    ret = freeSpaceOnMainMemory;
                    Epoc.getInstance().getSettings().setCurrentDatabaseLocation("FS");

                    if (ret == 0) {
                        Epoc.getInstance().getSettings().setCurrentDatabaseLocation("FS");
                        EPOCLogger.d("CONTENT LOCATION SET TO FS");
                    }
                }
            } catch (IOException e) {
                if (EPOCException.isStorageError(e)) {
                    EPOCLogger.e(this, "************!!!!!!!!!!! defineContentLocation() NO SPACE EXCEPTION !!!!!!! ************");
                    throw e;
                }
            }
        }
        return ret;
    }

    /**
     * Returns true when required space is missing, and sets BaseActivity.mainSpaceShortfall and
     * sdSpaceShortfall to positive MB values. When it returns false, both static fields are left
     * unchanged.
     */
    public boolean getStorageSpaceRequirementForPopUp(AuthorizationLevel userAuthLevel) throws IOException {
        boolean result = false;

        String currentDatabaseLocation = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
        boolean hasDbOnCurrentSDPath = false;
        boolean hasDbOnCurrentMainPath = false;
        if (!TextUtils.isEmpty(currentDatabaseLocation)) {
            if (currentDatabaseLocation.equals("SD")) {
                hasDbOnCurrentSDPath = true;
            }
            if (currentDatabaseLocation.equals("FS")) {
                hasDbOnCurrentMainPath = true;
            }
        }

        // The SD and space queries go through the handler held by Epoc, so its cached SD state
        // applies, while getMinStorageMemory runs on this instance.
        EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, hasSDCard?  " + Epoc.getInstance().getStorageHandler().hasSDCard() + " hasDbOnCurrentSDPath  " + hasDbOnCurrentSDPath + " hasDbOnCurrentMainPath  "+ hasDbOnCurrentMainPath);
        // && binds tighter than ||, so the internal-only check runs when there is no card, or when
        // there is a card but the location is FS. A card with an SD or unset location takes the
        // else branch.
        if (Epoc.getInstance().getStorageHandler().hasSDCard() && hasDbOnCurrentMainPath || !Epoc.getInstance().getStorageHandler().hasSDCard()) {
            int spaceAvailableInMainMemory = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();
            int spaceNeedForSync = getMinStorageMemory(true, userAuthLevel);  // sync on main memory, need this space to be free
            // Example: ESSENTIALS needs 230 MB, and 200 MB available gives -30, so
            // mainSpaceShortfall becomes 30.
            int spaceLeftInMainMemory = spaceAvailableInMainMemory - spaceNeedForSync;
            EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, hasSDCard?   has no SD Card, space need for Sync: " + spaceNeedForSync + " spaceAvailableInMainMemory: " + spaceAvailableInMainMemory);

            if (spaceLeftInMainMemory < 0) {
                EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, case 4");

                BaseActivity.mainSpaceShortfall = spaceLeftInMainMemory * (-1);
                BaseActivity.sdSpaceShortfall = 0;

                // has to display a message to user, to say we don't have enough space to store db
                result = true;
            }
        } else {
            int spaceAvailableInSDCard = Epoc.getInstance().getStorageHandler().getSDCardAvailableSpace();
            int spaceAvailableInMainMemory = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();

            // With the content on the card, internal storage only needs the smaller amount (20 to
            // 35 MB) from getMinMainStorageMemoryIfSDCardAvailable.
            int spaceNeededInMainMemoryIfInstallOnSDCard = Epoc.getInstance().getStorageHandler().getMinMainStorageMemoryIfSDCardAvailable(userAuthLevel);
            EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp,   spaceNeededInMainMemoryIfInstallOnSDCard is " + spaceNeededInMainMemoryIfInstallOnSDCard);
            int spaceNeededForSync = getMinStorageMemory(false, userAuthLevel);  // sync on SD Card, need this space to be free
            int spaceLeftInSDCard = spaceAvailableInSDCard - spaceNeededForSync;

            int spaceLeftInMainMemoryIfInstallOnSDCard = spaceAvailableInMainMemory - spaceNeededInMainMemoryIfInstallOnSDCard;

            EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, has SD Card, space need for Sync on SD: " + spaceNeededForSync + " space available in SD: " + spaceAvailableInSDCard + " in MM: " + spaceAvailableInMainMemory + " space needed in mm: " + spaceNeededInMainMemoryIfInstallOnSDCard);

            // The three checks cover disjoint sign combinations, so at most one sets the
            // shortfalls. Example: 250 MB on the card for RXPRO (100) leaves 150, and 30 MB
            // internal against 35 needed leaves -5, which is case 1 with a main shortfall of 5.
            if (spaceLeftInSDCard >= 0
                    && spaceLeftInMainMemoryIfInstallOnSDCard < 0) {
                EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, case 1");

                BaseActivity.mainSpaceShortfall = spaceLeftInMainMemoryIfInstallOnSDCard * (-1);
                BaseActivity.sdSpaceShortfall = 0;

                // has to display a message to user, for Case 1, main memory lacks space
                result = true;
            }

            // Case 2: both media are short, and both shortfalls are reported.
            if (spaceLeftInSDCard < 0
                    && spaceLeftInMainMemoryIfInstallOnSDCard < 0) {
                EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, case 2");

                BaseActivity.mainSpaceShortfall = spaceLeftInMainMemoryIfInstallOnSDCard * (-1);
                BaseActivity.sdSpaceShortfall = spaceLeftInSDCard * (-1);

                // has to display a message to user, for Case 2, to tell user we don't have enough space
                result = true;
            }

            // Case 3: only the card is short. When both differences are non-negative, no case
            // applies and the result stays false.
            if (spaceLeftInSDCard < 0
                    && spaceLeftInMainMemoryIfInstallOnSDCard >= 0) {
                EPOCLogger.d(this, " getStorageSpaceRequirementForPopUp, case 3");

                BaseActivity.mainSpaceShortfall = 0;
                BaseActivity.sdSpaceShortfall = spaceLeftInSDCard * (-1);

                // has to display a message to user, for Case 3, to tell user we don't have enough space
                result = true;
            }
        }

        return result;
    }

    /**
     * @return available space in MB at the given path, 0 if the path doesn't exist
     */
    public int getAvailableSpace(String path) {
        // A null or empty path also yields 0.
        if (path != null && path.length() > 0) {
            File f = new File(path);
            if (f.exists()) {
                StatFs stat = new StatFs(path);
                // Holding the block size as a long makes the multiplication below use long
                // arithmetic.
                long blockSize = stat.getBlockSize();
                long availableSize = stat.getAvailableBlocks() * blockSize;
                // Both divisions truncate: 1,000 free blocks of 4096 bytes is 4,096,000 bytes,
                // which is 4000 KB and then 3 MB.
                return (int) ((availableSize / 1024) / 1024); //in MB
            }
        }
        return 0;
    }

    public int getSDCardAvailableSpace() {
        return getAvailableSpace(Constants.Database.SD_CARD_PATH);
    }

    public int getMainMemoryAvailableSpace() {
        // Internal space is measured at the fixed path /data/data, not at this app's own data
        // directory.
        return getAvailableSpace("/data/data");
    }

    private String getMainMemoryDatabasePath() {

        return context.getDatabasePath("melsanex_db.db").getAbsolutePath();
    }

    /**
     * Only the first call after construction, or after resetNeedSDCardCheck, asks Environment;
     * later calls return the cached answer even if the card is removed.
     */
    public boolean hasSDCard() {
        if (needSDCardCheck) {
            SDCardPresent = checkSDCardState();
            needSDCardCheck = false;
        }
        return SDCardPresent;
    }

    public void resetNeedSDCardCheck() {
        needSDCardCheck = true;
    }

    /**
     * Size in whole MB, truncated, so a 1.5 MB file reports 1; a missing file reports 0.
     */
    public int getDatabaseSize(String path) {
        File f = new File(path);
        return f.exists() ? (int) (f.length() / (1024 * 1024)) : 0;
    }

    /**
     * Calculate the storage space required for the app data, in MB
     */
    public int getMinStorageMemory(boolean mainmemory, AuthorizationLevel level) {
        // Both branches hold the same table: RX 95, RXPRO 100, ESSENTIALS 230, ESSENTIALSDELUXE
        // 275, and 230 for any other level including null. So mainmemory does not change the
        // result.
        int minSpace = 95;

        if (mainmemory) {
            if (level == AuthorizationLevel.RX) {
                minSpace = 95;
            } else if (level == AuthorizationLevel.RXPRO) {
                minSpace = 100;
            } else if (level == AuthorizationLevel.ESSENTIALS) {
                minSpace = 230;
            } else if (level == AuthorizationLevel.ESSENTIALSDELUXE) {
                minSpace = 275;
            } else {
                minSpace = 230;
            }
        } else {
            if (level == AuthorizationLevel.RX) {
                minSpace = 95;
            } else if (level == AuthorizationLevel.RXPRO) {
                minSpace = 100;
            } else if (level == AuthorizationLevel.ESSENTIALS) {
                minSpace = 230;
            } else if (level == AuthorizationLevel.ESSENTIALSDELUXE) {
                minSpace = 275;
            } else {
                minSpace = 230;
            }
        }
        return minSpace;
    }

    /**
     * when decides to install app on SD Card, calculate the storage space required for the app needs to be freed on internal main memory
     */
    public int getMinMainStorageMemoryIfSDCardAvailable(AuthorizationLevel level) {
        // Needs getAppLocation to return non-null. If the app itself is on the card, 20 MB applies
        // to every level; otherwise RX and RXPRO need 25, and every other level, null included,
        // needs 35.
        int minSpace = 25;

        // if the app is currently located in SD Card
        if (Epoc.getInstance().getContentLocationMgr().getAppLocation().equalsIgnoreCase("SD")) {
            EPOCLogger.e(this, " in getMinMainStorageMemoryIfSDCardAvailable, the app locates at SD Card, the min requirment of the main memory is  20");
            minSpace = 20;
        } else {
            if (level == AuthorizationLevel.RX || level == AuthorizationLevel.RXPRO) {
                minSpace = 25;
            } else if (level == AuthorizationLevel.ESSENTIALS) {
                minSpace = 35;
            } else if (level == AuthorizationLevel.ESSENTIALSDELUXE) {
                minSpace = 35;
            } else {
                minSpace = 35;
            }
        }

        return minSpace;
    }

    /**
     * Without a mounted card this is false and no directory is touched; otherwise it searches
     * SD_CARD_DB_PATH and all its subdirectories.
     */
    public boolean hasDatabaseOnSDCard(String name) {
        boolean has = false;
        if (hasSDCard()) {
            has = hasFileOnSDCard(Constants.Database.SD_CARD_DB_PATH, name);
        }
        return has;
    }

    /**
     * Depth-first search for an exact name match on either a file or a directory at any depth
     * below parentPath. If parentPath does not exist, it creates the directory chain and returns
     * false.
     */
    public boolean hasFileOnSDCard(String parentPath, String name) {
        boolean has = true;
        File dir = new File(parentPath);

        if (dir != null && dir.exists()) {
            // listFiles returns null on an I/O error or for a non-directory, and that case counts
            // as not found.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().equals(name) || (file.isDirectory() && hasFileOnSDCard(file.getAbsolutePath(), name))) {
                        return has;
                    }
                }
            }
        } else {
            dir.mkdirs();
        }

        return false;
    }

    /**
     * Matches only names in the context's database list, so a file on the card never counts here.
     */
    public boolean hasDatabaseOnMemory(String name) {
        if (context != null) {
            String[] databaseList = context.databaseList();
            if (databaseList != null) {
                for (String databaseName : databaseList) {
                    if (databaseName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only MEDIA_MOUNTED gives true; read-only media and every other state, listed or not, give
     * false.
     */
    public boolean checkSDCardState() {
        String state = Environment.getExternalStorageState();
        boolean res = false;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            res = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_BAD_REMOVAL.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_CHECKING.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_REMOVED.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_SHARED.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_NOFS.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(state)) {
            res = false;
        } else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
            res = false;
        }
        return res;
    }

    public void resetStoragePathCached() {
        this.storagePath = null;
    }

    /**
     * A non-empty cached path is returned at once. An empty result is not cached, so the next call
     * tries again.
     */
    public String getStoragePath() {
        if (storagePath != null && storagePath.length() > 0) {
            return storagePath;
        }
        this.storagePath = "";
        String loc = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();

        // With no location saved yet, this chooses one using the current credentials'
        // authorization level and then reads it back. The returned shortfall is discarded.
        if (loc == null || loc.equals("") || loc.length() == 0) {
            try {
                defineContentLocation(Epoc.getAuthCredentials().getAuthlevel());
                loc = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
            } catch (Exception e) {
                if (EPOCException.isStorageError(e)) {
                    EPOCLogger.e(this, "************!!!!!!!!!!! defineContentLocation() NO SPACE EXCEPTION !!!!!!! ************");
                }
            }
        }

        if ("FS".equals(loc) || "SD".equals(loc)) {
            this.storagePath = getStoragePathForLocation(loc);
        }

        return storagePath;
    }

    /**
     * Returns null for a null or empty location, an empty string for an unknown one, the app data
     * directory for FS, and SD_CARD_DB_PATH for SD.
     */
    public String getStoragePathForLocation(String loc) {

        String path;
        if (loc == null || loc.equals("") || loc.length() == 0) {
            path = null;
        } else {
            path = "";
            if (loc.equals("FS")) {
                path = getStoragePathOnMainMemory();
            } else if (loc.equals("SD")) {
                path = Constants.Database.SD_CARD_DB_PATH;
            }

        }
        return path;
    }

    public String getStoragePathOnMainMemory() {
        // The trailing slash matters because the path helpers below append names directly.
        String path = context.getApplicationInfo().dataDir + "/";
        return path;
    }

    public String getMonographStoragePath(String env) {
        // Example: storage path "/a/" and env "e1" give "/a/monograph/e1/"; with an empty storage
        // path the result is the relative path "monograph/e1/".
        return getStoragePath() + "monograph/" + env + "/";
    }

    public String getSqliteStoragePath(String env) {
        // No separator is added, so env is appended directly to the storage directory.
        return getStoragePath() + env;
    }

    public String getFormularyPlanStoragePath() {
        return getStoragePath() + "formulary/";
    }


    /**
     * Example with ESSENTIALS and 60 MB internal: installOnSDCard false gives 60 - 230 = -170;
     * true with a mounted card and the app not on SD gives 60 - 35 = 25.
     */
    public int freeSpaceOnMainMemory(AuthorizationLevel level, boolean installOnSDCard) {
        int mainMemoryAvailableSpace = getMainMemoryAvailableSpace();
        int minMainMemorySpace = getMinStorageMemory(true, level);
        if (hasSDCard() && installOnSDCard) {
            minMainMemorySpace = getMinMainStorageMemoryIfSDCardAvailable(level);
        }
        int freeSpaceOnMainMemory = mainMemoryAvailableSpace - minMainMemorySpace;
        return freeSpaceOnMainMemory;
    }

    /**
     * Positive means the card has more than the level's minimum; with no card, getAvailableSpace
     * returns 0, so the result is the negative minimum.
     */
    public int freeSpaceOnSdCard(AuthorizationLevel level) {
        int sdAvailableSpace = getSDCardAvailableSpace();
        int minSdCardSpace = getMinStorageMemory(false, level);
        int freeSpaceOnSdCard = sdAvailableSpace - minSdCardSpace;
        return freeSpaceOnSdCard;
    }


    /**
     * Internal storage is checked first, and only one copy is removed, so when both locations hold
     * the file, the card copy stays.
     */
    public void deleteUlDb() {
        if (hasDatabaseOnMemory("melsanex_ul_db.db")) {
            deleteUlDbFromMemory();
        } else if (hasDatabaseOnSDCard("melsanex_ul_db.db")) {
            deleteUlDbFromSDCard();
        }
    }

    private void deleteUlDbFromMemory() {
        // The boolean result of delete is ignored, and any Throwable is printed and swallowed, so
        // callers cannot tell whether the file is gone.
        try {
            File f = context.getDatabasePath("melsanex_ul_db.db");
            if (f != null && f.exists()) {
                EPOCLogger.d(this, "delete ul db from memory");
                f.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();  // no need to panic
        }
    }

    private void deleteUlDbFromSDCard() {
        try {
            // The file name is concatenated directly, so SD_CARD_DB_PATH is used here as a
            // directory ending in a separator.
            File f = new File(Constants.Database.SD_CARD_DB_PATH + "melsanex_ul_db.db");
            if (f != null && f.exists()) {
                EPOCLogger.d(this, "delete ul db from sdcard");
                f.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A location must be saved, but the database file may be found in either place, whichever
     * location is set.
     */
    public boolean isCurrentDatabasePathValid() {
        String location = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
        return location != null && location.length() > 0
                && (hasDatabaseOnSDCard("melsanex_db.db") || hasDatabaseOnMemory("melsanex_db.db"));
    }
}
