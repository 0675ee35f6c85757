package com.melsanex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;

import com.melsanex.analytics.Analytics;
import com.melsanex.api.core.AuthSession;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.AppInfoCredentialsImpl;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.auth.AuthPermissionManager;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.auth.UserLevel;
import com.melsanex.bff.AccessTokenService;
import com.melsanex.commercial.net.PDFDownloadService;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.core.AppPreferences;
import com.melsanex.core.ApplicationManager;
import com.melsanex.core.CLTrackManager;
import com.melsanex.core.ContentLocationMgr;
import com.melsanex.core.DataHandler;
import com.melsanex.core.DocAlertManager;
import com.melsanex.core.PageLoader;
import com.melsanex.net.engine.NetworkEngine;
import com.melsanex.tables.TableManager;
import com.melsanex.activities.KillApplicationActivity;
import com.melsanex.core.schedule.ServerSyncTask;
import com.melsanex.monograph3.ServerMessage;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.Settings;
import com.melsanex.core.StartupHandler;
import com.melsanex.core.StorageHandler;
import com.melsanex.core.StorageManager;
import com.melsanex.core.TrackingManager;
import com.melsanex.core.sonicapp.SonicServiceApplication;
import com.melsanex.core.task.UiRunner;
import com.melsanex.data.sqllite.CoderDAO;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.DictionaryDAO;
import com.melsanex.database.DatabaseManager;
import com.melsanex.database.DictionaryDatabase;
import com.melsanex.di.AWSServicesRetrofit;
import com.melsanex.di.ApplicationComponent;
import com.melsanex.di.DaggerApplicationComponent;
import com.melsanex.di.EnvelopedServicesRetrofit;
import com.melsanex.di.HostSelectionInterceptor;
import com.melsanex.directory.sqllite.DirectoryDAO;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.ImageDownloadService;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.util.Logger;
import com.melsanex.util.NetworkTypeHelper;
import com.melsanex.util.PurchaseHelper;
import com.melsanex.util.notification.NotificationDispatcher;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import com.melsanex.accountcreation.net.Occupation;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;

import com.melsanex.security.CipherTransformation;
import com.melsanex.security.KeyStoreWrapper;
import com.melsanex.security.PreferenceStorage;
import com.melsanex.security.SecureTokenStore;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import retrofit2.Retrofit;

/**
 * The Application. It builds the Dagger component, serves the activity injector and hands out the
 * objects that do the app's work. Each object is made once, on first use; a name that callers use
 * besides the main one returns the same object.
 */
public class Epoc extends Application implements HasActivityInjector, SonicServiceApplication {

    private static Epoc instance;

    public static final Logger log = Logger.getLogger(Logger.EpocTag);

    // Set in onCreate; the getters of the same objects return these fields.
    private static Settings settings;
    private static StorageHandler storageHandler;
    private static TrackingManager tracker;
    private static NetworkService networkService;
    private static AuthCredentials auth;
    private final com.melsanex.data.Profile profile = new com.melsanex.data.Profile();
    public static InputMethodManager inputMethodManager;
    public static String sqliteVersion;
    public static boolean _isValidDeluxeSubscription;

    /**
     * False until onCreate has built the component, and again between releaseResources and
     * initializeApplicationComponents.
     */
    private static volatile boolean componentsReady = false;

    @Inject
    public AuthPermissionManager permissionManager;
    @Inject
    public HostSelectionInterceptor contentHostSelectionInterceptor;
    @Inject
    @EnvelopedServicesRetrofit
    public HostSelectionInterceptor envelopedServicesHostSelectionInterceptor;
    @Inject
    @AWSServicesRetrofit
    public HostSelectionInterceptor awsServicesHostSelectionInterceptor;
    @Inject
    public Retrofit contentRetrofit;
    @Inject
    @EnvelopedServicesRetrofit
    public Retrofit envelopedServicesRetrofit;
    @Inject
    public Retrofit bffServicesRetrofit;
    @Inject
    @AWSServicesRetrofit
    public Retrofit awsServicesRetrofit;
    @Inject
    public DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    public FormularyLoader appListener;
    @Inject
    public EventBus eventBus;
    @Inject
    public UiRunner taskRunner;
    @Inject
    public UrlUtils urlUtils;
    @Inject
    public AppConfigManager configManager;
    @Inject
    public PurchaseHelper purchaseVerificationHelper;
    @Inject
    public AccessTokenService accessTokenRepository;
    @Inject
    public AppInfoRepo appInfoRepo;

    private ApplicationComponent applicationComponent;

    private AppPreferences appPreferences;
    private StorageManager storageManager;
    private NavigationManager navigationManager;
    private DatabaseManager databaseManager;
    private ApplicationManager applicationManager;
    private ContentLocationMgr contentLocationMgr;
    private CLTrackManager clTrackManager;
    private ESamplingDAO samplingDAO;
    private ContactManuDAO contactManuDAO;
    private EssentialPointsDAO essentialPointsDAO;
    private DirectoryDAO directoryDAO;
    private CoderDAO coderDAO;
    private DictionaryDAO dictionaryDAO;
    private DictionaryDatabase dictionaryDatabase;
    private DAO dao;
    private DataHandler dataHandler;
    private final Map<String, String> titleStore = new HashMap<String, String>();
    private PageLoader pageLoader;
    private TableManager tableManager;
    private NetworkEngine requestQueue;
    private ImageDownloadService imageDownloadService;
    private PDFDownloadService pdfDownloadService;
    private NotificationDispatcher notificationDispatcher;
    private StartupHandler startupHandler;
    private DocAlertManager docAlertManager;

    private final List<Activity> loadedActivities = new ArrayList<Activity>();
    private volatile boolean exiting = false;
    private int startedActivities = 0;
    private volatile boolean syncInProgress = false;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // a new Application (a new process; each test under Robolectric) makes its own objects
        settings = null;
        storageHandler = null;
        tracker = null;
        networkService = null;
        auth = null;
        EpocLogger.setListener(new CrashlyticsLogger());
        registerActivityLifecycleCallbacks(new AmplitudeLifecycleTracker());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sqliteVersion = readSqliteVersion();
        getSettings();
        getStorageHandler();
        getTrackingManager();
        getNetworkService();
        applicationComponent = DaggerApplicationComponent.builder().application(this).build();
        applicationComponent.inject(this);
        // the user's access token is kept encrypted under a key from the Android key store
        urlUtils.setAccessTokenObserver(new SecureTokenStore(new PreferenceStorage(this),
                new KeyStoreWrapper(this, "AndroidKeyStore"), new CipherTransformation("RSA/ECB/PKCS1Padding"),
                new CipherTransformation("AES/CBC/PKCS5Padding")));
        getAuthCredentials();
        // made here, on the main thread: its move-cancel handler runs on the thread that makes it
        getContentLocationMgr();
        refreshServiceHosts();
        componentsReady = true;
        // the app listener keeps the active formulary in step with the formulary the user selects
        appListener.loadActiveFormulary();
    }

    private static String readSqliteVersion() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            return DatabaseUtils.stringForQuery(db, "select sqlite_version()", null);
        } finally {
            db.close();
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    // ---- the ad-stream tasks' view of the app (SonicServiceApplication): the activity last
    // created (BaseActivity sets it), the UI runner, the event bus and the signed-in user's token

    @Override
    public Activity getActivity() {
        return currentActivity;
    }

    @Override
    public void setActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public UiRunner getUiRunner() {
        return taskRunner;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public AuthSession getRequestManager() {
        return new AuthSession() {
            @Override
            public String getToken() {
                return getAuthCredentials().getToken();
            }

            @Override
            public boolean isValid() {
                return isLoggedIn() && getToken() != null && !getToken().isEmpty();
            }
        };
    }

    // ---- the application itself

    public static Epoc getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public ApplicationComponent getAppComponent() {
        return applicationComponent;
    }

    // ---- credentials of the signed-in user

    public static synchronized AuthCredentials getAuthCredentials() {
        if (auth == null) {
            auth = new AppInfoCredentialsImpl(instance, instance);
            // the discovery requests read the user from their shared field, set before any is made
            DiscoveryRequest.auth = auth;
        }
        return auth;
    }

    public static boolean isLoggedIn() {
        return getAuthCredentials().isSignedIn();
    }

    public com.melsanex.util.UrlAnalyticsLogger getUriLogger() {
        return com.melsanex.util.UrlAnalyticsLogger.INSTANCE;
    }

    /** The add-formularies screen's store of health plans by state. */
    public FormularyLoader getFormularyStore() {
        return appListener;
    }

    /** The user's contact details, as the account service last gave them (phone and e-mail settings). */
    public com.melsanex.data.Profile getProfile() {
        return profile;
    }

    /**
     * A link to the old update screen asks for the update itself, not just the screen: recorded as
     * the update screen's "update now" (UpdateActivity); the caller then opens the foreground
     * update screen, which runs the sync.
     */
    public void startForegroundUpdate() {
        getTrackingManager().trackEvent("epoc://update?select=updatenow");
    }

    /**
     * Once the subscription, or a trial not followed by a paid subscription, has ended, the stored
     * levels fall back as SubscriptionManager marks a lapsed subscription: user LAPSED, auth RX.
     */
    public void handleTrialAndSubscriptionEnd() {
        AuthCredentials cred = getAuthCredentials();
        boolean trialEnded = cred.isTrialExpired() && cred.getExpirationDate() <= cred.getTrialExpirationDate();
        if (cred.isSubscriptionExpired() || trialEnded) {
            getAppPreferences().setCurrentUserLevel(UserLevel.LAPSED.getLevelValue());
            getAppPreferences().setCurrentAuthLevel(AuthorizationLevel.RX.getLevelValue());
        }
    }

    // ---- beta permissions and feature flags of the user

    public AuthPermissionManager getAuthPermissionManager() {
        return permissionManager;
    }

    public AppConfigManager getFeatureConfig() {
        return configManager;
    }

    /**
     * New app info carries the user's permissions, so they are read again.
     */
    public void onAppInfoUpdated() {
        if (permissionManager != null) {
            permissionManager.refreshPermissions();
        }
    }

    /** The screens' analytics (the differential diagnosis screens call it). */
    public Analytics getAnalytics() {
        return analytics;
    }

    private final Analytics analytics = new Analytics();

    // ---- settings and preferences

    public synchronized Settings getSettings() {
        if (settings == null) {
            settings = new Settings(this);
        }
        return settings;
    }

    public synchronized AppPreferences getAppPreferences() {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(this);
        }
        return appPreferences;
    }

    // ---- storage

    public synchronized StorageHandler getStorageHandler() {
        if (storageHandler == null) {
            storageHandler = new StorageHandler(this);
        }
        return storageHandler;
    }

    public synchronized StorageManager getStorageManager() {
        if (storageManager == null) {
            storageManager = new StorageManager(this);
        }
        return storageManager;
    }

    public synchronized ContentLocationMgr getContentLocationMgr() {
        if (contentLocationMgr == null) {
            contentLocationMgr = new ContentLocationMgr(this);
        }
        return contentLocationMgr;
    }

    /**
     * The app data folder, ending with a separator.
     */
    public String getDataPath() {
        return getApplicationInfo().dataDir + "/";
    }

    /**
     * The app files folder, ending with a separator.
     */
    public String getFilesPath() {
        return getFilesDir().getPath() + "/";
    }

    /**
     * Content kept in main memory lives where the sync stores it (StorageHandler's main memory path).
     */
    public String getContentPath() {
        return getStorageHandler().getStoragePathOnMainMemory();
    }

    // ---- navigation

    public synchronized NavigationManager getNavigationManager() {
        if (navigationManager == null) {
            navigationManager = new NavigationManager();
        }
        return navigationManager;
    }

    // ---- databases

    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(getStorageManager());
        }
        return databaseManager;
    }

    public synchronized ESamplingDAO getSamplingDAO() {
        if (samplingDAO == null) {
            samplingDAO = new ESamplingDAO();
        }
        return samplingDAO;
    }

    /**
     * Opens the sampling database again, as after an update replaced it.
     */
    public synchronized ESamplingDAO getSamplingDAOForce() {
        if (samplingDAO != null) {
            samplingDAO.closeDatabaseConnections();
        }
        samplingDAO = new ESamplingDAO();
        return samplingDAO;
    }

    public synchronized ContactManuDAO getContactManuDAO() {
        if (contactManuDAO == null) {
            contactManuDAO = new ContactManuDAO();
        }
        return contactManuDAO;
    }

    public synchronized ContactManuDAO getContactManuDAOForce() {
        if (contactManuDAO != null) {
            contactManuDAO.closeDatabaseConnections();
        }
        contactManuDAO = new ContactManuDAO();
        return contactManuDAO;
    }

    public synchronized EssentialPointsDAO getEssentialPointsDAO() {
        if (essentialPointsDAO == null) {
            essentialPointsDAO = new EssentialPointsDAO();
        }
        return essentialPointsDAO;
    }

    public synchronized EssentialPointsDAO getEssentialPointsDAOForce() {
        if (essentialPointsDAO != null) {
            essentialPointsDAO.closeDatabaseConnections();
        }
        essentialPointsDAO = new EssentialPointsDAO();
        return essentialPointsDAO;
    }

    public synchronized DirectoryDAO getDirectoryDAO() {
        if (directoryDAO == null) {
            directoryDAO = new DirectoryDAO();
        }
        return directoryDAO;
    }

    public synchronized DirectoryDAO getDirectoryDAOForce() {
        if (directoryDAO != null) {
            directoryDAO.closeDatabaseConnections();
        }
        directoryDAO = new DirectoryDAO();
        return directoryDAO;
    }

    public synchronized CoderDAO getCoderDAO() {
        if (coderDAO == null) {
            coderDAO = new CoderDAO();
        }
        return coderDAO;
    }

    public synchronized DictionaryDAO getDictionaryDAO() {
        if (dictionaryDAO == null) {
            dictionaryDAO = new DictionaryDAO();
        }
        return dictionaryDAO;
    }

    /**
     * Null while the dictionary database file is not on the device.
     */
    public synchronized DictionaryDatabase getDictionaryDatabase() {
        if (dictionaryDatabase == null && DictionaryDatabase.databaseExists()) {
            dictionaryDatabase = new DictionaryDatabase();
        }
        return dictionaryDatabase;
    }

    public synchronized DAO getDAO() {
        if (dao == null) {
            dao = new DAO();
        }
        return dao;
    }

    public synchronized DataHandler getDataHandler() {
        if (dataHandler == null) {
            dataHandler = new DataHandler();
        }
        return dataHandler;
    }

    /**
     * Screen titles by screen URL, such as the drug class name a search result opens the class
     * list with. Kept for the life of the process.
     */
    public Map<String, String> getTitleStore() {
        return titleStore;
    }

    public synchronized PageLoader getPageLoader() {
        if (pageLoader == null) {
            pageLoader = new PageLoader();
        }
        return pageLoader;
    }

    public synchronized TableManager getTableManager() {
        if (tableManager == null) {
            tableManager = new TableManager();
        }
        return tableManager;
    }

    public void closeDatabase() {
        getDatabaseManager().release();
    }

    public void reopenDatabase() {
        getDatabaseManager().reopenDatabaseConnections();
    }

    public void closeDownloadedDatabases() {
        getDatabaseManager().closeUpdateDatabases();
    }

    /**
     * Closes the main databases and every opened content database. Those are opened again by
     * their getters when next needed.
     */
    public synchronized void closeAllDatabasesConnections() {
        closeDatabase();
        if (samplingDAO != null) {
            samplingDAO.closeDatabaseConnections();
            samplingDAO = null;
        }
        if (contactManuDAO != null) {
            contactManuDAO.closeDatabaseConnections();
            contactManuDAO = null;
        }
        if (essentialPointsDAO != null) {
            essentialPointsDAO.closeDatabaseConnections();
            essentialPointsDAO = null;
        }
        if (directoryDAO != null) {
            directoryDAO.closeDatabaseConnections();
            directoryDAO = null;
        }
        if (coderDAO != null) {
            coderDAO.closeDatabase();
            coderDAO = null;
        }
        if (dictionaryDAO != null) {
            dictionaryDAO.closeDatabase();
            dictionaryDAO = null;
        }
    }

    public void reopenAllDatabasesConnections() {
        reopenDatabase();
    }

    // ---- start-up and release of the components

    public static boolean isApplicationComponentInitialized() {
        return componentsReady;
    }

    public boolean isStartingUp() {
        return !componentsReady;
    }

    public synchronized void initializeApplicationComponents() {
        if (!componentsReady) {
            reopenAllDatabasesConnections();
            componentsReady = true;
        }
    }

    public synchronized void releaseResources() {
        closeAllDatabasesConnections();
        componentsReady = false;
    }

    public void reinitialize() {
        releaseResources();
        initializeApplicationComponents();
    }

    public synchronized StartupHandler getStartupHandler() {
        if (startupHandler == null) {
            startupHandler = new StartupHandler();
        }
        return startupHandler;
    }

    public synchronized ApplicationManager getApplicationManager() {
        if (applicationManager == null) {
            applicationManager = new ApplicationManager();
        }
        return applicationManager;
    }

    public void loadFormularies() {
        appListener.loadActiveFormulary();
    }

    // ---- activities and leaving the app

    /**
     * A new launch is not an exit.
     */
    public void onLauncherCreated() {
        exiting = false;
    }

    public boolean isExiting() {
        return exiting;
    }

    public void registerLoadedActivity(Activity activity) {
        synchronized (loadedActivities) {
            if (!loadedActivities.contains(activity)) {
                loadedActivities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (loadedActivities) {
            loadedActivities.remove(activity);
        }
    }

    /**
     * Finishes the loaded activities and the caller. Activities that start while exiting finish
     * themselves.
     */
    public void exitApplication(Activity caller) {
        exiting = true;
        List<Activity> activities;
        synchronized (loadedActivities) {
            activities = new ArrayList<Activity>(loadedActivities);
            loadedActivities.clear();
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        caller.finish();
    }

    // ---- server message (kill switch) and app version

    /**
     * The last server message fetched (ksw) until it is read: BaseActivity shows it on resume,
     * and each ServerMessage built from it marks it read (onServerMessage).
     */
    private volatile String serverMessageJson;
    private volatile boolean killScreenOpen;
    private ServerSyncTask serverSyncTask;
    private int serverMessageAttempts;
    private int versionCode = -1;
    private volatile boolean versionChanged;
    private volatile boolean upgradeDialogShowing;

    public String getServerMessageJson() {
        return serverMessageJson;
    }

    /**
     * A message fetched by ServerSyncTask (on the main thread): kept for the next resume, and
     * handed at once to the current activity when there is one. An empty fetch (no 200 answer)
     * is not handed over, as BaseActivity ignores it too.
     */
    public void showMessage(String messageJson) {
        serverMessageJson = messageJson;
        Activity current = getNavigationManager().getCurrentActivity();
        if (current != null && messageJson != null && !messageJson.isEmpty()) {
            new ServerMessage(current, messageJson).showMessage();
        }
    }

    public void onServerMessage() {
        serverMessageJson = null;
    }

    /** Server-message requests made so far; every third one reads as empty under the debug kill switch. */
    public int getServerRequestCount() {
        return serverMessageAttempts;
    }

    /**
     * Opens the kill screen, which reads the message back from "ks_message".
     */
    public static void showKillSwitch(Activity activity, String rawMessage) {
        Context context = activity != null ? activity : getAppContext();
        Intent intent = new Intent(context, KillApplicationActivity.class);
        intent.putExtra("ks_message", rawMessage);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the server message again, unless a fetch is still running.
     */
    public synchronized void scheduleServerMessageFetch() {
        if (serverSyncTask == null || !serverSyncTask.isRunning()) {
            serverSyncTask = new ServerSyncTask(++serverMessageAttempts);
            serverSyncTask.execute();
        }
    }

    /**
     * A start screen (LauncherActivity, LoadingActivity) resumed: the server message is fetched
     * again, as KillApplicationActivity does on its later resumes.
     */
    public void onStartupResumed() {
        scheduleServerMessageFetch();
    }

    public void onKillScreenOpened() {
        killScreenOpen = true;
    }

    public void onKillScreenClosed() {
        killScreenOpen = false;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * True on the first launch after the installed version changed (LauncherActivity).
     */
    public void setVersionChanged(boolean versionChanged) {
        this.versionChanged = versionChanged;
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    public void setUpgradeDialogShowing(boolean showing) {
        upgradeDialogShowing = showing;
    }

    public synchronized void onActivityStarted() {
        startedActivities++;
    }

    public synchronized void onActivityFinished() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public synchronized boolean isInForeground() {
        return startedActivities > 0;
    }

    /**
     * The seconds the app spent in the background before it came back, from the times the
     * lifecycle tracker stores.
     */
    public long getSecondsWasBackgrounded() {
        SharedPreferences prefs = getSharedPreferences("Amplitude Session Integration Preferences Key", Context.MODE_PRIVATE);
        long backgrounded = prefs.getLong("Amplitude Session Integration Backgrounded Time", 0L);
        long foregrounded = prefs.getLong("Amplitude Session Integration Foregrounded Time", 0L);
        if (backgrounded == 0L || foregrounded < backgrounded) {
            return 0L;
        }
        return (foregrounded - backgrounded) / 1000L;
    }

    // ---- sync and tracking

    public void onSyncStarting() {
        syncInProgress = true;
    }

    public void onSyncFinished() {
        syncInProgress = false;
    }

    public boolean isUpdateInProgress() {
        return syncInProgress;
    }

    /** When the content was last updated, as the account and about screens show it ("never" before a first update). */
    public String getSyncStatusText() {
        long dateUpdated = getAppPreferences().getLastUpdateDate();
        return dateUpdated > 0 ? new java.util.Date(dateUpdated).toString() : "never";
    }

    /** After an account is signed in: the sign-in is kept as the last one, as the sign-in screen does. */
    public void onLogin() {
        getAuthCredentials().saveLastAuth();
    }

    /**
     * The single sign-on reference id that the practice network hands back for the older sign-in screen to
     * verify; null while none waits (this version has no link that brings one back).
     */
    private static String authCode;

    public static String getAuthCode() {
        return authCode;
    }

    public static void clearAuthCode() {
        authCode = null;
    }

    /** The sign-in screen starts this when it opens. */
    public LoginTracker loginTracker() {
        return new LoginTracker();
    }

    public static final class LoginTracker {
        public void start() {
            TrackerRegistry.trackEvent("Authentication - Sign In - Open", Maps.mapOf("Event ID", "taxo10.0"));
        }
    }

    /** The student offer goes to users whose occupation is a student, while the offer is configured on. */
    public boolean isMedStudentOfferEligible() {
        String occupation = getAuthCredentials().getOccupationText();
        return configManager != null && configManager.isMedicalStudentGiftSupported()
                && occupation != null && occupation.contains(Occupation.MEDICAL_STUDENT);
    }

    public synchronized TrackingManager getTrackingManager() {
        if (tracker == null) {
            tracker = new TrackingManager();
        }
        return tracker;
    }

    public synchronized CLTrackManager getCLTrackManager() {
        if (clTrackManager == null) {
            clTrackManager = new CLTrackManager();
        }
        return clTrackManager;
    }

    public synchronized DocAlertManager getDocAlertManager() {
        if (docAlertManager == null) {
            docAlertManager = new DocAlertManager(getDatabaseManager());
        }
        return docAlertManager;
    }

    public synchronized NotificationDispatcher getNotificationDispatcher() {
        if (notificationDispatcher == null) {
            notificationDispatcher = new NotificationDispatcher();
        }
        return notificationDispatcher;
    }

    // ---- network

    public synchronized NetworkService getNetworkService() {
        if (networkService == null) {
            networkService = new NetworkService();
        }
        return networkService;
    }

    private volatile String lastRequestedUrl;

    /** The URL of the last web request sent (HTTP tasks and web service calls record it). */
    public void setLastRequestedUrl(String url) {
        lastRequestedUrl = url;
    }

    public synchronized ImageDownloadService getImageDownloadService() {
        if (imageDownloadService == null) {
            imageDownloadService = new ImageDownloadService();
        }
        return imageDownloadService;
    }

    public synchronized PDFDownloadService getPDFDownloadService() {
        if (pdfDownloadService == null) {
            pdfDownloadService = new PDFDownloadService();
        }
        return pdfDownloadService;
    }

    public synchronized NetworkEngine getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new NetworkEngine();
        }
        return requestQueue;
    }

    /**
     * The Retrofit on the services proxy, which answers the action requests.
     */
    public Retrofit getRetrofit() {
        return envelopedServicesRetrofit;
    }

    public ServiceRegistry getServiceFactory() {
        return new ServiceRegistry(awsServicesRetrofit);
    }

    public ServiceRegistry getApiServices() {
        return new ServiceRegistry(envelopedServicesRetrofit);
    }

    public ServiceRegistry getCoreServices() {
        return new ServiceRegistry(contentRetrofit);
    }

    /**
     * Points the host interceptors at the hosts the settings name now: content, the services
     * proxy and the API host.
     */
    public void refreshServiceHosts() {
        AppPreferences prefs = getAppPreferences();
        if (contentHostSelectionInterceptor != null) {
            contentHostSelectionInterceptor.setHost(NetworkTypeHelper.getContentUrl(this));
        }
        if (envelopedServicesHostSelectionInterceptor != null) {
            envelopedServicesHostSelectionInterceptor.setHost(prefs.getProxy());
        }
        if (urlUtils != null) {
            urlUtils.setHost(prefs.getProxy());
        }
        if (awsServicesHostSelectionInterceptor != null) {
            awsServicesHostSelectionInterceptor.setHost(prefs.getApiHost());
        }
    }

    /**
     * Builds the services of one Retrofit by their interface.
     */
    public static final class ServiceRegistry {
        private final Retrofit retrofit;

        ServiceRegistry(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        public <T> T get(Class<T> service) {
            return retrofit.create(service);
        }
    }

    // ---- versions and build

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getMajorVersion() {
        return Integer.parseInt(getVersionName().split("\\.")[0]);
    }

    public int getMinorVersion() {
        return Integer.parseInt(getVersionName().split("\\.")[1]);
    }

    /**
     * "3.6.22" gives 3006022: three parts of up to three digits each, missing parts counting 0.
     */
    public static long getVersionCodeFromVersionString(String version) {
        String[] parts = version.trim().split("\\.");
        long code = 0L;
        for (int i = 0; i < 3; i++) {
            long part = 0L;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("[^0-9].*$", "");
                if (digits.length() > 0) {
                    part = Long.parseLong(digits);
                }
            }
            code = code * 1000L + part;
        }
        return code;
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isDebuggable() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    public static void forceCrash() {
        throw new RuntimeException("Crash forced from the debug settings");
    }

    // ---- files

    /**
     * Writes the bytes to the file, making its folders. A failure is logged, not thrown.
     */
    public static void writeBytesToFile(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            EpocLogger.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    EpocLogger.error(e);
                }
            }
        }
    }

}
