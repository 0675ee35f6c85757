/*
 * Holds discovery helpers that every discovery source shares through one lazily created instance.
 * It builds the query parameters for discovery requests from fixed values and the current auth
 * credentials, reads configured versions from app settings, and keeps an in-memory cache of the
 * latest version per resource type. Dirty-list insertion sends each record through addDirtyItem.
 * When asked, that work is wrapped by beginTransaction and endTransaction on the data update
 * manager, which must run in that order, with the outcome passed to the end call.
 */
package com.melsanex.discovery;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.core.AppSettings;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryManager {
    /**
     * Created on the first getInstance call and reused after that; because the constructor is
     * private, this is the only instance.
     */
    private static DiscoveryManager instance = null;

    public static DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    private DiscoveryManager() {

    }

    private String getUserName() {
        return Epoc.getAuthCredentials().getUserName();
    }

    private String getRuntime() {
        return "1";
    }

    private String getOs() {
        return "12";
    }

    private String getSecure() {
        return "true";
    }

    private String getAppId() {
        return "1";
    }

    private String getType() {
        return "1";
    }

    private String getPlatform() {
        return "15";
    }

    private String getPlatformType() {
        return "1";
    }

    /**
     * Builds a new mutable map on each call, so a caller can add entries such as version and
     * transdata without touching other requests. Token and user are read from the current auth
     * credentials at call time.
     */
    public Map<String, String> getDiscoveryParams() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("os", getOs());
        queryMap.put("runtime", getRuntime());
        queryMap.put("isSecure", getSecure());
        queryMap.put("type", getType());
        queryMap.put("platform", getPlatform());
        queryMap.put("token", Epoc.getAuthCredentials().getToken());
        queryMap.put("appId", getAppId());
        queryMap.put("action", "discovery");
        queryMap.put("platformtype", getPlatformType());
        queryMap.put("datatype", "json");
        queryMap.put("user", getUserName());

        return queryMap;
    }

    /**
     * Same keys as getDiscoveryParams, except that platform is the constant 14 instead of
     * getPlatform's value.
     */
    public Map<String, String> getLabParams(String version){
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("os", getOs());
        queryMap.put("runtime", getRuntime());
        queryMap.put("isSecure", getSecure());
        queryMap.put("type", getType());
        queryMap.put("platform", "14");
        queryMap.put("token", Epoc.getAuthCredentials().getToken());
        queryMap.put("appId", getAppId());
        queryMap.put("action", "discovery");
        queryMap.put("platformtype", getPlatformType());
        queryMap.put("datatype", "json");
        queryMap.put("user", getUserName());
        return queryMap;
    }

    public String getConfigValue(String key) {
        String result = null;
        result = Epoc.getInstance().getAppSettings().getSetting(key);
        return result;
    }

    /**
     * Version cache whose keys are the AppSettings.jtbdKey form of the resource type; it is held
     * only in memory by this instance.
     */
    public Map<String, String> cache = new HashMap<>();

    /**
     * Lookup and store both pass the key through AppSettings.jtbdKey, so callers always use the
     * plain key. Returns null when nothing has been stored for it.
     */
    public String getValue(String key) {
        key = AppSettings.jtbdKey(key);
        String returnValue = cache.get(key);
        return returnValue;
    }

    public void putValue(String key, String value) {
        key = AppSettings.jtbdKey(key);
        cache.put(key, value);
    }

    /**
     * Keeps only host and path, dropping scheme, port, query and fragment: a URL with host h and
     * path /a/b gives "h/a/b". URI.create throws IllegalArgumentException on malformed input, and
     * a URI without a host gives a string that starts with "null".
     */
    public String getHostAndPath(String fullUrl) {
        URI uri = URI.create(fullUrl);
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getHost()).append(uri.getPath());
        return sb.toString();
    }

    /**
     * Always begins a data update. A sync update is also begun, but only when the monograph cache
     * DB preference is on and no backgrounded sync manager exists.
     */
    private void beginTransaction() {
        Epoc.getInstance().getDataUpdateManager().beginUpdate();
        if (Epoc.getInstance().getAppPreferences().isUseMonographCacheDB()) {
            if(DataUpdateManager.getBackgroundedSyncManager() == null)
                Epoc.getInstance().getDataUpdateManager().beginSyncUpdate();
        }
    }

    /**
     * Checks the same two conditions as beginTransaction again, so the sync update is ended with
     * the outcome only in the case where it was begun.
     */
    private void endTransaction(final boolean success) throws EPOCException {
        Epoc.getInstance().getDataUpdateManager().endUpdate(success);
        if (Epoc.getInstance().getAppPreferences().isUseMonographCacheDB()) {
            if(DataUpdateManager.getBackgroundedSyncManager() == null)
                Epoc.getInstance().getDataUpdateManager().endSyncUpdate(success);
        }
    }

    /**
     * Records that are not local are skipped without error. Local records of type 0 go through
     * updateDirtyListFromZip when the monograph cache DB is in use; every other local record is
     * queued. Failures are logged and rethrown unchanged.
     */
    private void addDirtyItem(DirtyListRecord drec) throws EPOCException {
        if (drec.isLocal()) {
            try {
                if (Epoc.getInstance().getAppPreferences().isUseMonographCacheDB() && drec.getType() == 0) {
                    Epoc.getInstance().getDataUpdateManager().updateDirtyListFromZip(drec);
                } else {
                    Epoc.getInstance().getDataUpdateManager().queueDirtyItem(drec);
                }
            } catch (EPOCException e) {
                EpocLogger.debug("Error insert in DirtyList " + drec);
                throw e;
            }
        }
    }

    public void addToDirtyList(List<DirtyListRecord> dirtyRecords, boolean useTransactions) throws EPOCException {
        // Only a failed insert rolls the transaction back
        boolean success = true;
        // Null or empty input returns before any transaction begins, so no begin/end pair runs.
        if (dirtyRecords == null || dirtyRecords.isEmpty()) {
            return;
        }
        if (useTransactions)
            beginTransaction();
        try {
            for (DirtyListRecord dirtyRecord : dirtyRecords) {
                addDirtyItem(dirtyRecord);
            }
        } catch (EPOCException e) {
            EpocLogger.debug(this, "addResources2DirtyList " + e);
            success = false;
            throw e;
        } finally {
            // Runs on both success and failure, so a transaction that was begun is always ended;
            // success is false only after an EPOCException from an insert.
            if (useTransactions)
                endTransaction(success);
        }
    }
}
