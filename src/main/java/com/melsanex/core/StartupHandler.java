/*
 * Runs the app's startup sequence on a background thread and sends the calling activity to the
 * right first screen. tryStart guards against overlapping runs with isWorking and starts a thread
 * that calls executeTryStart. That method prepares storage (the .nomedia file, moving mdetails.db,
 * relocating the UL database), opens every database and runs any needed upgrade. It then gates
 * through welcome, first-time, EULA and disclaimer before opening targetURI. The handler is also
 * the web service callback, so a requested auth token is stored through onResult. When a
 * subscription has expired, a ForAuth receiver waits for the login broadcast and calls tryStart
 * again.
 */
package com.melsanex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;

import com.melsanex.Epoc;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.ESamplingSunsetUtil;
import com.melsanex.core.schedule.StartupOrConnectedInterceptor;
import com.melsanex.core.update.SyncUpdateDescriptor;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.util.EpocDebugUtils;
import com.melsanex.util.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Objects of this class executes startup-related job.
 */
public class StartupHandler implements ResponseCallback {

    /**
     * Minimum time in milliseconds the caller stays up before launching the target;
     * executeTryStart sleeps the remainder, e.g. after 180 ms of work it sleeps 320 ms.
     */
    private static final int SPLASH_SCREEN_MIN_DISPLAY_TIME = 500;

    /**
     * Shared by every instance; it matches both login broadcasts, so ForAuth wakes on success and
     * on error alike.
     */
    private static IntentFilter filter = new IntentFilter();

    static {
        filter.addAction("com.melsanex.intent.action.login.LOGIN_DONE");
        filter.addAction("com.melsanex.intent.action.login.LOGIN_ERROR");
    }

    /**
     * URI opened once startup passes every gate. It persists across runs, and executeTryStart
     * overwrites a null or empty value with home.
     */
    private String targetURI = null;
    /**
     * Set only on the expired-subscription path; the ForAuth receiver unregisters itself on its
     * first broadcast.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Built with this handler as callback, so the reply to requestAuthToken arrives in onResult.
     */
    private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(this);

    /**
     * Is startup working in progress? We should make sure only one tryStart() is executed
     */
    private volatile boolean isWorking = false;

    /**
     * Must be called before tryStart to take effect, because executeTryStart reads the field near
     * its end.
     */
    public void setTargetURI(String t) {
        targetURI = t;
    }

    /**
     * Try starting the application, shows loading alert
     */
    public synchronized void tryStart(final BaseActivity caller, final boolean showLoading) {
        EPOCLogger.d("CALLED TRYSTART (loading alert?" + showLoading + "), already working? " + isWorking);
        EPOCLogger.d("Activity - " + caller.getClass().getName());
        // Calls made while a run is in flight are dropped, not queued. The method is synchronized,
        // and isWorking is set before the thread starts, so a second caller sees true even before
        // the thread runs.
        if (!isWorking) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    if (showLoading) {
                        caller.showLoading();
                    }

                    try {
                        // True means a screen was opened and the caller should close. False means
                        // startup stopped on a dialog, an error or a pending login, and the caller
                        // stays open.
                        boolean closeCaller = executeTryStart(caller, showLoading);
                        if (showLoading)
                            caller.dismissProgress();
                        if (closeCaller)
                            caller.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Runs after every outcome. On the expired-subscription path this happens
                    // while login is still pending, which lets ForAuth's later tryStart proceed.
                    isWorking = false;
                }
            });

            isWorking = true;
            t.start();

        }
    }

    /**
     * hasLoadingAlertOnScreen decides whether the upgrade path dismisses its own progress message
     * or leaves that to tryStart's thread.
     */
    private boolean executeTryStart(BaseActivity caller, boolean hasLoadingAlertOnScreen) {
        DAO dao = Epoc.getInstance().getDAO();
        // Uptime start in milliseconds, used at the end to enforce SPLASH_SCREEN_MIN_DISPLAY_TIME.
        long startTime = SystemClock.uptimeMillis();

        EPOCLogger.i("executeTryStart start");

        // A token is requested only when online, with a non-blank username and password and no
        // stored token. Startup does not wait for it; the token lands later through onResult.
        if (Constants.NetworkInfo.isConnected() && !Strings.isNullOrBlank(Epoc.getAuthCredentials().getUserName()) && !Strings.isNullOrBlank(Epoc.getAuthCredentials().getPassword())) {
            if (Strings.isNullOrBlank(Epoc.getAuthCredentials().getToken())) {
                mWs.requestAuthToken();
            }
        }

        //check for .nomedia on commercial folder.
        Epoc.getInstance().getSettings().setHasCommercialNomediaFile(false);
        // The nomedia flag was cleared just above, so it stays false when this path is null or the
        // create fails; only a successful create sets it.
        String commercialRoot = CommercialConstants.SD_CARD_COMMERCIAL_PATH;
        if (commercialRoot != null) {
            try {
                if (!CommercialUtil.createFileIfNotExist(commercialRoot + "/" + ".nomedia")) {
                    EPOCLogger.e("Creating " + commercialRoot + "/" + ".nomedia" + "failed");
                } else {
                    Epoc.getInstance().getSettings().setHasCommercialNomediaFile(true);
                }
            } catch (Exception e) {
                EPOCLogger.e(e.getMessage());
            }

            /* Move /mDetail/mdetails.db to /mDetailDB/mdetails.db */
            //get the original file
            File f = new File(CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/mDetail", "mdetails.db");
            // The move and the content manager's upgrade move run only when the file is still at
            // the old location. A failed rename is logged and startup continues.
            if (f.exists()) {

                File newfile = new File(CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/mDetailDB", "mdetails.db");
                //create folders if needed
                newfile.getParentFile().mkdirs();

                //rename file
                if (!f.renameTo(newfile)) {
                    EPOCLogger.d("Could not rename file " + f.getAbsolutePath() + " to " + newfile.getAbsolutePath());
                }

                //check if files are in fs, then move them
                if (Epoc.getInstance().getContentLocationMgr() != null) {
                    Epoc.getInstance().getContentLocationMgr().checkCommercialUpgradeMove();
                }
            }
        }

        //if the stored version is below 10, delete e-sampling files on the device.
        int dbVersionESamplingSunset = 10;
        try {
            // The stored version is checked before a new database is stamped with version 10
            // further down. Any failure is logged and ignored.
            if (Epoc.getInstance().getSettings().getVersion() < dbVersionESamplingSunset) {
                ESamplingSunsetUtil.deleteESamplingFilesOnDevice();
            }
        } catch (Exception e) {
            EPOCLogger.e(e.getMessage());
        }

        EPOCLogger.i(this, "--> trying to Open " + targetURI + "!");

        // ############################ check if SD card is not missing (if core is SD card)
        String currentDBLocation = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
        EPOCLogger.i(this, "currentDBLocation is : " + currentDBLocation);

        // Only an SD database location needs the card. Removed, bad removal, unmounted and
        // read-only all count as missing and stop startup with dialog 2.
        if (currentDBLocation.equals("SD")) {
            String sdState = android.os.Environment.getExternalStorageState();
            EPOCLogger.i("SDCARD state = " + sdState);
            if (sdState.equals(android.os.Environment.MEDIA_REMOVED) || sdState.equals(android.os.Environment.MEDIA_BAD_REMOVAL)
                    || sdState.equals(android.os.Environment.MEDIA_UNMOUNTED) || sdState.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
                //  The SDcard is missing
                EPOCLogger.i(this, "executeTryStart, sd card is missing ");
                caller.requestDialog(2, 200);
                return false;
            }
        }

        // Polls every 3 s while the card is being checked. retries counts polls that are still
        // checking and jumps to 10 once the state changes, so the wait is at most about 30 s. E.g.
        // checking, checking, mounted gives retries 1, 2, 10 and exits after 9 s.
        if (Epoc.getInstance().getSettings().getCurrentDatabaseLocation().equals("SD")
                && Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            int retries = 0;
            do {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))
                    retries++;
                else
                    retries = 10;
            } while (retries < 10);
            EPOCLogger.d(this, "SDCARD STATE (" + retries + ") = " + Environment.getExternalStorageState());
        }

        // determine where to put the DB if this is the first time we open it
        int spaceNeeeded = 0;
        // A storage-type IOException shows the space warning and stops. Any other IOException is
        // ignored and leaves spaceNeeeded at 0, which skips the space dialog.
        try {
            spaceNeeeded = Epoc.getInstance().getStorageHandler().defineContentLocation(Epoc.getAuthCredentials().getAuthlevel());
        } catch (IOException e) {
            if (EPOCException.isStorageError(e)) {
                caller.showNotEnoughSpace(0, 0);
                return false;
            }
        }

        // if there is not enough space, show dialog
        try {
            // A negative result means space is short, but dialog 48 appears only when the storage
            // handler says the popup is required. Here every IOException stops startup, and only
            // storage errors show the warning.
            if (spaceNeeeded < 0) {
                if (Epoc.getInstance().getStorageHandler().getStorageSpaceRequirementForPopUp(Epoc.getAuthCredentials().getAuthlevel())) {
                    EPOCLogger.d(this, " need space, show dialog ");
                    caller.requestDialog(48, 0);
                    return false;
                }
            }
        } catch (IOException e) {
            if (EPOCException.isStorageError(e)) {
                caller.showNotEnoughSpace(0, 0);
                return false;
            }
            return false;
        }

        // move the UL database next to the content if it is stored elsewhere
        relocateULDBtoContentLocation();

        // open the database
        EPOCLogger.i("opening database and user database");
        try {
            // If any open fails, startup returns false with only a log entry, and the caller stays
            // open.
            dao.openDatabase();
            dao.openMonographDatabase();
            dao.openUserDatabase();
            dao.openCommercialDatabase();
            dao.openOrCreateUlDb();
            // the DatabaseManager's databases (monographs, notes, history), as the start opened them before; after
            // the DAO's, which make the full schema of a new file (a file with tables is taken as made)
            Epoc.getInstance().reopenDatabase();
            // Refreshed after all opens, so the isNewDb and isFirstTime reads below reflect the
            // files just opened.
            Epoc.getInstance().getSettings().refreshDatabaseSettings();

        } catch (Exception e) {
            EPOCLogger.e("opening databases failed: " + e.getMessage());
            return false;
        }

        final boolean isNewDB = Epoc.getInstance().getSettings().getIsNewDb();
        final boolean isFirstTime = Epoc.getInstance().getSettings().getIsFirstTime();

        if (isNewDB) {
            // Stamping a new database with 10 keeps the e-sampling deletion above from running on
            // later starts.
            Epoc.getInstance().getSettings().setVersion(10);
        }

        // Signed in but not yet marked as having signed in restores the last auth. Failures are
        // printed and startup continues.
        if (!Epoc.getAuthCredentials().hasAlreadySignedIn() && Epoc.getAuthCredentials().isSignedIn()) {
            try {
                Epoc.getAuthCredentials().loadFromLastAuth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The upgrade runs on this thread and blocks it. A nonzero result means failure: a
        // negative value shows a generic space message and a positive one the MB needed. Either
        // message stays up 10 s, then the app exits.
        if (dao.needsDatabaseConversion()) {

            caller.showProgressMessage("Database upgrade.\nUpgrading the database is necessary to improve the delivery of clinical information to the application. The upgrade will take 10 to 30 minutes depending on your phone model.\nPlease wait...");

            int spaceNeededForUpgrade = dao.updateDatabaseToVersion();
            if (!hasLoadingAlertOnScreen)
                caller.dismissProgress();

            if (spaceNeededForUpgrade != 0) {
                if (spaceNeededForUpgrade < 0)
                    caller.showProgressMessage("Error upgrading database. Please free some space and try again.");
                else
                    caller.showProgressMessage("Error upgrading database. Please free at least " + spaceNeededForUpgrade + "MB and try again.");
                try {
                    Thread.sleep(10 * 1000);
                } catch (Exception e) {
                }
                Epoc.getInstance().exitApplication(caller);

            }
        }

        EPOCLogger.i(this, ">>> Sync Server: " + Epoc.getInstance().getAppPreferences().getProxy());
        EPOCLogger.i(this, ">>> Ecom Server: " + Epoc.getInstance().getSettings().getEcomProxy());

        //
        // 1. If not signed in
        // WELCOME SCREEN
        //
        if (!Epoc.getAuthCredentials().hasAlreadySignedIn()) {
            // Never signed in and not authorized sends the caller to welcome and returns true so
            // it closes.
            if (!Epoc.getAuthCredentials().isSignedIn()) {
                //
                // IF not authorized and has never logged in...
                //
                caller.openUri2("epoc://screen/welcome");
                return true;
            }

            // HAS LOGGED IN IN THE PAST
            try {
                // Failures in the expiry and trial checks are printed and do not stop startup;
                // credentials are reloaded right after either way.
                Epoc.getAuthCredentials().checkAuth3DaysPriorExpired();
                Epoc.getInstance().handleTrialAndSubscriptionEnd();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Epoc.getAuthCredentials().loadCredentials();

            EPOCLogger.d("Startup loaded credentials (" + Epoc.getAuthCredentials().getUserName() + ") from filesystem, is subscription expired? " + Epoc.getAuthCredentials().isSubscriptionExpired());

            // Re-authentication is asynchronous. The method returns false so the caller stays
            // open, and ForAuth restarts startup when the login broadcast arrives.
            if (Epoc.getAuthCredentials().isSubscriptionExpired()) {
                /*
                 * Authenticate again; once login is done, tryStart() is called again.
                 */

                receiver = new ForAuth(caller);
                // Register this broadcast receiver to be fired when login is done or fails
                caller.registerReceiver(receiver, filter);
                Epoc.getInstance().getNetworkService().auth();
                return false;
            }
        }

        EPOCLogger.d(this, "--->>>>>> IS NEW DB " + isNewDB);
        // With no sync running, a new database opens the first-time screen. If a sync is running
        // and an activity is current, it returns true and opens nothing. If no activity is
        // current, it falls through to the normal path.
        if (isNewDB) {


            if (!DataUpdateManager.isProcessingSync()) { // double check that a sync hasn't already started
                //IF NO SYNC IS RUNNING

                Epoc.getInstance().getSettings().setMonographsInCacheDB(true);
                caller.openUri2("epoc://screen/firstTime");
                return true;
            } else if (Epoc.getInstance().getNavigationManager().getCurrentActivity() != null) {
                return true;
            }
        } else if (isFirstTime) {
            // An existing database with the first-time flag still set clears both first-time flags
            // and continues.
            Epoc.getInstance().getSettings().setIsFirstSyncInProgress(false);
            Epoc.getInstance().getSettings().setIsFirstTime(false);
        }

        EPOCLogger.i("setup auth");

        // Alarms are set only on runs that pass the sign-in and first-time gates.
        StartupOrConnectedInterceptor.setAlarms(Epoc.getAppContext());


        //
        //from here to the end of this method, we already have credentials info loaded
        //

        //
        // 2. If EULA not agreed yet
        // EULA SCREEN
        //
        if (!Epoc.getAuthCredentials().didAgreeEULA()) {
            // The EULA is checked before the disclaimer. Each missing agreement opens its screen
            // and returns true.
            caller.openUri2("epoc://screen/eula");
            return true;
        }


        //
        // 3. If Disclaimer not agreed yet
        // DISCLAIMER
        //
        if (!Epoc.getAuthCredentials().didAgreeDisclaimer()) {
            caller.openUri2("epoc://screen/disclaimer");
            return true;
        }


        //
        // 4. Target URI
        // TARGET
        //

        if (!dao.isULDbOpened()) {
            // The UL database is reopened only if the earlier open did not leave it open, because
            // favorites are read from it next.
            dao.openOrCreateUlDb();
        }
        // refreshing the data of favorites into main memory from uldb.
        Epoc.getInstance().getSettings().refreshFavoritesData();

        // load the active formulary
        Epoc.getInstance().getSettings().getActiveFormulary();

        //load messaging data.
        try {
            // A messaging load failure shows dialog 49 and returns false, so the caller stays
            // open.
            Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager().loadData();
        } catch (EPOCException e) {
            caller.requestDialog(49, 200);
            return false;
        }


        //register broadcast receiver to listen for sdcard changes
        Epoc.getInstance().getApplicationManager().registerSDCardEventsReceiver();

        // An update link during a running sync returns false without opening any screen.
        if (targetURI != null && targetURI.equals("epoc://update") && DataUpdateManager.isProcessingSync()) {
            // Asking for updates when updates are running is not nice
            EPOCLogger.i("Startup link to updates but sync currently running so fail this request");
            return false;

        } else {

            long elapsedTime = SystemClock.uptimeMillis() - startTime;

            EPOCLogger.d("Before finishing pre-launching, time used: " + elapsedTime);

            // E.g. 120 ms elapsed sleeps 380 ms. At 500 ms or more there is no sleep.
            if (elapsedTime < SPLASH_SCREEN_MIN_DISPLAY_TIME) {
                SystemClock.sleep(SPLASH_SCREEN_MIN_DISPLAY_TIME - elapsedTime);

                EPOCLogger.d("Before launching after sleep.");
            }

            // The default is written back to the field, so later runs also open home unless
            // setTargetURI changes it.
            if (targetURI == null || targetURI.length() == 0)
                targetURI = "epoc://home";
            launchIntentActivity(caller);

            Epoc.getInstance().getTrackingManager().trackEvent("epoc://essentials?eventID=1");

            EpocDebugUtils.debugLogPreferenceSettings("****** executeTryStart() ******");

            // A saved sync is restored only when no background sync manager exists and no sync is
            // processing; a null descriptor means nothing was saved.
            if (DataUpdateManager.getBackgroundedSyncManager() == null && !DataUpdateManager.isProcessingSync()) {
                SyncUpdateDescriptor sud = SyncUpdateDescriptor.getSavedSyncState();
                if (sud != null) {
                    EPOCLogger.d("Restring a saved sync state");
                    DataUpdateManager.restartFromSavedSyncUpdateDescriptor(sud);
                }
            }
        }

        EPOCLogger.i("executeTryStart done");
        return true;
    }

    private void launchIntentActivity(BaseActivity caller) {

        int test = 0;
        String[] testUris = new String[]
                {
                        targetURI
                        , "epoc://id/list"
                        , "epoc://calc"
                        , "epoc://id/monograph"
                        , "epoc://id/list/IndicationSubKey/1"
                        , "epoc://screen/favorites"
                };
        EPOCLogger.d(this, "Launching EPOURI : " + targetURI);

        // With test at 0, the URI opened is testUris[0], which holds the current targetURI.
        caller.openUri2(testUris[test]);
    }


    /**
     * Moves the UL database file next to the current content, and only when it sits at the other
     * location and fits there.
     */
    private void relocateULDBtoContentLocation() {

        //take into account 2mb cushion for disk space
        long cBufferSpace = 2 * 1024 * 1024;

        //locate uldb
        String contentLoc = Epoc.getInstance().getContentLocationMgr().getCurrentContentLocation();
        String contentPath = Epoc.getInstance().getStorageHandler().getStoragePath();
        Boolean ulDbExistsOnMM = Epoc.getInstance().getStorageHandler().hasDatabaseOnMemory("melsanex_ul_db.db");
        Boolean ulDbExistsOnSD = Epoc.getInstance().getStorageHandler().hasDatabaseOnSDCard("melsanex_ul_db.db");

        // FS content keeps its databases in a databases/ subfolder of the storage path, so the
        // expected UL path includes it.
        if (contentLoc.equals("FS")) {
            contentPath = contentPath + "databases/";
        }
        EPOCLogger.d("ULDB Relocate: Content location: " + contentLoc);
        EPOCLogger.d("ULDB Relocate: Content path: " + contentPath);
        EPOCLogger.d("ULDB Relocate: UL DB exists on MM: " + ulDbExistsOnMM.toString());
        EPOCLogger.d("ULDB Relocate: UL DB exists on SD: " + ulDbExistsOnSD.toString());


        //attempt to move
        boolean copyErrorOccurred = false;
        File f = new File(contentPath + "melsanex_ul_db.db");

        //if nothing exists, fresh install default to fs and no work needs to be done
        if (f.exists() || (!ulDbExistsOnMM && !ulDbExistsOnSD)) {
            EPOCLogger.d("ULDB Relocate: UL DB exists at content location or does not exist at all");
        } else {

            EPOCLogger.d("ULDB Relocate: UL DB found apart from content -- attempting to relocate");

            //If ending in SD, move from main memory, else copy from SD to filesystem
            String currentULDBPath;
            // The source is taken as the opposite location: SD content copies from main memory's
            // databases folder, any other location copies from the SD card database path.
            if (contentLoc.equals("SD")) {
                currentULDBPath = Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + "databases/";
            } else {
                currentULDBPath = Constants.Database.SD_CARD_DB_PATH;
            }
            currentULDBPath += "melsanex_ul_db.db";
            File srcFile = new File(currentULDBPath);

            //check to see if the file will fit in the new content location
            long freeSpace = Epoc.getInstance().getContentLocationMgr().getFreeSpaceAtLocation(contentLoc) * (1024L * 1024);
            // Free space arrives in MB and is converted to bytes. The file plus the 2 MB cushion
            // must be strictly less, e.g. a 5 MB file with 8 MB free copies, while 7 MB free does
            // not.
            if ((srcFile.length() + cBufferSpace) < freeSpace) {
                EPOCLogger.d("ULDB Relocate: UL DB will fit at content location");

                //copy the file...
                EPOCLogger.d("ULDB Relocate: src file is " + srcFile.getAbsolutePath());
                EPOCLogger.d("ULDB Relocate: dest file is " + f.getAbsolutePath());
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new FileInputStream(srcFile);
                    os = new FileOutputStream(f);
                    // Copies in 128 KB chunks until read returns no more bytes.
                    byte[] buf = new byte[128 * 1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }

                    is.close();
                    os.close();

                } catch (FileNotFoundException e) {
                    copyErrorOccurred = true;
                    e.printStackTrace();
                } catch (IOException e) {
                    copyErrorOccurred = true;
                    e.printStackTrace();
                } finally {
                    // These closes cover exceptions thrown before the closes above; close errors
                    // are ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (os != null) os.close();
                    } catch (IOException e) {
                    }
                }

                EPOCLogger.d("ULDB Relocate: copy successful");

                //if copy is successful, delete original
                if (!copyErrorOccurred) {
                    EPOCLogger.d("ULDB Relocate: deleting src file");
                    srcFile.delete();
                    EPOCLogger.d("ULDB Relocate: ** UL DB relocated **");
                } else {
                    EPOCLogger.d("ULDB Relocate: error occurred -- keeping src");
                    EPOCLogger.d("ULDB Relocate: deleting dest file");
                    f.delete();
                }
            } else {
                EPOCLogger.d("ULDB Relocate: UL DB will not fit at content location");
            }
        }
    }


    /**
     * A blank token is ignored, so any stored token stays.
     */
    protected void handleTokenResolution(AuthTokenResponse tokenResponse) {
        EPOCLogger.d("TOKEN = " + tokenResponse.token);
        if (!Strings.isNullOrBlank(tokenResponse.token)) {
            Epoc.getAuthCredentials().setToken(tokenResponse.token);
        }
    }

    /**
     * This is the listener for web service calls
     *
     * @param response
     * @param error
     */
    public void onResult(HttpResponse2 response, ErrorCode error) {

        // Only error-free replies are handled. Response id 12 is cast to AuthTokenResponse for
        // token handling, and other ids are ignored.
        if (error == ErrorCode.EpocEssNoError) {
            //Call handler method depending on what call returned
            switch (response.getId()) {
                case 12:
                    handleTokenResolution((AuthTokenResponse) response);
                    break;
            }
        }
    }


    /**
     * Receives the login result after re-authenticating an expired subscription
     */
    private class ForAuth extends BroadcastReceiver {
        /**
         * The activity that registered this receiver; it is used to unregister, restart startup or
         * open the login screen.
         */
        private BaseActivity caller;

        private ForAuth(BaseActivity c) {
            caller = c;
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            EPOCLogger.i(this, "Received message " + action);
            // Unregistering on the first broadcast means only one login result is acted on per
            // registration.
            caller.unregisterReceiver(this);


            if (action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
                // handle trial end and subscription end, then start again
                Epoc.getInstance().handleTrialAndSubscriptionEnd();
                // isWorking is cleared before tryStart so the restart is not dropped if the
                // earlier run has not yet reset it. The restart passes false, so no loading alert
                // is shown.
                isWorking = false;
                Epoc.getAuthCredentials().loadCredentials();
                Epoc.getInstance().getStartupHandler().tryStart(caller, false);
            } else if (action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
                // A failed login opens LoginActivity with the error extra set and closes the
                // caller.
                Intent i = new Intent(caller, LoginActivity.class);
                i.putExtra("extra_did_error", true);
                caller.startActivity(i);
                caller.finish();
            }

        }

    }


}
