/*
 * Runs the app's startup sequence on a background thread for a given activity and then opens the
 * target URI. Startup checks storage, copies one database into the content directory when needed,
 * opens the databases, and may upgrade the schema. It then decides between the welcome screen, the
 * first-time screen, a login wait and a normal launch. The URI is set with setUri, and tryStart
 * starts the work. A flag prevents overlapping runs. That flag is cleared when a run ends or when
 * the login receiver gets LOGIN_DONE and starts again. Auth tokens requested during startup come
 * back asynchronously through onResult.
 */
package com.melsanex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.startup.LoginActivity;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.calculator.lookup.CalculatorLookupUpgrader;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.marketing.CommercialPaths;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.util2.ESamplingSunsetUtil;
import com.melsanex.util2.FileUtils;
import com.melsanex.core.update.SyncUpdateDescriptor;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.database.DatabaseManager;
import com.melsanex.data.Constants;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.util.DebugNavigator;
import com.melsanex.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StartupLauncher implements ResponseCallback {
    private String                  epocUri = null;
    private BroadcastReceiver       loginReceiver = null;
    /**
     * The manager is built with this launcher as callback, so the token requested during startup
     * is delivered to onResult.
     */
    private DirectoryWebServiceManager callbackHandler = new DirectoryWebServiceManager(this);
    /**
     * Set before the worker thread starts and cleared when it finishes, so a tryStart call during
     * a run returns at once without starting a second one.
     */
    private boolean                 alreadyWorking = false;
    /**
     * When false, launchUri stores the requested URI as the last URI and opens home instead.
     */
    private boolean                 restoreLastUri = false;

    /**
     * A single filter shared by all instances, matching only the two login result actions that the
     * login result receiver handles.
     */
    static private IntentFilter     loginFilter = new IntentFilter();
    
    static {
        loginFilter.addAction("com.melsanex.intent.action.login.LOGIN_DONE");
        loginFilter.addAction("com.melsanex.intent.action.login.LOGIN_ERROR");
    }
    
    public StartupLauncher(boolean restoreLastUri) {
        this.restoreLastUri = restoreLastUri;
    }
    
    /**
     * Returns true only when a screen was opened and the calling activity may be finished; false
     * leaves the activity open, either after an error dialog or while a login is awaited.
     * loadingAlert tells whether the caller owns the progress indicator.
     */
    private boolean executeTryStart2(BaseActivity activity, boolean loadingAlert) {
        final DatabaseManager database = Epoc.getInstance().getDatabaseManager();
        long startTime = SystemClock.uptimeMillis();
        EpocLogger.info("executeTryStart start");
        
        // CHECK PASSWORD
        if (Constants.NetworkInfo.isConnected())
            if (!StringUtils2.isBlank(Epoc.getAuthCredentials().getUserName()) && !StringUtils2.isBlank(Epoc.getAuthCredentials().getPassword()))
                if (StringUtils2.isBlank(Epoc.getAuthCredentials().getToken()))
                    callbackHandler.requestAuthToken();


        // The flag is cleared first and set again only after the .nomedia file is created, so it
        // is never left true from an earlier run.
        Epoc.getInstance().getSettings().setHasCommercialNomediaFile(false);
        //vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv
        //Create .nomedia file in Commercial data directory if not exist
        //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
        String commercialDir = CommercialPaths.commercialUrl;
        if (commercialDir != null) {
            try {
                if (FileUtils.createNoMediaFile(commercialDir + "/.nomedia")) {
                    Epoc.getInstance().getSettings().setHasCommercialNomediaFile(true);
                } else {
                    EpocLogger.error("Creating " + commercialDir + "/.nomedia" + "failed");
                }
            }
            catch (Exception e) {
                EpocLogger.error(e.getMessage());
            }
        }

        //vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv
        //Check ESampling files allowed to exist, if E-Sampling expired, then cleanup
        //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
        try {
            int esampling = Epoc.getInstance().getSettings().getESamplingVersion();
            // Settings with an e-sampling version below 10 cause the e-sampling files to be
            // deleted; any exception is logged and startup continues.
            if (esampling < 10) {
                ESamplingSunsetUtil.deleteESamplingFiles();
            }
        } catch (Exception e) {
            EpocLogger.error(e.getMessage());
        }

        // OPEN SOME DATA
        EpocLogger.info(this, "--> trying to Open "+epocUri+"!");
        
        // First, check if external storage was unplugged
        final String currentDBLocation = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
        EpocLogger.info(this, "currentDBLocation is : "+currentDBLocation);
        // The stored location must not be null, since equals is called on it.
        if (currentDBLocation.equals("SD")) {
            final String sdCardState = Environment.getExternalStorageState();
            EpocLogger.info("SDCARD state = "+sdCardState);
            // Removed, badly removed, unmounted and read-only states all stop startup with an
            // error dialog, because the databases on the card cannot be opened for writing.
            if (sdCardState.equals(Environment.MEDIA_REMOVED) || sdCardState.equals(Environment.MEDIA_BAD_REMOVAL) || sdCardState.equals(Environment.MEDIA_UNMOUNTED) || sdCardState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                EpocLogger.info(this, "executeTryStart, sd card is missing ");
                activity.showErrorDialog(2, 200);
                return false;
            }
        }
        if (Epoc.getInstance().getSettings().getCurrentDatabaseLocation().equals("SD") && Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            // Waits while the card is still being checked, in 3-second steps: if it stays in the
            // checking state, count runs from 1 to 10 and the loop ends after about 30 seconds;
            // any other state sets count to 10 and ends the loop after that sleep.
            int count = 0;
            do {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    EpocLogger.error(e1);
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
                    count++;
                } else {
                    count = 10;
                }
            } while (count < 10);
            EpocLogger.debug(this, "SDCARD STATE ("+count+") = "+Environment.getExternalStorageState());
        }

        int deltaToFreeSpace = 0;

        try {
            // An IOException that is not a storage error is not handled here, so the delta stays 0
            // and the space check below is skipped.
            deltaToFreeSpace = Epoc.getInstance().getStorageManager().defineContentLocation(Epoc.getAuthCredentials().isFreeUser());
        } catch (IOException e) {
            if (EPOCException.isStorageError(e)) {
                activity.showStorageErrorDialog(0, 0);
                return false;
            }
        }

        try {
            // The shortfall check runs only when the delta is negative; if it then returns true,
            // startup stops with the code-48 dialog.
            if ((deltaToFreeSpace < 0) && Epoc.getInstance().getStorageManager().computeStorageShortfall(Epoc.getAuthCredentials().isFreeUser())) {
                // Don't have space!
                EpocLogger.debug(this, " need space, show dialog ");

                activity.showErrorDialog(48, 0);

                return false;
            }
        } catch (IOException e) {
            if (EPOCException.isStorageError(e))
                activity.showStorageErrorDialog(0, 0);

            return false;
        }

        // Runs before the databases are opened, so the copied database is the one that
        // openUlDatabase finds.
        relocateUlDb();


        // Open our real databases

        EpocLogger.info("opening database and user database");
        try {
            // An exception from any open skips the remaining opens, the settings callback and the
            // content load, and startup goes on.
            database.openDatabase();
            database.openMonographDatabase();
            database.openUserDatabase();
            database.openCommercialDatabase();
            database.openUlDatabase();

            // The path is joined to the file name with no separator, so the content path must end
            // with one.
            File physician = new File(Epoc.getInstance().getStorageManager().getContentLocationPath() + "PregnancyLactation.sqlite");
            File phyisicianZip = new File(Epoc.getInstance().getStorageManager().getContentLocationPath() + "PregnancyLactation.sqlite.zip");

            //Open pregnancy lactation database if env folder has the db
            if (FeatureGates.isPregnancyLactationEnabled() && (physician.exists() || phyisicianZip.exists())) {
                database.openPregnancyLactationDatabase();
            }
            Epoc.getInstance().getSettings().onDatabasesOpened();
            Epoc.getInstance().getContentManager().load();
        } catch (Exception e) {
            // failures to open are ignored here
        }

        boolean newDBInstalled = Epoc.getInstance().getSettings().isNewDbInstalled();
        boolean justUpgraded = Epoc.getInstance().getSettings().isJustUpgraded();

        if (newDBInstalled) {
            // A fresh database install switches the settings to environment 12 before the sign-in
            // and first-time checks below.
            Epoc.getInstance().getSettings().setEnvironment(12);
        }

        // Load old credentials if need be
        if (!Epoc.getAuthCredentials().hasAlreadySignedIn() && Epoc.getAuthCredentials().isSignedIn()) {
            try {
                Epoc.getAuthCredentials().loadFromLastAuth();
            } catch (Exception e) {
                EpocLogger.error(e);
            }
        }

        // CHECK FOR DATABASE UPGRADE
        if (database.isOutdatedSchema()) {
            activity.showProgressMessage(
                    "Database upgrade.\nUpgrading the database is necessary to improve"
                            + " the delivery of clinical information to the application. "
                            + "The upgrade will take 10 to 30 minutes depending on your phone model.\n"
                            + "Please wait...");

            // A result of 0 means success, a negative value is a failure with no size given, and a
            // positive value is the number of megabytes to free. For example, 150 yields "free at
            // least 150MB", then a 10-second pause and exit.
            int c = database.updateDatabaseToVersion();

            // When loadingAlert is true, tryStart hides the progress itself after this method
            // returns.
            if (!loadingAlert)
                activity.hideProgress();

            if (c == 0)
                ; // ALL IS WELL
            else if (c < 0) {
                activity.showProgressMessage("Error upgrading database. Please free some space and try again.");
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    EpocLogger.error(e);
                }
                Epoc.getInstance().exitApplication(activity);
            } else {
                activity.showProgressMessage("Error upgrading database. Please free at least "+c+"MB and try again.");
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    EpocLogger.error(e);
                }
                Epoc.getInstance().exitApplication(activity);
            }
        }
        EpocLogger.info(this, ">>> Sync Server: " + Epoc.getInstance().getSettings().getSyncServer());
        EpocLogger.info(this, ">>> Ecom Server: " + Epoc.getInstance().getSettings().getEcomServer());

        // IS THIS THING ON?
        // NO
        if (!Epoc.getAuthCredentials().hasAlreadySignedIn()) {
            // epocUri may be null here. Any non-null URI not starting with "epoc:" is stored as the
            // last URI before the welcome screen opens.
            if (!Epoc.getAuthCredentials().isSignedIn()) {
                // NEW USER! SHOW WELCOME PAGE!
                if (epocUri != null && !epocUri.startsWith("epoc:"))
                    Epoc.getInstance().getSettings().setLastUri(epocUri);
                activity.openUri("epoc://screen/welcome");
                return true;
            } else {
                // YES
                try {
                    Epoc.getInstance().onUserSignedIn();
                } catch (Exception e) {
                    EpocLogger.error(e);
                }
                Epoc.getAuthCredentials().loadCredentials();

                EpocLogger.debug("Startup loaded credentials ("+Epoc.getAuthCredentials().getUserName()+") from filesystem, is subscription expired? "+Epoc.getAuthCredentials().isSubscriptionExpired());

                if (Epoc.getAuthCredentials().isSubscriptionExpired()) {
                    // The run ends here with false, and startup continues only when the receiver
                    // gets LOGIN_DONE after the app-info request.
                    loginReceiver = new LoginResultReceiver(activity);
                    activity.registerReceiver(loginReceiver, loginFilter);
                    Epoc.getInstance().appInfoRepo.appInfo(Epoc.getAuthCredentials().getUserIdObj(), (AppInfoRepo.OnAppInfoCompleteListener) null);
                    return false;
                }
            }
        }

        EpocLogger.debug(this, "--->>>>>> IS NEW DB "+newDBInstalled);
        // IS THIS A BRAND NEW INSTALL WITH NOTHING ELSE?
        if (newDBInstalled) {
            // Show first time experience as long as sync isn't happening in the background.
            if (!DataUpdateManager.isProcessingSync()) {
                Epoc.getInstance().getSettings().setFirstTimeShown(true);
                activity.openUri("epoc://screen/firstTime");
                return true;
            } else {
                if (NavigationManager.currentActivityRef != null) {
                    return true;
                }
            }
        } else {
            if (justUpgraded) {
                // After an upgrade that did not install a new database, both upgrade flags are
                // cleared so the upgrade is not flagged again.
                Epoc.getInstance().getSettings().setUpgradePending(false);
                Epoc.getInstance().getSettings().setUpgradeNotified(false);
            }
        }

        EpocLogger.info("setup auth");

        // The database is reopened here if it is not open, because the open block above can stop
        // early on an exception.
        if (!database.isUlDatabaseOpen()) {
            database.openUlDatabase();
        }
        Epoc.getInstance().getSettings().setupAuth();
        Epoc.getInstance().getSettings().refreshLicenses();

        if (Epoc.getInstance().isUpgradeLaunch()) {
            runStartupMigrations();
        }


        try {
            // A failed environment check stops startup with the code-49 dialog before the web
            // services are initialized.
            Epoc.getInstance().getWebServices().getDirectory().validateEnvironment();
        } catch (EPOCException e) {
            activity.showErrorDialog(49, 200);
            return false;
        }

        
        Epoc.getInstance().getWebServices().initialize();
                
        // OKAY TO LAUNCH DATA STUFF
        if (epocUri != null && epocUri.equals("epoc://update") && DataUpdateManager.isProcessingSync()) {
            EpocLogger.info("Startup link to updates but sync currently running so fail this request");
            return false;
        }

        long workTime = SystemClock.uptimeMillis() - startTime;
        EpocLogger.debug("Before finishing pre-launching, time used: " + workTime);
        // Startup lasts at least 500 ms: if the work took 120 ms, the thread sleeps 380 ms more.
        if (workTime < 500) {
            SystemClock.sleep(500 - workTime);
            EpocLogger.debug("Before launching after sleep.");
        }

        if (epocUri == null || epocUri.length() == 0)
            epocUri = "epoc://home";

        // A saved sync is resumed only when no backgrounded sync manager exists and no sync is
        // running, so two syncs never run at once.
        if (DataUpdateManager.getBackgroundedSyncManager() == null && !DataUpdateManager.isProcessingSync()) {
            // if sync was happening in background when we weren't running retrieve it and carry on
            SyncUpdateDescriptor syncSession = SyncUpdateDescriptor.getSavedSyncState();
            if (syncSession != null) {
                EpocLogger.debug("Restring a saved sync state");
                DataUpdateManager.restartFromSavedSyncUpdateDescriptor(syncSession);
            }
        }

        boolean successfulStart = launchUri(activity);

        Epoc.getInstance().getTrackingManager().trackEvent("epoc://essentials?eventID=1");

        DebugNavigator.logMessage("****** executeTryStart() ******");
        EpocLogger.info("executeTryStart "+(successfulStart?"done":"failed"));
        
        return successfulStart;
    }
    
    /**
     * If the navigation manager knows the URI, its navigation item is used; otherwise the activity
     * opens the URI, and a non-null result counts as success.
     */
    private boolean launchUri(BaseActivity activity) {
        EpocLogger.debug(this, "Launching EPOURI : "+epocUri);

        if (!restoreLastUri) {
            Epoc.getInstance().getSettings().setLastUri(epocUri);
            epocUri = "epoc://home";
        }

        EpocLogger.debug(this, "Modified Launching EPOURI : "+epocUri);

        if (Epoc.getInstance().getNavigationManager().canNavigate(epocUri)) {
            return Epoc.getInstance().getNavigationManager().navigateWithExtraInfo(activity, Epoc.getInstance().getNavigationManager().getNavigationItem(epocUri), null);
        } else {
            return activity.openUri(epocUri) != null;
        }
    }

    /**
     * Runs one-time migrations for installs upgraded from an older version.
     */
    private void runStartupMigrations() {
        // Only installs upgraded from a version code below 493 run the calculator lookup upgrade;
        // the sync run below happens on every upgrade launch.
        if (Epoc.getInstance().getPreviousVersionCode() < 493) {

            final CalculatorLookupUpgrader calcUpgrader = new CalculatorLookupUpgrader();
            calcUpgrader.upgrade(Epoc.getAppContext());
        }

        new SyncScheduler(Epoc.getAppContext(), 0).runAllSyncs();
    }

    /**
     * Copies melsanex_ul_db.db into the content directory when it is missing there but exists in
     * main memory or on the SD card. For location "FS" the target is the external content path.
     */
    private void relocateUlDb() {
        // The content location and path are read before the location check below, which may then
        // change the target directory.
        String contentLocation = Epoc.getInstance().getContentLocationMgr().getCurrentContentLocation();
        String contentDir = Epoc.getInstance().getStorageManager().getContentLocationPath();

        String dbFilename = "melsanex_ul_db.db";

        // Both Boolean results are unboxed in the test below, so each must be non-null.
        Boolean dbOnMm = Epoc.getInstance().getStorageManager().hasDatabaseNamed(dbFilename);
        Boolean dbOnSd = Epoc.getInstance().getStorageManager().hasFileOnSdCard(dbFilename);

        if (contentLocation.equals("FS")) {
            contentDir = Epoc.getInstance().getStorageManager().getPathForLocation("SD");
        }

        EpocLogger.debug("ULDB Relocate: Content location: " + contentLocation);
        EpocLogger.debug("ULDB Relocate: Content path: " + contentDir);
        EpocLogger.debug("ULDB Relocate: UL DB exists on MM: " + dbOnMm.toString());
        EpocLogger.debug("ULDB Relocate: UL DB exists on SD: " + dbOnSd.toString());

        File dstFile = new File(contentDir + dbFilename);
        // Nothing is copied when the database already exists at the target, which keeps a copy
        // from ever overwriting it.
        if (!dstFile.exists() && (dbOnMm || dbOnSd)) {
            // UL DB doesn't exist at the destination but does exist somewhere else; relocate it

            EpocLogger.debug("ULDB Relocate: UL DB found apart from content -- attempting to relocate");

            // The free space value is scaled by 1024 × 1024, so it is treated as megabytes. For
            // example, 50 free gives 52,428,800 bytes.
            long contentSizeBytes = Epoc.getInstance().getContentLocationMgr().getFreeSpaceAtLocation(contentLocation) * 1024L * 1024L;

            // Source is the external content path for location "SD", otherwise the melsanex
            // directory.
            String srcDir = contentLocation.equals("SD") ? Epoc.getInstance().getStorageManager().getPathForLocation("SD") : StoragePaths.melsanexDir;
            File srcFile = new File(srcDir + dbFilename);

            // A 40 MB source (41,943,040 bytes) plus the 2 MB margin (2,097,152 bytes) gives
            // 44,040,192, which is under 52,428,800, so the copy goes ahead. A missing source has
            // length 0.
            if ((srcFile.length() + 2 * 1024L * 1024L) < contentSizeBytes) {
                // Relocate UL DB only if the UL DB will fit with at least 2 MB to spare

                EpocLogger.debug("ULDB Relocate: UL DB will fit at content location");

                EpocLogger.debug("ULDB Relocate: src file is " + srcFile.getAbsolutePath());
                EpocLogger.debug("ULDB Relocate: dest file is " + dstFile.getAbsolutePath());

                boolean copyError = true;

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(srcFile);
                    out = new FileOutputStream(dstFile);

                    byte[] buffer = new byte[128 * 1024];
                    int len;
                    while ((len = in.read(buffer)) > 0){
                        out.write(buffer, 0, len);
                    }

                    in.close();
                    out.close();

                    // The flag is cleared only after every chunk is written and both streams are
                    // closed, so a failure at any step keeps the source.
                    copyError = false;
                } catch (FileNotFoundException e) {
                    EpocLogger.error(e);
                } catch (IOException e) {
                    EpocLogger.error(e);
                } finally {
                    try {
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        EpocLogger.error(e);
                    }
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        EpocLogger.error(e);
                    }
                }

                EpocLogger.debug("ULDB Relocate: copy successful");

                if (!copyError) {
                    // Delete the file at the source location

                    EpocLogger.debug("ULDB Relocate: deleting src file");
                    // The source is deleted only after a complete copy, so at every point at least
                    // one full copy exists.
                    srcFile.delete();

                    EpocLogger.debug("ULDB Relocate: ** UL DB relocated **");
                } else {
                    // Error occurred during copy; retain the src file

                    EpocLogger.debug("ULDB Relocate: error occurred -- keeping src");
                    EpocLogger.debug("ULDB Relocate: deleting dest file");
                    // The partial target is deleted, so the existence check at the top sees it
                    // missing and the copy can be tried again on the next start.
                    dstFile.delete();
                }
            } else {
                // UL DB won't fit at destination location; leave it where it is
                EpocLogger.debug("ULDB Relocate: UL DB will not fit at content location");
            }
        } else {
            // UL DB exists at destination location or nowhere to be found
            EpocLogger.debug("ULDB Relocate: UL DB exists at content location or does not exist at all");
        }
    }
    
    protected void saveToken(AuthTokenResponse response) {
        EpocLogger.debug("TOKEN received");

        // A blank token in the response leaves the stored token unchanged.
        if (!StringUtils2.isBlank(response.token))
            Epoc.getAuthCredentials().setToken(response.token);
    }

    @Override
    public void onResult(HttpResponse2 response, ErrorCode errorCode) {
        // Only an error-free response with id 12, the id used here for the auth token reply, is
        // cast and saved; other responses are ignored.
        if (errorCode == ErrorCode.EpocEssNoError && response.getId() == 12) {
            saveToken((AuthTokenResponse) response);
        }
    }

    
    public void setUri(String uri) {
        epocUri = uri;
    }
    
    /**
     * synchronized together with the flag means that of two calls made while a run is in progress,
     * only the first starts a worker thread.
     */
    synchronized
    public void tryStart(final BaseActivity activity, final boolean showAlert) {

        EpocLogger.debug("CALLED TRYSTART (loading alert?"+showAlert+"), already working? "+alreadyWorking);
        EpocLogger.debug("Activity - "+activity.getClass().getName());

        if (alreadyWorking) {
            return;
        }
        
        Thread bg_thread = new Thread(
            new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare gives this worker thread a message queue, so code run during
                    // startup can create a Handler on it without failing.
                    Looper.prepare();

                    if (showAlert)
                        activity.showProgress();

                    // Any Throwable from startup is logged and caught, so the flag is cleared even
                    // after a failure and a later tryStart can run again.
                    try {
                        boolean success = executeTryStart2(activity, showAlert);

                        if (showAlert)
                            activity.hideProgress();

                        // The calling activity is finished only when a screen was opened, so error
                        // dialogs and the login wait stay visible.
                        if (success)
                            activity.finish();
                    } catch (Throwable ex) {
                        EpocLogger.error(ex);
                    }

                    alreadyWorking = false;

                    // Looper.loop keeps the thread processing messages; the flag is cleared before
                    // this call because loop does not return while the queue runs.
                    Looper.loop();
                }
            }
        );

        // The flag is set before the thread starts, so the worker's reset to false always comes
        // after this assignment.
        alreadyWorking = true;
        bg_thread.start();
    }

    private class LoginResultReceiver extends BroadcastReceiver {
        private BaseActivity    activity;

        private LoginResultReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getAction();
            EpocLogger.info(this, "Received message " + msg);

            // The receiver unregisters itself on the first login result, so it handles only one
            // LOGIN_DONE or LOGIN_ERROR.
            activity.unregisterReceiver(this);

            if (msg.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
                Epoc.getInstance().onUserSignedIn();

                // The flag is cleared before tryStart is called again, so the restart is not
                // rejected as a second run in progress.
                alreadyWorking = false;
                Epoc.getAuthCredentials().loadCredentials();
                Epoc.getInstance().getStartupLauncher().tryStart(activity, false);

            } else if (msg.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
                // Fall back to the login screen
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                activity.finish();
            }
        }
    }
}
