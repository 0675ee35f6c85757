/*
 * Keeps the app's settings as string records in the properties map and turns them into longs,
 * ints, booleans, ID arrays, a JSON map and delimited strings when they are read. Every write goes
 * through setProperty, which fills the map from the database if it is still null, updates the
 * cached record and then inserts it through the database manager. reloadSettings replaces the map,
 * clears the cached drug class map, reparses the restricted and owned ID lists, and refreshes
 * service hosts when the proxy or API host changed. Favorites and special items are two
 * NavigationItem lists saved together as one string under "Favorites", and some favorite changes
 * also add or remove home tiles.
 */
package com.melsanex.core;

import android.content.Context;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.content.request.SettingsRecord;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonTileDiscoveryData;
import com.melsanex.util.notification.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed accessors over string settings records, cached in properties and written through to the
 * app database on every set. Until reloadSettings (or the first set) fills properties, every getter
 * returns its default.
 */
public class AppSettings {
    /**
     * Settings key used as a boolean by isNeedMonographMoveToCacheDB and
     * setNeedMonographMoveToCacheDB.
     */
    private static final String monographMoveToCacheDB = "needMonographMoveToCacheDB";

    private static final String useMonographCacheDB = "useMonographCacheDB";

    protected Context context;

    /**
     * Cache of settings records by key. getProperty treats a null map, a missing key and an empty
     * value alike and returns the caller's default.
     */
    protected HashMap<String, SettingsRecord> properties;

    /**
     * Holds items that are not monograph/table, contextual-link or calculator URLs.
     * saveFavoritesString writes these before the special items.
     */
    protected ArrayList<NavigationItem> favorites;

    /**
     * Holds monograph/table, contextual-link and calculator-URL items. Each is saved with its
     * subcategory after a '#'.
     */
    protected ArrayList<NavigationItem> specialItems;

    /**
     * Parsed lazily from "drugclassmapping" by getDrugClassMapping. reloadSettings resets it to
     * null so the next lookup parses the new value.
     */
    private JSONObject drugClassMap = null;

    /**
     * Parsed from the comma list under key "O". It stays null when that value is empty.
     * getIdStatus binary-searches it, so a correct answer needs the stored list in ascending
     * order.
     */
    private int[] ownedIds = null;

    /**
     * Parsed from the comma list under key "R", with the same null and ascending-order rules as
     * ownedIds.
     */
    private int[] restrictedIds = null;


    public AppSettings(Context context) {

        super();
        this.context = context;
    }

    // Derive the DDI version from the database when none is stored yet
    public String getDdiVersion() {

        String versionValue = "";

        // An empty result means no version is stored yet, because getProperty also returns the
        // default for a stored empty value.
        String defaultV = getProperty("DDI_VERSION", "");

        if (defaultV.equals("")) {
            try {

                String version = Epoc.getInstance().getDatabaseManager().getDdiVersion();
                // Example: a database answer of "yes" stores and returns "DDIV2". Any other answer
                // stores an empty string, which still reads as unset, so the database is asked
                // again on the next call.
                if ("YES".equalsIgnoreCase(version)) {
                    versionValue = "DDIV2";
                }
                setDdiVersion(versionValue);
            } catch (Exception e) {
                EpocLogger.error("DatabaseSetting.getDDIVersion(): " + e);

            }
        }
        // Returns the stored value if one is set, otherwise the version just derived, or an empty
        // string after a failed lookup.
        return (getProperty("DDI_VERSION", versionValue));
    }

    public void setDdiVersion(String version) {
        setProperty("DDI_VERSION", version);
    }

    public String getLastSessionToken() {
        return getProperty("last_session_token", "");
    }

    public void setLastSessionToken(String token) {
        setProperty("last_session_token", token);
    }

    public void setUseMonographCacheDB(boolean useMonographCache) {
        setBooleanProperty(useMonographCacheDB, useMonographCache);
    }

    public boolean isUseMonographCacheDB() {
        return getBooleanProperty(useMonographCacheDB);
    }

    public void updateEnvTimestamps(long revision, ArrayList<String> envs) {
        // Merges into the stored map. Each listed environment gets the new revision, and
        // environments not listed keep their old revision.
        HashMap<String, Long> updateEnvs = getLastUpdateEnvs();

        for (int i = 0;
             i < envs.size();
             i++) {
            updateEnvs.put(envs.get(i),
                            revision);
        }

        String envString = "";

        // Serializes as "env:revision" pairs joined by ';', in HashMap iteration order. Example:
        // stored "a:5" plus envs [b] at revision 7 gives "a:5;b:7" in either order.
        for (String env : updateEnvs.keySet()) {
            if (envString.length() > 0) {
                envString = envString + ";";
            }
            envString = envString + env + ":" + updateEnvs.get(env);
        }

        setProperty("last_update_envs",
                    envString);
    }

    public long getLastUpdateDate() {
        // Parses with default "0". A stored value that is not numeric throws
        // NumberFormatException, because this getter has no fallback like the search timeouts
        // have.
        return Long.parseLong(getProperty("LastUpdateDate",
                                          "0"));
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        setProperty("LastUpdateDate",
                    String.valueOf(lastUpdateDate));
    }

    public long getLastDAUpdateDate() {
        return Long.parseLong(getProperty("LastDAUpdateDate",
                                          "0"));
    }

    public void setLastDAUpdateDate(long lastUpdateDate) {
        setProperty("LastDAUpdateDate",
                    String.valueOf(lastUpdateDate));
    }

    public long getLastUserAuthErrorShownDate() {
        return Long.parseLong(getProperty("LastUserAuthErrorShownDate",
                                          "0"));
    }

    public void setLastUserAuthErrorShownDate(long lastUserAuthErrorDate) {
        setProperty("LastUserAuthErrorShownDate",
                    String.valueOf(lastUserAuthErrorDate));
    }

    public int getLastUpdateAuthLevel() {
        return Integer.parseInt(getProperty("LastUpdateAuthLevel",
                                            "0"));
    }

    public void setLastUpdateAuthLevel(int lastUpdateAuthLevel) {
        setProperty("LastUpdateAuthLevel",
                    String.valueOf(lastUpdateAuthLevel));
    }

    public HashMap<String, Long> getLastUpdateEnvs() {
        String lastUpdateEnvsProp = getProperty("last_update_envs",
                                                "");

        HashMap<String, Long> lastUpdateEnvs = new HashMap<String, Long>();

        if (!TextUtils.isEmpty(lastUpdateEnvsProp)) {
            String[] envs = lastUpdateEnvsProp.split(";");

            for (String env : envs) {
                String[] keyVal = env.split(":");
                // Entries that do not split into exactly two parts on ':' are dropped. A second
                // part that is not a number makes Long.valueOf throw.
                if (keyVal.length == 2) {
                    lastUpdateEnvs.put(keyVal[0],
                                       Long.valueOf(keyVal[1]));
                }
            }
        }

        return lastUpdateEnvs;
    }

    public long getLastOutdateDate() {
        return Long.parseLong(getProperty("LastOutdateDate",
                                          "0"));
    }

    public void setLastOutdateDate(long lastUpdateDate) {
        setProperty("LastOutdateDate",
                    String.valueOf(lastUpdateDate));
    }

    public long getLastNotificationLaunchDate() {
        return Long.parseLong(getProperty("LastNotificationLaunchDate",
                                          "0"));
    }

    public void setLastNotificationLaunchDate(long LastNotificationLaunchDate) {
        setProperty("LastNotificationLaunchDate",
                    String.valueOf(LastNotificationLaunchDate));
    }

    public String getProxy() {

        // Default sync host, used until a proxy is stored. getEnvironment and getServerType both
        // branch on this value.
        return getProperty("proxy",
                           "services.vendor.example");
    }

    /**
     * The environment of the sync server chosen on the debug environment screen (getProxy), as
     * EnvironmentHosts reads it: 1 dev, 2 int, 4 mock, 0 anything else.
     */
    public int getEnvironment() {
        String proxy = getProxy();
        if (proxy.startsWith("mock.")) {
            return 4;
        } else if (proxy.contains(".dev.")) {
            return 1;
        } else if (proxy.contains(".int.")) {
            return 2;
        }
        return 0;
    }

    public String getApiHost() {
        // Read from the key written by setNppesConfigProxy.
        return getProperty("nppes_config_proxy",
                           "api.vendor.example");
    }

    public String getAdJsonProxy() {

        return getProperty("ad_json_proxy",
                           "Default");
    }

    public String getAdProxy() {

        return getProperty("ad_proxy",
                           "Default");
    }

    public String getEcomProxy() {
        return getProperty("ecom_proxy",
                           "www.vendor.example");

    }

    public String getDebugSearchServer() {
        return getProperty("DebugSearchServer",
                           "");
    }

    public long getSearchConnectionTimeout() {
        long timeout;

        String value = getProperty("SearchConnectionTimeoutIn_ms",
                                   "500");

        // Falls back to 500 both when nothing is stored and when the stored text is not a number.
        // Only the second case is logged.
        try {
            timeout = Long.parseLong(value);
        } catch (NumberFormatException e) {
            EpocLogger.error(e);
            timeout = 500L;
        }

        return timeout;
    }

    public long getSearchResultTimeout() {
        long timeout;

        String value = getProperty("SearchResultTimeoutIn_ms",
                                   "3000");

        // Same fallback rule as the connection timeout, with 3000.
        try {
            timeout = Long.parseLong(value);
        } catch (NumberFormatException e) {
            EpocLogger.error(e);
            timeout = 3000L;
        }

        return timeout;

    }

    public long getSearchSuggestTimeout() {
        long timeout;

        String value = getProperty("SearchSuggestTimeoutIn_ms",
                                   "700");

        // Same fallback rule as the connection timeout, with 700.
        try {
            timeout = Long.parseLong(value);
        } catch (NumberFormatException e) {
            EpocLogger.error(e);
            timeout = 700L;
        }

        return timeout;

    }

    public String getTableList(String jtbd) {

        // Defaults to "0". setTableList will not overwrite a stored list with "0" unless asked to.
        return getProperty(jtbdKey(jtbd) + "TableList",
                           "0");
    }

    /**
     * Normalizes a JTBD name into a key prefix. Only "dx", in any case, gains the "_JTBD" suffix,
     * and names already containing it are unchanged. Example: "DX" gives "DX_JTBD", so
     * getTableList("DX") reads "DX_JTBDTableList", while "drugs" stays "drugs".
     */
    public static String jtbdKey(String jtbd) {

        if (jtbd.contains("_JTBD")) {
            return jtbd;
        } else {

            if (jtbd.equalsIgnoreCase("dx")) {
                return jtbd + "_JTBD";
            } else {
                return jtbd;
            }
        }
    }

    public String getZipParams(String jtbd) {

        return getProperty(jtbdKey(jtbd) + "ZipParams",
                           "");
    }

    /**
     * Synchronized, like loadRestrictedIds, so a parse is not seen half done by the other loader.
     * Each comma-separated piece must parse as an int. Example: "3,7,12" gives {3, 7, 12}.
     */
    private synchronized void loadOwnedIds() {
        // Reset first so that an empty stored value leaves the array null rather than stale.
        ownedIds = null;

        String owned = getRawProperty("O");

        if (owned != null && owned.length() > 0) {
            String[] idStrings = owned.split(",");
            ownedIds = new int[idStrings.length];
            for (int i = 0;
                 i < idStrings.length;
                 i++) {
                ownedIds[i] = Integer.parseInt(idStrings[i]);
            }

        }
    }

    private synchronized void loadRestrictedIds() {
        restrictedIds = null;

        String restricted = getRawProperty("R");
        if (restricted != null && restricted.length() > 0) {
            String[] idStrings = restricted.split(",");
            restrictedIds = new int[idStrings.length];
            for (int i = 0;
                 i < idStrings.length;
                 i++) {
                restrictedIds[i] = Integer.parseInt(idStrings[i]);
            }

        }
    }

    private void loadIdLists() {
        // Restricted IDs load before owned IDs. getIdStatus checks them in the same precedence.
        loadRestrictedIds();
        loadOwnedIds();
    }

    public String getRawProperty(String key) {
        return getProperty(key,
                           "");
    }

    public String getStringProperty(String key) {
        return getProperty(key,
                           "");
    }

    /**
     * Central read path for every getter. A stored empty string is returned as the default, so it
     * cannot be told apart from an unset key.
     */
    public String getProperty(String key, String defaultVal) {
        String value;

        if (properties != null && properties.containsKey(key) &&
                !TextUtils.isEmpty(properties.get(key).getValue())) {
            value = properties.get(key).getValue();
        } else {
            value = defaultVal;
        }
        return value;
    }

    public boolean getBooleanProperty(String key) {
        // Boolean.valueOf gives true only for "true", ignoring case. Any other stored text reads
        // as false.
        return Boolean.valueOf(getProperty(key, "false"));
    }

    public void setProxy(String proxy) {
        // The new proxy is stored before hosts are refreshed and before PROXY_CHANGED is posted
        // with this object as sender and the new host as payload.
        setProperty("proxy", proxy);
        Epoc.getInstance().refreshServiceHosts();
        Epoc.getInstance().getNotificationDispatcher().postNotification(Notification.PROXY_CHANGED, this, proxy);
    }

    public void setSearchConnectionTimeout(String timeout) {
        setProperty("SearchConnectionTimeoutIn_ms", timeout);
    }

    public void setSearchResultTimeout(String timeout) {

        setProperty("SearchResultTimeoutIn_ms", timeout);
    }

    public void setSearchSuggestTimeout(String timeout) {

        setProperty("SearchSuggestTimeoutIn_ms", timeout);
    }

    public void setAdJsonProxy(String proxy) {

        setProperty("ad_json_proxy", proxy);
    }

    public void setNppesConfigProxy(String proxy) {
        // Stores the host returned by getApiHost, then refreshes service hosts.
        setProperty("nppes_config_proxy", proxy);
        Epoc.getInstance().refreshServiceHosts();
    }

    public void setAdProxy(String proxy) {

        setProperty("ad_proxy", proxy);
    }

    public void setShowDebugToastMsg(boolean showMsg) {
        setProperty("ShowDebugToastMsg", String.valueOf(showMsg));
    }

    public boolean isShowDebugToastMsg() {

        return Boolean.valueOf(getProperty("ShowDebugToastMsg", "false"));
    }

    public boolean isDebugSearchServerOverride() {
        return Boolean.valueOf(getProperty("DebugSearchServerOverride", "false"));
    }

    public void setEcomProxy(String proxy) {

        setProperty("ecom_proxy", proxy);
    }

    public void setHelpPhone(String phone) {

        setProperty("helpphone", phone);
    }

    public void setDirtyList(String jtbd, String listByIds) {
        // Unlike the ZipParams and TableList setters, this builds the key from the raw jtbd
        // without jtbdKey. So "dx" writes "dxDirtyList".
        String key = jtbd + "DirtyList";
        setProperty(key, listByIds);
    }

    public void setZipParams(String jtbd, String zipParams) {
        setProperty(jtbdKey(jtbd) + "ZipParams", zipParams);
    }

    public void setTableListIfChanged(String jtbd, String tableList) {

        setTableList(jtbd, tableList, false);
    }

    public void setTableList(String jtbd, String tableList, boolean update) {

        // "0" is skipped unless update is true. Example: setTableListIfChanged("dx", "0") leaves
        // the stored list alone, while setTableList("dx", "0", true) stores "0".
        if (update || !"0".equals(tableList)) {

            setProperty(jtbdKey(jtbd) + "TableList", tableList);
        }
    }

    public void setDebugSearchServer(String server) {
        setProperty("DebugSearchServer", server);
    }

    public void setDebugSearchServerOverride(boolean override) {
        setProperty("DebugSearchServerOverride", override + "");
    }


    /**
     * A null item is logged and returns false. Special kinds are looked up in the special items,
     * all others in the favorites, matching by URL without regard to case.
     */
    public boolean isInFavorites(NavigationItem navItem) {
        boolean inFavorites = false;
        if (navItem == null) {
            EpocLogger.debug(this,
                             "navItem is null");
        } else if (navItem.isMonographOrTable() || navItem.isContextualLink() ||
                navItem.isCalculatorUrl()) {
            inFavorites = containsItem(navItem,
                                       getSpecialItems());
        } else {
            inFavorites = containsItem(navItem,
                                       getFavorites());
        }

        return inFavorites;
    }

    /**
     * Linear scan that stops at the first URL match, ignoring case.
     */
    public boolean containsItem(NavigationItem item, ArrayList<NavigationItem> items) {
        Iterator<NavigationItem> iter = items.iterator();
        boolean found = false;

        while (iter.hasNext()) {
            NavigationItem mynav = iter.next();

            if (mynav.getUrl().equalsIgnoreCase(item.getUrl())) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void setProperty(String key, String val) {
        // Null is stored as an empty string, which every getter then reads as unset.
        if (val == null) {
            val = "";
        }
        // The stored settings are read first, so that a value set before any reload (such as the
        // services host chosen on the welcome page's server screen) is also what the getters return.
        if (properties == null) {
            reloadSettings();
        }
        SettingsRecord prop = null;
        if (properties != null && properties.containsKey(key)) {
            prop = properties.get(key);
            prop.setValue(val);
        } else {
            prop = new SettingsRecord(key, val);
            // If the reload still leaves the map null, the record is only written to the database.
            if (properties != null) {
                properties.put(key, prop);
            }
        }

        try {
            // A failed insert is logged but not rethrown, so the cached value changes even when
            // the database write fails.
            Epoc.getInstance().getDatabaseManager().insertUserData(prop);

        } catch (EPOCException e) {
            EpocLogger.debug("Error setting property: ");
            e.logException();

        }

    }

    public void setBooleanProperty(String key, boolean isSet) {
        setProperty(key, String.valueOf(isSet));
    }

    public void setPropertyValue(String key, String val) {
        setProperty(key, val);
    }

    public void setRawProperty(String key, String val) {
        setProperty(key, val);
    }

    public void reloadSettings() {
        boolean needReconnect = false;
        // The old hosts are captured before the map is replaced, so they can be compared with the
        // reloaded values.
        String oldProxy = getProxy();
        String oldApiHost = getApiHost();

        properties = Epoc.getInstance().getDatabaseManager().getAllSettings();

        // Cleared so that getDrugClassMapping parses the reloaded mapping.
        drugClassMap = null;
        loadIdLists();

        String newProxy = getProxy();
        String newApiHost = getApiHost();
        // True when either the proxy or the API host string differs from its value before the
        // reload. Example: an API host that changes from the default to a stored development host
        // triggers refreshServiceHosts.
        needReconnect = (oldProxy == null && newProxy != null) ||
                (oldProxy != null && newProxy == null) ||
                (oldApiHost == null && newApiHost != null) ||
                (oldApiHost != null && newApiHost == null) ||
                !oldProxy.equals(newProxy) ||
                (oldApiHost != null && !oldApiHost.equals(newApiHost));
        if (needReconnect) {
            Epoc.getInstance().refreshServiceHosts();
        }
    }

    public void clearSpecialItems() {
        // Acts on the settings held by Epoc.getInstance() rather than on this object's fields.
        Epoc.getInstance().getAppPreferences().getSpecialItems().clear();
        Epoc.getInstance().getSettings().saveFavorites();
    }

    /**
     * Writes each tile as ten '#'-separated fields, and joins tiles with ';'.
     */
    public void setDiscoveredTiles(JsonTileDiscoveryData tileDiscovery) {
        StringBuilder sb = new StringBuilder();
        ArrayList<JsonTileDiscoveryData.Tile> tileArray = tileDiscovery.getTileData();
        if (tileArray != null) {
            Iterator<JsonTileDiscoveryData.Tile> iterator = tileArray.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                JsonTileDiscoveryData.Tile nextTile = iterator.next();
                if (count > 0) {
                    sb.append(";");
                }
                count++;
                String pos = nextTile.getPosition();
                // A null or empty position is written as "-1", so every tile keeps ten fields.
                if (pos == null || pos.length() <= 0) {
                    pos = "-1";
                }

                sb.append(nextTile.getName() + "#" +
                        nextTile.getURL() + "#" +
                        nextTile.getVersion() + "#" +
                        (nextTile.getEnabled() ? "true" : "false") + "#" +
                        nextTile.getTitle() + "#" +
                        nextTile.getTitleIconPath() + "#" +
                        nextTile.getTileIconPath() + "#" +
                        nextTile.getTileType() + "#" +
                        pos + "#" +
                        nextTile.getAlertMsg());
            }
        }

        // A null tile list stores an empty string, which getDiscoveredTiles returns as its empty
        // default.
        setProperty("DiscoveredTiles", sb.toString());
    }

    public String getDiscoveredTiles() {
        return getProperty("DiscoveredTiles", "");
    }

    public void setDiscoveredTilesUserId(int userId) {
        setProperty("DiscoveredTilesUserID", String.valueOf(userId));
    }

    public String getBackgroundSyncError() {
        return getProperty("backgroundSyncError", "");
    }

    public void setBackgroundSyncError(String error) {
        setProperty("backgroundSyncError", error);
    }

    public boolean isNewDb() {
        // Reads true until setNewDb(false) stores a value.
        return Boolean.valueOf(getProperty("NewDb", "true"));
    }

    public void setNewDb(boolean newDb) {
        setProperty("NewDb", String.valueOf(newDb));

    }

    public boolean isNeedMonographMoveToCacheDB() {
        return getBooleanProperty(monographMoveToCacheDB);
    }

    public void setNeedMonographMoveToCacheDB(boolean needMonographMove) {
        setBooleanProperty(monographMoveToCacheDB, needMonographMove);
    }

    public int getServerType() {
        // Non-debuggable builds always return 3, whatever proxy is stored. Other hosts are matched
        // exactly, and any unlisted host gives 2.
        if (!Epoc.isDebuggable()) {
            return 3;
        } else if (getProxy().equals("services.vendor.example")) {
            return 3;
        } else if (getProxy().equals("services.dev.vendor.example")) {
            return 1;
        } else if (getProxy().equals("10.0.2.2:8080")) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Returns "-1" for a null or empty id, and when any JSONException occurs, which covers an id
     * missing from the map and a stored mapping that fails to parse.
     */
    public String getDrugClassMapping(String id) {
        String result = "-1";
        try {
            if (id == null || id.length() == 0) {
                result = "-1";
            } else {
                if (drugClassMap == null) {
                    // If parsing throws, drugClassMap stays null, so the parse is tried again on
                    // the next call.
                    this.drugClassMap = new JSONObject(getStringProperty("drugclassmapping"));
                }

                result = drugClassMap.getString(id);
            }
        } catch (JSONException e) {
            result = "-1";
        } // if id not found

        return (result);
    }

    public boolean isSyncAuthError() {
        // The empty default reads as false through Boolean.valueOf.
        return Boolean.valueOf(getProperty("syncAuthError", ""));
    }

    public void setSyncAuthError(boolean authError) {
        setProperty("syncAuthError", String.valueOf(authError));
    }

    public void setDxVersion(String version) {
        setProperty("dx_version", version);

    }

    public String getDxVersion() {
        return getProperty("dx_version", "");
    }

    public void setDxBaseUri(String uri) {
        setProperty("dx_base_uri", uri);

    }

    public String getDxBaseUri() {
        return getProperty("dx_base_uri", "");
    }

    /**
     * Classifies an id as "R" if restricted, else "O" if owned, else "A" if the DAO finds a drug
     * with that id, else "". A non-numeric id throws NumberFormatException. Example: an id present
     * in both lists returns "R".
     */
    public String getIdStatus(String id) {
        String status = "";
        int cintId = Integer.parseInt(id);

        // The lists are loaded lazily here. An empty stored list stays null, so it is reparsed on
        // every call.
        if (restrictedIds == null) {
            loadRestrictedIds();
        }
        if (ownedIds == null) {
            loadOwnedIds();
        }
        if (restrictedIds != null && Arrays.binarySearch(restrictedIds, cintId) >= 0) {
            status = "R";
        } else if (ownedIds != null && Arrays.binarySearch(ownedIds, cintId) >= 0) {
            status = "O";
        } else {
            if (Epoc.getInstance().getDAO().getDrug(Integer.parseInt(id)) != null) {
                status = "A";
            } else {
                status = "";
            }
        }
        return status;
    }

    /**
     * When the list is null, the app preferences' loadItems is called before the field is
     * returned.
     */
    public ArrayList<NavigationItem> getSpecialItems() {
        if (specialItems == null) {
            Epoc.getInstance().getAppPreferences().loadItems();
        }
        return specialItems;
    }

    public ArrayList<NavigationItem> getFavorites() {
        if (favorites == null) {
            Epoc.getInstance().getAppPreferences().loadItems();
        }
        return favorites;
    }

    /**
     * Returns false only when no home tile slot can be used. An item already present returns true
     * without any change.
     */
    public boolean addFavorite(NavigationItem navItem) {

        if (!isInFavorites(navItem)) {
            HomeTileManager htm = HomeTileManager.getInstance();
            if (navItem.isMonographOrTable() || navItem.isContextualLink() ||
                    navItem.isCalculatorUrl()) {
                // Special kinds need HomeTileManager to report availability.
                if (!htm.isAvailable()) {
                    return false;
                }
                specialItems.add(navItem);

            } else {
                // Other items need an empty tile index. A result of -2 refuses the add, and
                // calculator URLs get a home tile at the index found.
                int max = htm.findFirstEmptyIndex();
                if (max == -2) {
                    return false;
                }
                favorites.add(navItem);
                if (navItem.getUrl().startsWith("epoc://calc")) {
                    htm.addCalculatorTile(navItem,
                        max);
                }

            }
            // Favorites in category "calc" are tracked with eventID=13. removeFavoriteItem uses 14
            // for the same category.
            if (navItem.getCategory().equals("calc")) {
                Epoc.getInstance().getTrackingManager().trackEvent("epoc://calc?id=" +
                                                     navItem.getPath() + "&eventID=13");
            }
            saveFavorites();
        }
        return true;
    }

    /**
     * Adds only plain items and never touches home tiles. Special kinds return false, and items
     * already present return true.
     */
    public boolean addPlainFavorite(NavigationItem navItem) {
        if (!isInFavorites(navItem)) {
            if (navItem.isMonographOrTable() || navItem.isContextualLink() ||
                    navItem.isCalculatorUrl()) {
                return false;
            }
            favorites.add(navItem);
            saveFavorites();
        }
        return true;
    }

    /**
     * Removes the first item whose URL matches, ignoring case. The break right after favs.remove
     * stops the iterator from being advanced after the list changed, which would throw
     * ConcurrentModificationException.
     */
    private boolean removeMatching(NavigationItem navItem, ArrayList<NavigationItem> favs) {
        boolean removed = false;
        Iterator<NavigationItem> iiter = favs.iterator();

        while (iiter.hasNext()) {
            NavigationItem curNav = iiter.next();

            if (curNav.getUrl().equalsIgnoreCase(navItem.getUrl())) {
                EpocLogger.debug(this,
                                 "delete favorite " + curNav);
                favs.remove(curNav);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Mirrors addFavorite: special kinds leave the special items list, and others leave favorites
     * and drop their calculator tile. Favorites are saved even when nothing matched.
     */
    public void removeFavoriteItem(NavigationItem navItem) {
        HomeTileManager htm = HomeTileManager.getInstance();
        if (navItem.isMonographOrTable() || navItem.isContextualLink() ||
                navItem.isCalculatorUrl()) {
            removeMatching(navItem,
                           specialItems);
        } else {
            removeMatching(navItem,
                           favorites);
            if (navItem.getUrl().startsWith("epoc://calc")) {
                htm.removeTileFor(navItem);
            }

        }
        if (navItem.getCategory().equals("calc")) {
            Epoc.getInstance().getTrackingManager().trackEvent("epoc://calc?id=" +
                                                 navItem.getPath() + "&eventID=14");
        }
        saveFavorites();
    }

    public void removePlainFavorite(NavigationItem navItem) {
        // Only monograph/table and contextual-link items are skipped here. Calculator URLs are
        // removed from favorites, unlike in addPlainFavorite, which refuses them.
        if (navItem.isMonographOrTable() || navItem.isContextualLink()) {
            // no op
        } else {
            removeMatching(navItem,
                           favorites);
        }
        saveFavorites();
    }

    /**
     * True means that it was removed.
     */
    public boolean removeFavorite(NavigationItem navItem) {
        // Searches favorites only, never the special items. It saves only when an item was
        // actually removed.
        boolean removed = false;
        Iterator<NavigationItem> iiter = favorites.iterator();

        while (iiter.hasNext()) {
            NavigationItem curNav = iiter.next();

            if (curNav.getUrl().equalsIgnoreCase(navItem.getUrl())) {
                EpocLogger.debug(this,
                                 "delete favorite " + curNav);
                favorites.remove(curNav);
                saveFavorites();
                removed = true;
                break;
            }
        }
        return removed;

    }

    /**
     * When no special item counts, the favorites-screen navigation item is dropped from favorites
     * before both lists are saved.
     */
    public void saveFavorites() {
        if (isSpecialEmpty()) {
            NavigationItem fav = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://screen/favorites");
            removeMatching(fav, favorites);
        }
        saveFavoritesString(favorites, specialItems);
    }

    // True when no special item counts; dictionary and icd10 items count only where their environment is allowed
    private boolean isSpecialEmpty() {
        boolean allEu = true;
        Iterator<NavigationItem> iter;
        // A null or empty list leaves allEu true.
        if (specialItems != null && !specialItems.isEmpty()) {
            int numRegular = 0;

            for (iter = specialItems.iterator(); iter.hasNext(); ) {
                NavigationItem nav = iter.next();
                // && binds tighter than ||, so an item counts if it is neither dictionary nor
                // icd10, or if its environment is allowed.
                if (!nav.getCategory().equals("dictionary") && !nav.getCategory().equals("icd10") ||
                        Epoc.getAuthCredentials().isEnvAllowed(nav.getCategory())) {
                    numRegular++;
                }
            }
            // One counted item is enough to make the list non-empty. Example: special items that
            // are all in the "dictionary" category with that environment not allowed leave allEu
            // true.
            if (numRegular != 0) {
                allEu = false;
            }
        }
        return allEu;
    }

    /**
     * Writes regular items as "url;" and special items as "url#subcategory;". Example: favorite a
     * plus special b with subcategory s gives "a;b#s". Empty lists store an empty string, which
     * reads as unset.
     */
    public void saveFavoritesString(ArrayList<NavigationItem> regItems,
                                    ArrayList<NavigationItem> specItems) {
        StringBuilder favorites = new StringBuilder();

        for (NavigationItem nav : regItems) {
            favorites.append(nav.getUrl());
            favorites.append(';');
        }

        for (NavigationItem nav : specItems) {
            favorites.append(nav.getUrl());
            favorites.append('#');
            favorites.append(nav.getSubcategory());
            favorites.append(';');
        }

        // remove final semicolon
        if (favorites.length() > 0) {
            favorites.deleteCharAt(favorites.length() - 1);
        }

        setProperty("Favorites", favorites.toString());
    }

    protected String[] getFavoriteIds() {

        // Splits on ';' only, so special entries keep their "#subcategory" suffix. An empty value
        // gives an empty array.
        return TextUtils.split(getProperty("Favorites",
                                           ""),
                               ";");
    }


}
