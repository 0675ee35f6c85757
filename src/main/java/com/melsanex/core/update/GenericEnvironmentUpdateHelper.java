/*
 * Runs one content environment through its update sync: it builds the discovery request, turns the
 * discovery reply into dirty-list rows and zip parameters, counts zip downloads, stores each
 * downloaded item, and rebuilds the environment's list table from the stored list JSON. The fields
 * carry state between these steps. getDiscoveryRequest sets previousVersion and the one-time Rx
 * flag. parseDiscoveryResponse sets discoveryVersion, bDelta and contentSize, which
 * beginTransaction, parseLists and endTransaction then read. So discovery must be parsed before
 * the transaction begins and before lists are parsed. saveState and restoreFromState carry the
 * versions, counts and flags across a restart as JSON.
 */
package com.melsanex.core.update;

import android.text.TextUtils;
import androidx.room.Room;

import com.melsanex.Epoc;
import com.melsanex.callback2.LoadListener;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.ZipHandler;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.data.sqllite.data.DbMonograph;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.dx.dao.DxMonographDAO;
import com.melsanex.dx.data.DxRepository;
import com.melsanex.dx.db.DxDatabase;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DeluxeDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base helper with default behaviour for any environment. Methods that only return false or do
 * nothing here leave room for environment-specific overrides.
 */
public class GenericEnvironmentUpdateHelper {
    /**
     * Set from the version passed to getDiscoveryRequest. A one-time Rx reload does not change it,
     * because the request version is replaced only after this assignment.
     */
    protected String previousVersion; // newest one requested
    /**
     * Version reported by the last discovery reply. It is null when there was no reply or the
     * reply had an empty version. parseLists skips all work while it is null.
     */
    protected String discoveryVersion;
    protected boolean forceUpdate;
    /**
     * Zips processed so far. Only incrementCurrentZIP changes it, and saveState does not write it.
     */
    protected int currentZIP;
    /**
     * Number of zips expected. It starts at 1, so hasMoreZIPs is true until one increment.
     */
    protected int zipCount;
    /**
     * Copied from the discovery reply. When false and a discovery version is present,
     * beginTransaction asks the DAO for a full reload of the environment.
     */
    protected boolean bDelta;
    protected int contentSize;
    /**
     * Nothing in this class assigns these three collections, so their getters return null unless
     * they are set elsewhere.
     */
    protected Collection<Map<String, Object>> delayedContentReceivedLoggingEvents;
    protected Collection<Map<String, Object>> delayedContentSuppressedLoggingEvents;
    protected Collection<Map<String, Object>> delayedContentRejectedLoggingEvents;
    /**
     * Set when getDiscoveryRequest turns an Rx request into a forced reload. endTransaction writes
     * the "done" setting only when this is set and the run succeeded.
     */
    protected boolean bSetOneTimeRxFlag;
    protected boolean zipDownloaded;
    final private String JSON_PREVIOUS_VERSION = "previous_version";
    final private String JSON_DISCOVERY_VERSION = "discovery_version";
    final private String JSON_ZIPCOUNT = "zipcount";
    final private String JSON_CONTENTSIZE = "contentSize";
    final private String JSON_ENVIRONMENT = "env";
    final private String JSON_FORCEUPDATE = "forceUpdate";
    final private String JSON_ZIPDOWNLOADED = "zipDownloaded";

    /**
     * Environment name this helper serves. restoreFromState can replace it, and the instance
     * doesMonographSyncStep reads it.
     */
    protected String env;
    // record the Ids of dirty list items that failed to download.
    // When generating the list of items that should be downloaded, do not include these items.
    // the list should be cleared when ever a new discovery process step is executed.
    protected ArrayList<String> failedDirtyListItemIds = new ArrayList<String>();

    /**
     * Defaults describe a fresh environment. Version "0" asks for everything, one zip is expected,
     * and delta is assumed until a reply says otherwise.
     */
    public GenericEnvironmentUpdateHelper(final String environment) {
        this.previousVersion = "0";
        this.discoveryVersion = null;
        this.currentZIP = 0;
        this.zipCount = 1;
        this.bDelta = true;
        this.contentSize = 0;
        this.bSetOneTimeRxFlag = false;
        this.zipDownloaded = false;
        this.env = environment;
        this.forceUpdate = false;
    }

    public void saveState(JSONObject json) throws JSONException {
        // Null versions are written as "0". For example, a null discoveryVersion is restored as
        // the string "0", not as null, so parseLists will compare it against the table version.
        json.put(JSON_PREVIOUS_VERSION, (previousVersion == null) ? "0" : previousVersion);
        json.put(JSON_DISCOVERY_VERSION, (discoveryVersion == null) ? "0" : discoveryVersion);
        json.put(JSON_ZIPCOUNT, zipCount);
        json.put(JSON_CONTENTSIZE, contentSize);
        json.put(JSON_ENVIRONMENT, env);
        json.put(JSON_FORCEUPDATE, forceUpdate);
        json.put(JSON_ZIPDOWNLOADED, zipDownloaded);
    }

    /**
     * Each key must be present, or the JSON getter throws JSONException and the fields read so far
     * keep their new values. currentZIP, bDelta and the one-time Rx flag are not part of the saved
     * state.
     */
    public void restoreFromState(JSONObject json) throws JSONException {
        this.previousVersion = json.getString(JSON_PREVIOUS_VERSION);
        this.discoveryVersion = json.getString(JSON_DISCOVERY_VERSION);
        this.zipCount = json.getInt(JSON_ZIPCOUNT);
        this.contentSize = json.getInt(JSON_CONTENTSIZE);
        this.env = json.getString(JSON_ENVIRONMENT);
        this.forceUpdate = json.getBoolean(JSON_FORCEUPDATE);
        this.zipDownloaded = json.getBoolean(JSON_ZIPDOWNLOADED);
    }

    /**
     * Once set, this flag is only cleared by restoreFromState reading a saved false.
     */
    public void setZipDownloaded() {
        zipDownloaded = true;
    }

    public boolean hasDownloadedZip() {
        return zipDownloaded;
    }

    public Collection<Map<String, Object>> getDelayedContentReceivedLoggingEvents() {
        return delayedContentReceivedLoggingEvents;
    }

    public Collection<Map<String, Object>> getDelayedContentSuppressedLoggingEvents() {
        return delayedContentSuppressedLoggingEvents;
    }

    public Collection<Map<String, Object>> getDelayedContentRejectedLoggingEvents() {
        return delayedContentRejectedLoggingEvents;
    }

    /**
     * Reports whether the last discovery reply described a delta update. It stays true until a
     * reply says otherwise.
     */
    public boolean isbDelta() {
        return bDelta;
    }

    public String getEnv() {
        return env;
    }

    /**
     * Size from the last discovery reply that carried data. Empty replies leave the previous
     * value.
     */
    public int getContentSize() {
        return contentSize;
    }

    /**
     * Starting a discovery clears the failed-item list, as the field comment requires. "coder" and
     * "dictionary" match in any case and use the deluxe request. "rx" is matched exactly.
     */
    public DiscoveryRequest getDiscoveryRequest(String requestedUrl,
                                                String requestedEnv,
                                                String requestedVersion,
                                                NetworkService.UpdateListener updateListener,
                                                String sessionToken) {
        clearDownloadFailedDirtyListItems();
        previousVersion = requestedVersion;
        DiscoveryRequest request = null;

        if (requestedEnv.equalsIgnoreCase("coder") || requestedEnv.equalsIgnoreCase("dictionary")) {
            request =
                    new DeluxeDiscoveryRequest(requestedUrl, requestedEnv, requestedVersion, updateListener, sessionToken);
        } else {
            // reload if never did the full reload for RX environment
            if (requestedEnv.equals("rx")) {
                // Asking Rx for version "0" is already a full reload, so the one-time reload is
                // marked done at once.
                if (requestedVersion.equals("0")) {
                    Epoc.getInstance().getSettings().setOneTimeRxForceReload("done");
                } else {
                    // Example: stored version "42" and an empty done flag. The request goes out
                    // with "0" and force update on, while previousVersion stays "42".
                    // parseDiscoveryResponse then uses "0" because of bSetOneTimeRxFlag.
                    String doneFlag = Epoc.getInstance().getSettings().getOneTimeRxForceReload();
                    if (doneFlag.length() == 0) {
                        EPOCLogger.d("One Time Force Rx RELOAD");
                        requestedVersion = "0";
                        setForceUpdate(true);
                        bSetOneTimeRxFlag = true;
                    }
                }
            }
            request =
                    new DiscoveryRequest(requestedUrl, requestedEnv, requestedVersion, updateListener, sessionToken);
        }
        return request;
    }

    /**
     * Appends without clearing, so repeated calls grow the vector. The DAO gets the environment,
     * 100 and the failed ids.
     */
    public void incrementalPopulateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList,
                                                          String requestedEnv) {
        dirtyList.addAll(Epoc.getInstance().getDAO()
                .getDirtyListItems(requestedEnv, 100, failedDirtyListItemIds));
    }

    /**
     * Same as the method above, but reads the monograph dirty list through
     * getMonographDirtyListItems.
     */
    public void incrementalPopulateMonographDirtyListByEnvironment(Vector<DbDirtyList> dirtyList,
                                                          String requestedEnv) {
        dirtyList.addAll(Epoc.getInstance().getDAO()
                .getMonographDirtyListItems(requestedEnv, 100, failedDirtyListItemIds));
    }

    /**
     * Only the id is kept. An item with the same id in another environment is passed to the DAO as
     * failed too.
     */
    public void dirtyListItemDownloadFailed(DbDirtyList item) {
        failedDirtyListItemIds.add(item.getId());
    }

    /**
     * Duplicates are possible, because dirtyListItemDownloadFailed adds without checking.
     */
    public void clearDownloadFailedDirtyListItems() {
        failedDirtyListItemIds.clear();
    }

    protected void setZipCount(int count) {
        zipCount = count;
    }

    /**
     * Always false in this class, so no zip download error is reported as ignorable.
     */
    public boolean canIgnoreThisErrorOnZipDownload(EPOCException e) {
        return false;
    }

    /**
     * Always false here, for every item and error.
     */
    public boolean canIgnoreThisDownloadError(DbDirtyList dirtyList, EPOCSyncException e) {
        return false;
    }

    /**
     * Does nothing in this class.
     */
    public void networkRetriesFailed(DbDirtyList dlist, Throwable cause) {
    }

    /**
     * Relies on parseDiscoveryResponse having set bDelta and discoveryVersion first. A failed full
     * reload is only logged and processing goes on.
     */
    public void beginTransaction() {
        EPOCLogger.d(this + "beginTransaction");
        EPOCLogger.e("previous version of tables " + previousVersion);
        // If not delta update and discoveryVersion is not empty,
        // then get new version of data.
        // Clean up the environment's data before processing the new data.
        if (!bDelta && (null != env) && (null != discoveryVersion) && (discoveryVersion.length() > 0)) {
            boolean cleanUpSucceeded = Epoc.getInstance().getDAO().fullReload(env);
            if (cleanUpSucceeded) {
                EPOCLogger.e("Full reload succeeded for env: " + env);
            } else {
                EPOCLogger.e("Full reload failed for env: " + env);
            }
        }
    }

    /**
     * The one-time Rx flag is written as done only after a successful run. A failed run leaves it
     * empty, so the next Rx discovery forces the reload again.
     */
    public void endTransaction(boolean success) throws EPOCException {
        EPOCLogger.d(this + "endTransaction success: " + success);
        // all successful
        if (success && bSetOneTimeRxFlag) {
            EPOCLogger.d("Set One Time Rx Flag as DONE");
            Epoc.getInstance().getSettings().setOneTimeRxForceReload("done");
        }
    }

    /**
     * Replaces the vector's contents with the DAO's items for codes 0, 1 and 6, in that order.
     */
    public void populateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList, String requestedEnv) {
        dirtyList.clear();
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(0, requestedEnv));
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(1, requestedEnv));
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(6, requestedEnv));
    }

    /**
     * Decides whether there is anything to fetch for the replied environment. If not, it marks eud
     * completed. If so, it loads the resources into the dirty list and records zip parameters.
     */
    public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
                                       JsonDiscoveryData jsonDiscoveryData,
                                       DataBaseSettings settings,
                                       boolean isLazy) throws EPOCException {
        boolean getData = true;
        if ((null == jsonDiscoveryData) || jsonDiscoveryData.isEmpty()) {
            getData = false;
        }
        // A null reply also clears discoveryVersion, so a later parseLists does nothing.
        if (null == jsonDiscoveryData) {
            discoveryVersion = null;
            eud.updateCompleted();
            return;
        }
        // For an empty reply the version and delta flag are still taken, but contentSize is kept
        // and eud is completed below.
        discoveryVersion = jsonDiscoveryData.getVersion();
        if (getData && (null == discoveryVersion || discoveryVersion.length() == 0)) {
            discoveryVersion = null;
            getData = false;
        }

        bDelta = jsonDiscoveryData.isDelta();
        if (getData) {
            contentSize = jsonDiscoveryData.getSize();
        }

        EPOCLogger.d("GenericEnvHelper, parseDiscoveryResponse version: " + discoveryVersion
                + jsonDiscoveryData.getEnv() + " delta: " + bDelta + " content size: "
                + contentSize);
        if (getData) { // case where empty JSON changes nothing
            // This local shadows the env field: the environment named in the reply drives the
            // comparison, the zip string and the "ess" check.
            String env = jsonDiscoveryData.getEnv();

            // if setRediscoveryEss or the one time Rx reload is pending, set olderVersion to "0", re-download
            boolean rediscovEss = "ess".compareTo(env) == 0
                    && Epoc.getInstance().getSettings().getRediscoveryEss();
            // Example: previousVersion "41" with neither the "ess" rediscovery setting nor the Rx
            // flag gives "41". Either condition gives "0", which differs from any real version and
            // forces a download.
            String olderVersion = ((rediscovEss || bSetOneTimeRxFlag) ? "0" : previousVersion);
            EPOCLogger.d("GenericEnvHelper, parseDiscoveryResponse test only, olderversion: "
                    + previousVersion + " discoveryVersion: " + discoveryVersion);
            EPOCLogger.d(this, "DiscoveryResponseNotified env: " + env + " dlVersion: "
                    + olderVersion + " discoveryVersion: " + discoveryVersion);
            // Work is done when the old version is empty or differs from a non-empty discovery
            // version. Equal versions, such as "42" and "42", go straight to updateCompleted.
            if (TextUtils.isEmpty(olderVersion)
                    || (TextUtils.isEmpty(discoveryVersion) == false && (olderVersion
                    .compareTo(discoveryVersion) != 0))) {
                EPOCLogger.d(this, "DiscoveryResponseNotified update dirtyList");

                // The total is set to all resources, including those that addResources2DirtyList
                // skips as not downloadable.
                ArrayList<DbDirtyList> dirtyItems = jsonDiscoveryData.getResources();
                eud.setTotalDirtyListItems(dirtyItems.size());
                addResources2DirtyList(dirtyItems, isLazy);
                // When supportZIP is false, the dirty list is still filled but eud gets neither a
                // completion nor a file count here.
                if (supportZIP()) {

                    String hosturi = jsonDiscoveryData.getHostUri();
                    if (null == hosturi) {
                        eud.updateCompleted();
                    } else {
                        // zip params format is: "version;env;host_uri.zip"
                        StringBuilder builder = new StringBuilder();
                        // A full update names the new version. A delta names the old one. Example:
                        // delta, olderVersion "41", env "rx", host "h" gives "41;rx;h.zip".
                        if (!bDelta) {
                            builder.append(jsonDiscoveryData.getVersion());
                        } else {
                            builder.append(olderVersion);
                        }
                        builder.append(";");
                        builder.append(env);
                        builder.append(";");
                        builder.append(hosturi);
                        builder.append(".zip");
                        String result = builder.toString();
                        // getZIPParams reads this string back from the settings for the same
                        // environment.
                        settings.setZipParams(env, result);
                        eud.setFilesToDownload(1);
                    }
                }
            } else {
                eud.updateCompleted();
            }

        } else {
            // if no data, notify completed
            eud.updateCompleted();
        }
    }

    /**
     * When opened lazily, the inserts run inside a DAO transaction. The monograph DB transaction
     * is added only under SyncV2, with monographs in the cache DB and no backgrounded sync
     * manager. The same test is made again in finally to close it.
     */
    protected void addResources2DirtyList(ArrayList<DbDirtyList> dirtyItems, boolean forLazyOpen)
            throws EPOCException {

        if (forLazyOpen) {
            Epoc.getInstance().getDAO().beginTransaction();
            if (DataUpdateManager.useSyncV2() && Epoc.getInstance().getSettings().getMonographsInCacheDB() && DataUpdateManager.getBackgroundedSyncManager() == null) {
                Epoc.getInstance().getDAO().beginMonographDBTransaction();
            }
        }
        boolean success = true;

        try {
            for (DbDirtyList item : dirtyItems) {
                // Items that are not downloadable are skipped without a log.
                if (item.isDownloadable()) {
                    try {
                        // Under SyncV2 with the cache-DB setting on, type 0 items go to the
                        // monograph DB and all others to the main DAO.
                        if (DataUpdateManager.useSyncV2() && Epoc.getInstance().getSettings().getMonographsInCacheDB() && item.getType() == 0) {
                            Epoc.getInstance().getDAO().insertMonographDBData(item);
                        } else {
                            Epoc.getInstance().getDAO().insertData(item);
                        }
                    } catch (EPOCException e) {
                        EPOCLogger.d("Error insertin DirtyList " + item);
                        success = false;
                        throw e;
                    }
                }
            }
        } catch (EPOCException e) {
            EPOCLogger.d(this, "addResources2DirtyList " + e);
            success = false;
            throw e;
        } finally {
            // Runs on both success and failure, so any transaction opened above is ended with the
            // flag of this run.
            if (forLazyOpen) {
                Epoc.getInstance().getDAO().endTransaction(success);
                if (DataUpdateManager.useSyncV2() && Epoc.getInstance().getSettings().getMonographsInCacheDB() && DataUpdateManager.getBackgroundedSyncManager() == null) {
                    Epoc.getInstance().getDAO().endMonographDBTransaction(success);
                }
            }
        }
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Always true in this class, so getZipCount returns the stored zipCount.
     */
    public boolean supportZIP() {
        return true;
    }

    public int getZipCount() {
        // Returns 0 when zips are not supported, which makes hasMoreZIPs false at once.
        return (supportZIP()) ? zipCount : 0;
    }

    public int getCurrentZIP() {
        return currentZIP;
    }

    /**
     * The vector is not read here. Only the counter moves by one.
     */
    public void incrementCurrentZIP(Vector<DbDirtyList> dirtyItems) {
        currentZIP++;
    }

    public String getZIPParams(String env) {
        return Epoc.getInstance().getSettings().getZipParams(env);
    }

    /**
     * Example: zipCount 1 and currentZIP 0 gives true. After one incrementCurrentZIP, 1 < 1 is
     * false.
     */
    public boolean hasMoreZIPs() {
        return getCurrentZIP() < getZipCount();
    }

    /**
     * False for every environment here, so the caller is told no custom zip handling exists.
     */
    public boolean haveCustomZIPProcessing(String env) {
        return false;
    }

    /**
     * Does nothing here and reports false.
     */
    public boolean processCustomZIP(String env, ZipHandler zipHandler) throws Exception {
        return false;
    }

    /**
     * Type 1 rows are stored as raw list JSON for parseLists. Type 0 rows go through
     * parseMonograph. Rows of any other type are only taken off the dirty list.
     */
    public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy, DataBaseSettings settings) throws EPOCException {
        if (data.getType() == 1) {
            Epoc.getInstance()
                    .getDAO()
                    .insertData(new DbStoreList(data.getEnv(), data.getItemId(), data.getJson()));
        } else if (data.getType() == 0) {
            parseMonograph(data);
        }
        // Removal comes after storing, so an exception while storing leaves the item on the dirty
        // list to be fetched again.
        removeItemFromDirtyList(data.getDbDirtyList());
    }

    public void storeMonographJsonBaseData(JsonBaseResponseData data) throws EPOCException {
        // SyncV2 wraps the parse and the removal in one monograph DB transaction. success becomes
        // true only if both finish.
        if (DataUpdateManager.useSyncV2()) {
            Epoc.getInstance().getDAO().beginMonographDBTransaction();
        }
        boolean success = false;

        try {
            parseMonograph(data);
            removeItemFromMonographDirtyList(data.getDbDirtyList());
            success = true;
        } finally {
            if (DataUpdateManager.useSyncV2()) {
                Epoc.getInstance().getDAO().endMonographDBTransaction(success);
            }
        }
    }

    // escapes single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSqlValue(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Matches the row on id, environment and endpoint together. Example: id O'B becomes 'O''B'
     * inside the clause.
     */
    protected void removeItemFromDirtyList(DbDirtyList item) {
        String long_key = "id" + " == '" + escapeSqlValue(item.getId()) + "'" + " AND "
                + "env" + " == '" + escapeSqlValue(item.getEnv()) + "'" + " AND "
                + "endpoint" + " == '" + escapeSqlValue(item.getEndPoint()) + "'";
        Epoc.getInstance().getDAO().deleteRecord("dirty_list_table", long_key);
    }

    /**
     * Same clause as removeItemFromDirtyList, applied to the monograph DB's dirty list.
     */
    protected void removeItemFromMonographDirtyList(DbDirtyList item) {
        String long_key = "id" + " == '" + escapeSqlValue(item.getId()) + "'" + " AND "
                + "env" + " == '" + escapeSqlValue(item.getEnv()) + "'" + " AND "
                + "endpoint" + " == '" + escapeSqlValue(item.getEndPoint()) + "'";
        Epoc.getInstance().getDAO().deleteMonographDbData("dirty_list_table", long_key);
    }

    /**
     * ParseList step. parse JSON and update list table
     *
     * @throws Exception
     */
    public void parseLists(String env, boolean forLazyOpen, DataBaseSettings settings)
            throws Exception {
        // Example: discovery "42" and table version "42" means the table is current and nothing is
        // parsed.
        String tableVersion = settings.getTableListVersion(env);
        EPOCLogger.d(this, "ParseList env: " + env + " dlVersion: " + discoveryVersion
                + " tableVersion: " + tableVersion);
        // skip parsing if there is no discovery version or the list table already has it
        if (discoveryVersion == null || discoveryVersion.compareTo(tableVersion) == 0) {
            return;
        }

        EPOCLogger.d(this, "ParseList start updating table");
        // These rows were saved by storeJsonBaseData for type 1 items.
        List<DbStoreList> lists = Epoc.getInstance().getDAO().getListsFromStoreList(env);

        // Returning here leaves both stored versions unchanged, so the next run with the same
        // discovery version tries again.
        if (lists.isEmpty())// nothing to do
        {
            EPOCLogger.i(this, "Lists for environment " + env + " are not present! quit..");
            return;
        }

        String tableListName = Constants.Database.getTableListNameFromEnv(env);
        // "lab" gets a table that is not unique. Every other environment gets the regular list
        // table.
        if (env.equals("lab")) {
            Epoc.getInstance().getDAO().createNonUniqueListTable(tableListName);
        } else {
            Epoc.getInstance().getDAO().createListTable(tableListName);
        }
        ListIterator<DbStoreList> iterator = lists.listIterator();
        // An EPOCJSONException from any list stops the loop before the versions are written, so
        // the table version stays old.
        while (iterator.hasNext()) {
            parseList(iterator.next());
        }
        Epoc.getInstance().getDAO().createListIndexTable(env);
        if (env.equals("dx")) {
            storeDxLists(lists);
        }
        // The table version is written while holding the DAO's list-table monitor for this
        // environment. The dirty-list version follows outside the lock.
        synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(env)) {
            settings.setTableListVersion(env, discoveryVersion);
        }
        settings.setDirtyListVersion(env, discoveryVersion);
    }

    /**
     * The disease screens read the dx lists from their own Room database: the list records are handed on to it as
     * DxSyncTask does. A failure is thrown, so the versions stay old and the next sync hands them on again.
     */
    private static void storeDxLists(List<DbStoreList> lists) {
        // A Room instance is opened for this call and closed in finally, even if the insert
        // throws.
        DxDatabase dxDatabase = openDxDatabase();
        try {
            // onLoad ignores its result. Only onError affects the outcome.
            new DxRepository(dxDatabase.daoAccess()).insertDxDirtylistToDB(lists, new LoadListener() {
                @Override
                public void onLoad(Object result) {
                }

                @Override
                public void onError(Throwable t, int code, String errorMsg) {
                    throw new RuntimeException(errorMsg, t);
                }
            });
        } finally {
            dxDatabase.close();
        }
    }

    /**
     * Each call builds a new Room instance that allows main-thread queries. The caller must close
     * it.
     */
    private static DxDatabase openDxDatabase() {
        return Room.databaseBuilder(Epoc.getAppContext(), DxDatabase.class, DxDatabase.DATABASE_NAME)
                .allowMainThreadQueries().build();
    }

    /**
     * Action 1 stores or replaces the monograph text. Action 0 deletes it together with its
     * history entries and its favorite. Any other action changes nothing.
     */
    protected void parseMonograph(JsonBaseResponseData jsonBaseResponseData) throws EPOCException {
        try {
            String id = jsonBaseResponseData.getId();
            String env = jsonBaseResponseData.getEnv();
            String monograph = null;
            String mKey = jsonBaseResponseData.getKey();
            if (jsonBaseResponseData.getDbDirtyList().getAction() == 1) {
                // The monograph text is read as a string under the reply's key. A missing key
                // throws JSONException, which is wrapped below.
                monograph = jsonBaseResponseData.getJsonObject().getString(mKey);
                // The id must parse as an integer. Otherwise the NumberFormatException is wrapped
                // as a data parse error.
                DbMonograph monographData =
                        new DbMonograph(jsonBaseResponseData.getEnv(), Integer.valueOf(id), monograph);
                Epoc.getInstance().getDAO().insertMonograph(monographData);
                if (env.equals("dx")) {
                    // the disease monograph screen reads it from the dx Room database
                    DxDatabase dxDatabase = openDxDatabase();
                    try {
                        dxDatabase.daoAccess().insertMonographDAO(new DxMonographDAO(id, monograph));
                    } finally {
                        dxDatabase.close();
                    }
                }
            }

            if (jsonBaseResponseData.getDbDirtyList().getAction() == 0) {
                String tableName = "monograph_table" + "_" + env;
                String long_key = "id" + " == " + id;
                Epoc.getInstance().getDAO().deleteMonographDbData(tableName, long_key);
                String uri = "epoc://" + env + "/" + "monograph" + "/" + id;
                tableName = "history_table";
                long_key = "uri" + " == '" + escapeSqlValue(uri) + "'";
                Epoc.getInstance().getDAO().deleteUserRecord(tableName, long_key);
                // The favorite is looked up through the navigation manager by the same URI as the
                // history entry.
                Epoc.getInstance().getSettings()
                        .removeFavorite(Epoc.getInstance().getNavigationManager().getNavigationItem(uri));
                EPOCLogger.d("DELETE ITEM "+uri);
            }
        } catch (Exception e) {
            // EPOCException passes through unchanged. Every other exception becomes an
            // EPOCException with code 1 naming this class and method.
            if (e instanceof EPOCException) {
                throw (EPOCException) e;
            }
            throw new EPOCException(e, "Data parse error", 1,
                    getClass().getName(), "parseMonograph");
        }
    }

    /**
     * Returns the monograph parsed as JSON for action 1 and null for every other action. Errors
     * are reported under the name parseMonograph.
     */
    public static JSONObject getMongraphFromResponseData(JsonBaseResponseData jsonBaseResponseData) throws EPOCException {
        JSONObject jsonMonograph = null;
        try {
            String mKey = jsonBaseResponseData.getKey();
            if (jsonBaseResponseData.getDbDirtyList().getAction() == 1) {
                String monograph = jsonBaseResponseData.getJsonObject().getString(mKey);
                jsonMonograph = new JSONObject(monograph);
            }
        } catch (Exception e) {
            if (e instanceof EPOCException) {
                throw (EPOCException) e;
            }
            throw new EPOCException(e, "Data parse error", 1,
                    "GenericEnvironmentUpdateHelper", "parseMonograph");
        }
        return jsonMonograph;
    }

    /**
     * Picks the parser by a substring of the list id. The first branch whose test matches wins,
     * and ids that match none insert nothing.
     */
    protected void parseList(DbStoreList dbStoreList) throws EPOCException {
        String env = dbStoreList.getEnv();
        String tableName = Constants.Database.getTableListNameFromEnv(env);
        String listItemId = dbStoreList.getId();
        EPOCLogger.d(this, "parseList " + listItemId);
        JSONArray jsonArr = dbStoreList.getJsonContentArray();

        if (listItemId.contains("LocationList")) {
            String link_from;
            String linkTo;
            String refIds;

            // Each row is [from, refIds]. Unlike the other branches, a bad row is only printed and
            // still inserted with empty values.
            for (int i = 0; i < jsonArr.length(); i++) {
                link_from = "";
                refIds = "";
                linkTo = "list/IndicationSubKey";
                try {
                    link_from = jsonArr.getJSONArray(i).getString(0);
                    refIds = jsonArr.getJSONArray(i).getString(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DbListData listData =
                        new DbListData(tableName, "list/system", i, link_from, linkTo,
                                refIds, 2, "", "");
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        } else if (listItemId.contains("BugList")) {

            String tmpId = "list/bug";
            String linkTo = "list/IndicationSubKey";
            String linkName;
            String linkToRefIds;
            String abbr;
            String popup;

            // Each row is [name, abbr, refIds, popup]. A bad row throws with code 1 and the whole
            // array's text.
            for (int i = 0; i < jsonArr.length(); i++) {
                linkName = "";
                linkToRefIds = "";
                abbr = "";
                popup = "";

                try {
                    linkName = jsonArr.getJSONArray(i).getString(0);
                    abbr = jsonArr.getJSONArray(i).getString(1);
                    linkToRefIds = jsonArr.getJSONArray(i).getString(2);
                    popup = jsonArr.getJSONArray(i).getString(3);
                } catch (JSONException e1) {
                    EPOCJSONException jsonE =
                            new EPOCJSONException(e1, 1, getClass()
                                    .getName(), "parseList", jsonArr.toString());
                    throw jsonE;
                }

                // Both upper and lower case break tags become newlines. Mixed-case forms are left
                // as they are.
                popup = popup.replaceAll("<BR>", "\n");
                popup = popup.replaceAll("<br>", "\n");

                DbListData listData =
                        new DbListData(tableName, tmpId, i, linkName, linkTo, linkToRefIds,
                                (linkToRefIds.equals(String.valueOf(-1))) ? -1
                                        : 2, abbr, popup);
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        } else if (listItemId.contains("BugClassList")) {
            String linkName;
            int linkType;
            String refList;
            String linkToRefIds;

            // Each row is [name, type, refIds]. Type 1 rows link to BugClassSubKey under
            // list/bugclass. Type 2 rows link to BugSubKey under list/bugclass2.
            for (int i = 0; i < jsonArr.length(); i++) {
                linkName = "";
                linkType = 0;
                refList = "";
                linkToRefIds = "";
                try {
                    linkName = jsonArr.getJSONArray(i).getString(0);
                    linkType = jsonArr.getJSONArray(i).getInt(1);
                    linkToRefIds = jsonArr.getJSONArray(i).getString(2);
                } catch (JSONException e) {
                    EPOCJSONException jsonE =
                            new EPOCJSONException(e, 2, getClass()
                                    .getName(), "parseList", jsonArr.toString());
                    throw jsonE;
                }

                String array = "";
                DbListData listData = null;
                if (linkType == 1) {
                    array = "list/bugclass";
                    refList = "list/BugClassSubKey";
                    listData =
                            new DbListData(tableName, array, i, linkName, refList, linkToRefIds,
                                    2, "", "");
                } else if (linkType == 2) {
                    array = "list/bugclass2";
                    refList = "list/BugSubKey";
                    listData =
                            new DbListData(tableName, array, i, linkName, refList, linkToRefIds,
                                    2, "", "");
                }
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        } else if (listItemId.contains("IndicationList")) {
            // Each level links to the sub-key list of the next level. The third level passes "",
            // which becomes "list/".
            populateSubLevelList(tableName, jsonArr, "IndicationList", "SubStratify1SubKey");
        } else if (listItemId.contains("SubStratify1List")) {
            populateSubLevelList(tableName, jsonArr, "SubStratify1List", "SubStratify2SubKey");
        } else if (listItemId.contains("SubStratify2List")) {
            populateSubLevelList(tableName, jsonArr, "SubStratify2List", "SubStratify3SubKey");
        } else if (listItemId.contains("SubStratify3List")) {
            populateSubLevelList(tableName, jsonArr, "SubStratify3List", "");
        } else if (listItemId.contains("IndicationSubKey")) {
            // Each sub-key list points back to its parent list name. BugClassSubKey and BugSubKey
            // pass names that already start with "list".
            populateSubKeyList(tableName, jsonArr, "IndicationSubKey", "IndicationList");
        } else if (listItemId.contains("SubStratify1SubKey")) {
            populateSubKeyList(tableName, jsonArr, "SubStratify1SubKey", "SubStratify1List");
        } else if (listItemId.contains("SubStratify2SubKey")) {
            populateSubKeyList(tableName, jsonArr, "SubStratify2SubKey", "SubStratify2List");
        } else if (listItemId.contains("SubStratify3SubKey")) {
            populateSubKeyList(tableName, jsonArr, "SubStratify3SubKey", "SubStratify3List");
        } else if (listItemId.contains("BugClassSubKey")) {
            populateSubKeyList(tableName, jsonArr, "BugClassSubKey", "list/bugclass2");
        } else if (listItemId.contains("BugSubKey")) {
            populateSubKeyList(tableName, jsonArr, "BugSubKey", "list/bug");
        } else if (listItemId.contains("PanelList") || listItemId.contains("SpecimenList")
                || listItemId.contains("CategoryList")) {
            String linkName;
            String linkToRefIds;
            String array;
            String linkTo;

            // Rows are [name, refIds], and panel rows add a third integer that replaces the row
            // index as the stored position.
            for (int i = 0; i < jsonArr.length(); i++) {
                linkName = "";
                linkToRefIds = "";
                array = "";
                linkTo = "";
                int linkToUnique = i;
                try {
                    linkName = jsonArr.getJSONArray(i).getString(0);
                    linkToRefIds = jsonArr.getJSONArray(i).getString(1);
                    if (listItemId.contains("PanelList"))
                        linkToUnique = jsonArr.getJSONArray(i).getInt(2);
                } catch (JSONException e) {
                    EPOCJSONException jsonE =
                            new EPOCJSONException(e, 3, getClass()
                                    .getName(), "parseList", jsonArr.toString());
                    throw jsonE;
                }

                if (listItemId.contains("PanelList")) {
                    array = "list/panel";
                } else if (listItemId.contains("SpecimenList")) {
                    array = "list/specimen";
                } else if (listItemId.contains("CategoryList")) {
                    array = "list";
                }

                // Both outcomes are "TopicsSubKey", so every panel, specimen and category row
                // links to list/TopicsSubKey.
                linkTo = (array.equals("list")) ? "TopicsSubKey" : "TopicsSubKey";
                DbListData listData =
                        new DbListData(tableName, array, linkToUnique, linkName, "list/" + linkTo,
                                linkToRefIds, 2, "", "");
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        } else if (listItemId.contains("TopicsSubKey") && env.equals("lab")) {
            populateSubKeyList(tableName, jsonArr, "TopicsSubKey", "TopicsList");
        } else if (listItemId.contains("TopicsSubKey") && env.equals("dx")) {
            String array = "TopicsSubKey";
            String linkTo = "TopicsList";

            String refIds = "";
            String linkName = "";
            JSONArray jArray = null;
            DbListData listData = null;
            if (!array.startsWith("list")) {
                array = "list/" + array;
            }
            if (!linkTo.startsWith("list")) {
                linkTo = "list/" + linkTo;
            }

            // the first row holds a nested array of ref ids
            try {
                // The dx layout is [[ids for row 0], [ids of row 1, ids of row 2, ...]]. Example:
                // [[["a","b"]],[["c"],["d","e"]]] stores rows 0:'a','b' 1:'c' 2:'d','e'.
                jArray = jsonArr.getJSONArray(0).getJSONArray(0);
                for (int j = 0; j < jArray.length(); j++) {
                    refIds += "'" + jArray.getString(j) + "'";
                    if (j != jArray.length() - 1) {
                        refIds += ",";
                    }
                }
                listData = new DbListData(tableName, array, 0, linkName, linkTo, refIds, 2, "", "");
                Epoc.getInstance().getDAO().insertDbData(listData);
            } catch (JSONException e) {
                EPOCJSONException jsonEx =
                        new EPOCJSONException(e, 4, getClass()
                                .getName(), "parseList", jsonArr.toString());
                throw jsonEx;
            }

            try {
                // jsonArr is replaced by the second element, so later error texts show only that
                // part.
                jsonArr = jsonArr.getJSONArray(1);
            } catch (JSONException e) {
                EPOCJSONException jsonEx =
                        new EPOCJSONException(e, 5, getClass()
                                .getName(), "parseList", jsonArr.toString());
                throw jsonEx;
            }

            for (int i = 0; i < jsonArr.length(); i++) {
                refIds = "";
                try {
                    jArray = jsonArr.getJSONArray(i);
                    for (int j = 0; j < jArray.length(); j++) {
                        refIds += "'" + jArray.getString(j) + "'";
                        if (j != jArray.length() - 1) {
                            refIds += ",";
                        }
                    }
                } catch (JSONException e1) {
                    EPOCJSONException jsonEx =
                            new EPOCJSONException(e1, 6,
                                    getClass().getName(), "parseList", jsonArr.toString());
                    throw jsonEx;
                }
                // Positions start at 1 because row 0 came from the first element.
                listData = new DbListData(tableName, array, i + 1, linkName, linkTo, refIds, 2, "", "");
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        }
        else if (listItemId.contains("TopicsList") || listItemId.contains("TopicsList")) {
            String linkName;
            String linkTo;
            String linkToRefIds;
            // Rows are [refIds, name], the reverse of the other lists. They link to "monograph"
            // with type 3.
            for (int i = 0; i < jsonArr.length(); i++) {
                linkName = "";
                linkToRefIds = "";
                try {
                    linkToRefIds = jsonArr.getJSONArray(i).getString(0);
                    linkName = jsonArr.getJSONArray(i).getString(1);
                } catch (JSONException e) {
                    EPOCJSONException jsonE =
                            new EPOCJSONException(e, 7, getClass()
                                    .getName(), "parseList", jsonArr.toString());
                    throw jsonE;
                }
                // Every environment gets "TopicsList", so rows are stored under list/TopicsList.
                linkTo =
                        (listItemId.contains("TopicsList") && env.equals("lab")) ? "TopicsList"
                                : "TopicsList";
                DbListData listData =
                        new DbListData(tableName, "list/" + linkTo, i, linkName, "monograph",
                                linkToRefIds, 3, "", "");
                Epoc.getInstance().getDAO().insertDbData(listData);
            }
        }

    }

    /**
     * Each row is an array of ids joined as quoted, comma-separated text. Example: ["7","9"] gives
     * "'7','9'" and an empty row gives "". Link names stay empty.
     */
    protected void populateSubKeyList(String tableName, JSONArray src,
                                      String array, String linkTo)
            throws EPOCException
    {
        JSONArray jArray = null;
        String refIds = "";
        DbListData listData = null;
        String linkName = "";
        // The prefix is added only when missing. "list/bug" stays as it is, and "IndicationList"
        // becomes "list/IndicationList".
        if (!array.startsWith("list")) {
            array = "list/" + array;
        }
        if (!linkTo.startsWith("list")) {
            linkTo = "list/" + linkTo;
        }
        for (int i = 0; i < src.length(); i++) {
            refIds = "";
            try {
                jArray = src.getJSONArray(i);
                for (int j = 0; j < jArray.length(); j++) {
                    refIds += "'" + jArray.getString(j) + "'";
                    if (j != jArray.length() - 1) {
                        refIds += ",";
                    }
                }
            } catch (JSONException e) {
                EPOCJSONException jsonE =
                        new EPOCJSONException(e, 1, getClass()
                                .getName(), "populateSubKeyList", src.toString());
                throw jsonE;
            }
            listData = new DbListData(tableName, array, i, linkName, linkTo, refIds,
                    2, "", "");
            Epoc.getInstance().getDAO().insertDbData(listData);
        }
    }

    /**
     * Each row is [name, type, refIds]. Types 0 and 1 store no link, type 2 links to the next list
     * with its ids, and type 3 links to "monograph".
     */
    protected void populateSubLevelList(String tableName,
            JSONArray src,
            String array,
            String linkTo)
            throws EPOCException {
        String linkName;
        int linkType;
        String refIds;
        DbListData listData;
        if (!array.startsWith("list")) {
            array = "list/" + array;
        }
        if (!linkTo.startsWith("list")) {
            linkTo = "list/" + linkTo;
        }

        // A row missing any of the three values throws with code 1 and the whole array's text, and
        // stops the list.
        for (int i = 0; i < src.length(); i++) {
            listData = null;
            try {
                linkName = src.getJSONArray(i).getString(0);
                linkType = src.getJSONArray(i).getInt(1);
                refIds = src.getJSONArray(i).getString(2);
            } catch (JSONException e) {
                EPOCJSONException jsonE =
                        new EPOCJSONException(e, 1, getClass()
                                .getName(), "populateSubLevelList", src.toString());
                throw jsonE;
            }
            if (linkType == 0
                    || linkType == 1) {
                listData = new DbListData(tableName, array, i, linkName, "", "", linkType, "", "");
            } else if (linkType == 2) {
                listData = new DbListData(tableName, array, i, linkName, linkTo, refIds, linkType, "",
                        "");
            } else if (linkType == 3) {
                listData = new DbListData(tableName, array, i, linkName, "monograph", refIds, linkType,
                        "", "");
            }
            Epoc.getInstance().getDAO().insertDbData(listData);
        }

    }

    /**
     * Sleeps for 10 milliseconds. An interrupt is printed and not rethrown.
     */
    protected void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean doesMonographSyncStep() {
        return doesMonographSyncStep(this.env);
    }

    /**
     * True only for the exact names "rx", "id", "dx" and "lab".
     */
    public static boolean doesMonographSyncStep(String mEnv) {
        return mEnv.equals("rx") || mEnv.equals("id")
                || mEnv.equals("dx") || mEnv.equals("lab");
    }
}
