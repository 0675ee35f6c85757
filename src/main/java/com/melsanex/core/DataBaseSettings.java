package com.melsanex.core;

import android.content.Context;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.data.sqllite.data.DbSettingsData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.response.data.JsonTileDiscoveryData;
import com.melsanex.util.notification.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the settings table in memory as a key-to-row map. Reads fall back to their defaults until
 * refreshDatabaseSettings has loaded the map.
 */
public class DataBaseSettings {

	protected Context context;
	protected HashMap<String, DbSettingsData> list;

	/**
	 * Drug keys of each class, parsed from the settings so that they can be
	 * binary searched. An array is null when no keys are stored for its class.
	 */
	private int[] drugKeyO = null;
	private int[] drugKeyR = null;

	/**
	 * Mapping of drug subclass ids to superclass ids, parsed lazily from the
	 * settings table.
	 */
	private JSONObject drugclassMapping = null;

	/**
	 * The favorite items and the favorite monographs; empty until the favorites are read (the first sync
	 * resets them before the startup has read any).
	 */
	protected ArrayList<NavigationItem> favorites = new ArrayList<NavigationItem>();
	protected ArrayList<NavigationItem> favoritesMonographs = new ArrayList<NavigationItem>();

	public DataBaseSettings(Context context) {
		this.context = context;
	}

	/**
	 * Refresh the data base settings from db to memory
	 */
	public void refreshDatabaseSettings() {
		boolean proxyChanged = false;
		// The proxy is read before the list is replaced so the old and new values can be compared.
		String oldProxy = getProxy();
		list = Epoc.getInstance().getDAO().getAllSettings();
		// Cleared so the next superclass lookup parses the mapping from the freshly loaded
		// settings.
		drugclassMapping = null;
		// The key arrays are rebuilt from the new list before any getDrugClass call can use them.
		generateDrugClassArrays();
		String newProxy = getProxy();

		if(oldProxy == null && newProxy != null) {
			proxyChanged = true;
		} else if (oldProxy != null && newProxy == null) {
			proxyChanged = true;
		} else if (!oldProxy.equals(newProxy)) {
			proxyChanged = true;
		}

		// The track manager is told only when the proxy value differs. setProxy, by contrast,
		// always pushes the new value.
		if (proxyChanged) {
			Epoc.getInstance().getNotificationDispatcher().postNotification(Notification.PROXY_CHANGED, this, newProxy);
		}
	}

	protected void destroy() {
		context = null;
		if (list != null) {
			list.clear();
		}
		list = null;
		favorites.clear();
		favoritesMonographs.clear();
		favorites = null;
		favoritesMonographs = null;
	}

	/**
	 * Sets a property in memory and saves it to the database.
	 *
	 * @param key
	 *            the key we want to save
	 * @param value
	 *            the value
	 */
	public void setProperty(String key, String value) {
		if (value == null) {
			value = "";
		}
		DbSettingsData data;
		// While the list has not been loaded, the value is still written to the database but not
		// cached, so getProperty keeps returning the default until refreshDatabaseSettings runs.
		if (list == null || !list.containsKey(key)) {
			data = new DbSettingsData(key, value);
			if (list != null) {
				list.put(key, data);
			}

		} else {
			data = list.get(key);
			data.setValue(value);
		}
		try {
			Epoc.getInstance().getDAO().insertUserData(data);
		} catch (EPOCException e) {
			EPOCLogger.d("Error setting property: ");
			e.logException();
		}
	}

	/**
	 * @param key
	 *            The key we want to save
	 * @param defValue
	 *            the default return value if does not exist
	 * @return the value from the db if exist other wise the defValue
	 */
	public String getProperty(String key, String defValue) {
		String s;
		if (list == null || !list.containsKey(key)) {
			s = defValue;
		} else {
			s = list.get(key).getValue();
		}
		return s;
	}

	public boolean getPropertyBool(String key) {
		// Boolean.valueOf is true only for "true", ignoring case, so an absent key or any other
		// text reads as false.
		String s = getProperty(key, "false");
		return Boolean.valueOf(s);
	}
	public void setPropertyBool(String key, boolean set) {
		String s = String.valueOf(set);
		setProperty(key, s);
	}

	/**
	 * set if it's a new release
	 *
	 * @param newDB
	 *            set newDB as true/false
	 */
	public void setIsNewDb(boolean newDB) {
		String s = String.valueOf(newDB);
		setProperty("NewDb", s);
	}

	/**
	 * @return true if is new release otherwise false
	 */
	public boolean getIsNewDb() {
		// An absent key reads as true, so a missing flag is treated as a new release.
		String s = getProperty("NewDb", "true");
		return Boolean.valueOf(s);
	}

	/**
	 * set the last session token
	 *
	 * @param token
	 *            the last session token value
	 */
	public void setLastSessionToken(String token) {
		setProperty("last_session_token", token);
	}

	/**
	 * @return the last session token
	 */
	public String getLastSessionToken() {
		return getProperty("last_session_token", "");
	}

	public void setBackgroundSyncError(String message) {
		setProperty("backgroundSyncError", message);
	}

	public String getBackgroundSyncError() {
		return getProperty("backgroundSyncError", "");
	}

	/**
	 * Records the update date for each of the given envs and saves the whole
	 * list as "env:date" pairs separated by ';'.
	 */
	public void setLastUpdateEnvsList(long date, ArrayList<String> envs) {
		// Merges into the stored map, so envs not passed in keep their earlier dates. Entries come
		// out in HashMap order.
		HashMap<String, Long> envList = getLastUpdateEnvsList();
		String value = "";
		for (int i = 0; i < envs.size(); i++) {
			envList.put(envs.get(i), date);
		}
		for (String env : envList.keySet()) {
			if (value.length() > 0) {
				value += ";";
			}
			value += env + ":" + String.valueOf(envList.get(env));
		}
		setProperty("last_update_envs", value);
	}

	public HashMap<String, Long> getLastUpdateEnvsList() {
		String envs = getProperty("last_update_envs", "");
		HashMap<String, Long> hashMap = new HashMap<String, Long>();
		if (!TextUtils.isEmpty(envs)) {

			// Format is "env:date" pairs joined by ';', e.g. "a:100;b:200". A pair without exactly
			// one ':' is skipped. A non-numeric date makes Long.valueOf throw
			// NumberFormatException.
			String[] list = envs.split(";");
			for (String s : list) {
				String[] env = s.split(":");
				if (env.length == 2) {
					hashMap.put(env[0], Long.valueOf(env[1]));
				}
			}

		}
		return hashMap;
	}

	/**
	 * @param env
	 *            the specified env
	 * @param version
	 *            the version of dirty field
	 */
	public void setDirtyListVersion(String env, String version) {
		// The key is the env name followed by "DirtyList", e.g. env "X" uses "XDirtyList". The
		// getter defaults to "0".
		setProperty(env + "DirtyList", version);
	}

	/**
	 * @param env
	 *            the specified env
	 * @return the dirty field version
	 */
	public String getDirtyListVersion(String env) {
		return getProperty(env + "DirtyList", "0");
	}

	/**
	 * @param env
	 *            the specified env
	 * @param version
	 *            the table list version
	 */
	public void setTableListVersion(String env, String version) {
		setProperty(env + "TableList", version);
	}

	/**
	 * @param env
	 *            the specified env
	 * @param zipParam
	 *            the zip parameters of the env
	 */
	public void setZipParams(String env, String zipParam) {
		setProperty(env + "ZipParams", zipParam);
	}

	public String getZipParams(String env) {
		return getProperty(env + "ZipParams", "");
	}

	/**
	 * @param env
	 *            the specified env
	 * @return the table list version
	 */
	public String getTableListVersion(String env) {
		return getProperty(env + "TableList", "0");
	}

	/**
	 * Set the last update date
	 *
	 * @param date
	 *            for example: now
	 */
	public void setLastUpdateDate(long date) {
		setProperty("LastUpdateDate", String.valueOf(date));
	}

	/**
	 * @return the last update date
	 */
	public long getLastUpdateDate() {
		String s = getProperty("LastUpdateDate", "0");
		return Long.parseLong(s);
	}

	/**
	 * @param type
	 *            last AuthLevel role
	 */
	public void setLastUpdateAuthLevel(int type) {
		setProperty("LastUpdateAuthLevel", String.valueOf(type));
	}

	/**
	 * @return last AuthLevel role
	 */
	public int getLastUpdateAuthLevel() {
		String s = getProperty("LastUpdateAuthLevel", "0");
		return Integer.parseInt(s);
	}

	/**
	 * Set the last drug alerts update
	 *
	 * @param date
	 *            for example: now
	 */
	public void setLastDAUpdateDate(long date) {
		setProperty("LastDAUpdateDate", String.valueOf(date));
	}

	/**
	 * @return the last drug alerts update date
	 */
	public long getLastDAUpdateDate() {
		String s = getProperty("LastDAUpdateDate", "0");
		return Long.parseLong(s);
	}

	/**
	 * @param values
	 *            the last outdate date
	 */
	public void setLastOutdateDate(long values) {
		setProperty("LastOutdateDate", String.valueOf(values));
	}

	/**
	 * @param date
	 *            the last notification launch date
	 */
	public void setLastNotificationLaunchDate(long date) {
		setProperty("LastNotificationLaunchDate", String.valueOf(date));
	}

	/**
	 * @return the last notification launch date
	 */
	public long getLastNotificationLaunchDate() {
		String s = getProperty("LastNotificationLaunchDate", "0");
		return Long.parseLong(s);
	}

	/**
	 * get the list of added formulary db IDs
	 * @return
	 */
	public String getAddedFormularies() {
		return getProperty("added_formularies", "");
	}

	/**
	 * set the list of added formulary db IDs
	 * @param values
	 */
	public void setAddedFormularies(String values) {
		setProperty("added_formularies", values);
	}

	/**
	 * get the list of deleted formulary db IDs
	 * @return
	 */
	public String getDeletedFormularies() {
		return getProperty("deleted_formularies", "");
	}

	public void setDeletedFormularies(String values) {
		setProperty("deleted_formularies", values);
	}

	/**
	 * add a formulary ID to the list
	 * @param id
	 */
	public void addDeletedFormulary(String id) {
		String values = getDeletedFormularies();
		// Appends without checking for duplicates, e.g. "4" plus "9" becomes "4;9".
		values += (TextUtils.isEmpty(values) ? id : ";"+id);
		setDeletedFormularies(values);
	}

	/**
	 * remove an ID from the list
	 * @param idToDelete
	 * @param fromDeleteList true for delete list
	 */
	public void removeFormularyFromList(String idToDelete, boolean fromDeleteList) {
		String values;
		if (fromDeleteList) {
			values = getDeletedFormularies();
		} else {
			values = getAddedFormularies();
		}
		if (!TextUtils.isEmpty(values)){
			ArrayList<String> formularyIds = new ArrayList<String>();
			String[] arrayIds = values.split(";");
			for (String string : arrayIds) {
				formularyIds.add(string);
			}
			if (formularyIds.contains(idToDelete)){
				// ArrayList.remove(Object) drops only the first occurrence, so a repeated id keeps
				// its later copies. Removing "2" from "1;2;3" stores "1;3".
				formularyIds.remove(idToDelete);
				String ids = "";
				for (String id : formularyIds) {
					ids += ((ids.length() > 0) ? (";"+id) : id);
				}
				// Nothing is written when the id is absent.
				if (fromDeleteList){
					setDeletedFormularies(ids);
				} else {
					setAddedFormularies(ids);
				}
			}
		}
	}

	/**
	 * @return the last outdate date
	 */
	public long getLastOutdateDate() {
		String s = getProperty("LastOutdateDate", "0");
		return Long.parseLong(s);
	}

	/**
	 * @param key
	 *            key of the drug mapping
	 * @param value
	 *            value of the drug mapping
	 */
	public void setDrugClassMapping(String key, String value) {
		setProperty(key, value);
	}

	/**
	 * @param key
	 *            key of the drug mapping
	 * @return the value of the drug mapping
	 */
	public String getDrugclassMapping(String key) {
		return getProperty(key, "");
	}

	/**
	 * @param value
	 *            help phone number
	 */
	public void setHelpphone(String value) {
		setProperty("helpphone", value);
	}

	public String getHelpphone() {
		return getProperty("helpphone", "");
	}

	/**
	 * @param proxy
	 *            the proxy server name
	 */
	public void setProxy(String proxy) {
		setProperty("proxy", proxy);
		Epoc.getInstance().getNotificationDispatcher().postNotification(Notification.PROXY_CHANGED, this, proxy);
	}

	/**
	 * @return the version string for ddi
	 */
	public String getDDIVersion() {
		String v = "";
		// An empty stored version counts as unknown, so when the DAO result is not "YES" the
		// stored "" makes every call query the DAO again.
		if ("".equals(getProperty("DDI_VERSION", ""))) {
			try {
				String yesno = Epoc.getInstance().getDAO().ddiVersion();
				StringBuilder ret = new StringBuilder(15);
				if ("YES".equalsIgnoreCase(yesno)) {
					ret.append("DDIV2");
				}
				v = ret.toString();
				setDDIVersion(v);
			} catch (Exception e) {
				EPOCLogger.e("DatabaseSetting.getDDIVersion(): " + e);
			}
		}
		// If the list is not loaded or the DAO call failed, the computed v ("DDIV2" or "") is what
		// comes back.
		return getProperty("DDI_VERSION", v);
	}

	/**
	 * @param version
	 *            the version of the ddi
	 */
	public void setDDIVersion(String version) {
		setProperty("DDI_VERSION", version);
	}

	public String getProxy() {
		return getProperty("proxy", "services.melsanex.com");
	}

	/**
	 * @param ecomProxy
	 *            the ecom proxy name
	 */
	public void setEcomProxy(String ecomProxy) {
		setProperty("ecom_proxy", ecomProxy);
	}

	public String getEcomProxy() {
		return getProperty("ecom_proxy", "www.melsanex.com");
	}

	/**
	 * Set the drug keys of a role
	 *
	 * @param role
	 *            the role eg: R O
	 * @param key
	 *            the drug keys
	 */
	public void setDrugKeys(String role, String key) {
		setProperty(role, key);
	}

	/**
	 * get the drug key of a role
	 *
	 * @param role
	 *            the role eg: R O
	 * @return the drug keys
	 */
	public String getDrugKeys(String role) {
		return getProperty(role, "");
	}

	/**
	 * generates class arrays for use by getDrugClass method.
	 */
	private void generateDrugClassArrays() {
		generateDrugKeyRArray();
		generateDrugKeyOArray();
	}

	/**
	 * Synchronized so a caller never sees the array half filled. The array stays null when no keys
	 * are stored. Example: "3,7,12" gives {3, 7, 12}. A blank or non-numeric entry makes parseInt
	 * throw.
	 */
	private synchronized void generateDrugKeyRArray() {
		drugKeyR = null;
		String lists = getDrugKeys("R");

		if(lists != null && lists.length() > 0) {
			String[] list = lists.split(",");
			drugKeyR = new int[list.length];
			for (int i = 0; i < list.length; i++) {
				drugKeyR[i] = Integer.parseInt(list[i]);
			}
		}
	}

	private synchronized void generateDrugKeyOArray() {
		drugKeyO = null;
		String lists = getDrugKeys("O");
		if(lists != null && lists.length() > 0) {
			String[] list = lists.split(",");
			drugKeyO = new int[list.length];
			for (int i = 0; i < list.length; i++) {
				drugKeyO[i] = Integer.parseInt(list[i]);
			}
		}
	}

	/**
	 * Determine the drug class given the drugId
	 *
	 * @param drugId
	 *            the id of the drug
	 * @return Returns R, O or A from the keys.
	 */
	public String getDrugClass(String drugId) {
		// A non-numeric drugId throws NumberFormatException here.
		int id = Integer.parseInt(drugId);
		if (drugKeyR == null) {
			generateDrugKeyRArray();
		}
		if (drugKeyO == null) {
			generateDrugKeyOArray();
		}
		// Arrays.binarySearch needs each stored key list in ascending order; an unsorted list such
		// as "12,3,7" can miss ids that are present.
		if (drugKeyR != null && Arrays.binarySearch(drugKeyR, id) >= 0) {
			return "R";
		} else if (drugKeyO != null && Arrays.binarySearch(drugKeyO, id) >= 0) {
			return "O";
		}
		// "A" is returned for any id found in neither the R nor the O keys.
		return "A";
	}

	/**
	 * given a subclass from the rx reference data return the superclass this
	 * drug is part of
	 *
	 * @param subClassId
	 *            the drugclassId
	 * @return the superclass as a string ie 172 or -1 if not found
	 */

	public String getDrugSuperclassFromSubclassId(String subClassId) {
		String returnValue = "-1";
		if (subClassId == null || subClassId.length() == 0) {
			return returnValue;
		}
		try {
			// The parsed mapping is cached until refreshDatabaseSettings clears it. An empty or
			// malformed mapping string throws, so it stays null and is parsed again on each call.
			if (drugclassMapping == null) {
				drugclassMapping = new JSONObject(getDrugclassMapping("drugclassmapping"));
			}
			// A missing subclass key throws JSONException, which leaves the "-1" default in place.
			returnValue = drugclassMapping.getString(subClassId);
		} catch (JSONException e) {
			// we will just return our default of -1
		}

		return returnValue;
	}

	/**
	 * saves the given favorites and favorite monographs to the database
	 *
	 * @param favorites
	 * @param favoritesMonographs
	 */
	public void setFavorites(ArrayList<NavigationItem> favorites, ArrayList<NavigationItem> favoritesMonographs) {
		// Plain favorites are stored as "url" and monographs as "url#title", all joined by ';'.
		// For example one favorite u1 and one monograph u2 titled T give "u1;u2#T".
		StringBuilder ret = new StringBuilder();
		for (NavigationItem navigationItem : favorites) {
			ret.append(navigationItem.getUrl());
			ret.append(';');
		}
		for (NavigationItem navigationItem : favoritesMonographs) {
			ret.append(navigationItem.getUrl());
			ret.append('#');
			ret.append(navigationItem.getTitle());
			ret.append(';');
		}
		if (ret.length() > 0) {
			// Drops the ';' that follows the last entry. When both lists are empty, "" is stored.
			ret.deleteCharAt(ret.length() - 1);
		}
		setProperty("Favorites", ret.toString());
	}

	/**
	 * get the list of the current favs
	 *
	 * @return
	 */
	protected String[] getFavoritesURIs() {
		String favString = getProperty("Favorites", "");
		// An empty property gives an empty array, not an array holding one empty string.
		return TextUtils.split(favString, ";");
	}

	public boolean isNavIteminList(NavigationItem navItem,
			final ArrayList<NavigationItem> list) {
		for (NavigationItem item : list) {
			if (item.getUrl().equalsIgnoreCase(navItem.getUrl()))
				return true;
		}
		return false;
	}

	/**
	 * helper function that will remove it from the list
	 *
	 * @param navItem
	 * @param list
	 * @return
	 */
	private boolean removeNavItemFromList(NavigationItem navItem, final ArrayList<NavigationItem> list) {
		// Removing inside the for-each is allowed only because the method returns right away,
		// before the iterator advances again. Only the first URL match, compared
		// case-insensitively, is removed.
		for (NavigationItem item : list) {
			if (item.getUrl().equalsIgnoreCase(navItem.getUrl())) {
				EPOCLogger.d(this, "delete favorite " + item);
				list.remove(item);
				return true;
			}
		}
		return false;
	}

	public boolean removeCalculatorNavItemFromList(NavigationItem navItem) {
		// Same rule as removeNavItemFromList: remove, save and return at once, without touching
		// the iterator after the removal.
		for (NavigationItem item : favorites) {
			if (item.getUrl().equalsIgnoreCase(navItem.getUrl())) {
				EPOCLogger.d(this, "delete favorite " + item);
				favorites.remove(item);
				saveFavorites();
				return true;
			}
		}
		return false;
	}

	/**
	 * @param navItem
	 *            the navItem that needs to be checked
	 * @return true if the navItem is in that favorite list
	 */
	public boolean isFavorite(NavigationItem navItem) {
		// Monographs and Rx sub or superclass items live in favoritesMonographs; everything else
		// lives in favorites.
		if (navItem.isMonograph() || navItem.isRxDrugSubOrSuperClass()) {
			return isNavIteminList(navItem, favoritesMonographs);
		}
		return isNavIteminList(navItem, favorites);
	}

	/**
	 * Add the nav item to the favorite list and save the favorites
	 *
	 * @param navItem
	 * @return true if succeeded, false otherwise
	 */
	public boolean addFavorite(NavigationItem navItem) {
		// Adding an item that is already a favorite counts as success and saves nothing.
		if (isFavorite(navItem)) {
			return true;
		}

		TileItemMgr tim = TileItemMgr.getInstance();

		if (navItem.isMonograph() || navItem.isRxDrugSubOrSuperClass()) {
			// The favorite monographs tile must exist before a monograph can be added. If it
			// cannot be created, nothing changes.
			if (!tim.createFavoriteMonographsTile()) {
				return false;
			}
			favoritesMonographs.add(navItem);
		} else {
			int idxEmptyTile = tim.findAvailableEmptyTileIndex();
			// -2 means there is no empty tile left
			if (idxEmptyTile == -2) {
				return false;
			}
			favorites.add(navItem);

			String url = navItem.getUrl();
			if (url.startsWith("epoc://calc")) {
				tim.addFavoriteCalculator(navItem, idxEmptyTile);
			}
		}

		// Tracking keys on the data source, not the URL. eventID 13 marks an add, and
		// removeFavorite sends 14.
		if (navItem.getDataSource().equals("calc")) {
			Epoc.getInstance().getTrackingManager()
					.trackEvent(
							"epoc://calc?id=" +
									navItem.getSection() + "&eventID=13");
		}
		saveFavorites();
		return true;
	}

	/**
	 * Add the nav item to the favorite list, called from Tile Manager. Does not add a calculator tile.
	 *
	 * @param navItem
	 * @return true if succeeded, false otherwise
	 */
	public boolean addFavoriteFromTileMgr(NavigationItem navItem) {

		if (isFavorite(navItem)) {
			return true;
		}
		// Monographs cannot be added from the tile manager, because this path creates no
		// monographs tile.
		if (navItem.isMonograph() || navItem.isRxDrugSubOrSuperClass()) {
			return false;
		} else {
			favorites.add(navItem);
		}

		saveFavorites();
		return true;
	}

	public void removeFavorite(NavigationItem navItem) {
		TileItemMgr tim = TileItemMgr.getInstance();

		if (navItem.isMonograph() || navItem.isRxDrugSubOrSuperClass()) {
			removeNavItemFromList(navItem, favoritesMonographs);
			// The favorites tile goes away once the last monograph is removed.
			if (favoritesMonographs.size() == 0) {
				tim.removeFavoritesTile();
			}
		} else {
			removeNavItemFromList(navItem, favorites);

			String url = navItem.getUrl();
			if (url.startsWith("epoc://calc")) {
				tim.removeFavoriteCalculator(navItem);
			}
		}

		if (navItem.getDataSource().equals("calc")) {
			Epoc.getInstance().getTrackingManager()
					.trackEvent(
							"epoc://calc?id=" +
									navItem.getSection() + "&eventID=14");
		}
		saveFavorites();
	}

	public void removeFavoriteFromTileMgr(NavigationItem navItem) {
		// monographs are left to the Tile Manager
		if (!navItem.isMonograph() && !navItem.isRxDrugSubOrSuperClass()) {
			removeNavItemFromList(navItem, favorites);
		}

		saveFavorites();
	}

	/**
	 *  saves the local favorites directly to the database
	 *
	 */
	public void saveFavorites() {
		// When no monograph favorite would be shown, the favorites screen entry is dropped from
		// the plain favorites before saving.
		if (isFavoriteMonographEmpty()) {
			removeNavItemFromList(Epoc.getInstance().getNavigationManager().
					getNavigationItem("epoc://screen/favorites"), favorites);
		}
		setFavorites(favorites, favoritesMonographs);
	}

	/**
	 * return the Array (a reference to the list of the favorites; make sure you really do want to modify this
	 * @return
	 */
	public ArrayList<NavigationItem> getFavorites() {
		return favorites;
	}

	/**
	 * return the Array (a reference to the list of the favorites; make sure you really do want to modify this
	 * @return
	 */
	public ArrayList<NavigationItem> getFavoritesMonographs() {
		return favoritesMonographs;
	}

	/**
	 * method to wipe out all favorite monographs.
	 *
	 */
	public void removeAllFavoriteMonographs() {
		// Acts on the settings instance returned by Epoc rather than directly on this object's
		// fields.
		Epoc.getInstance().getSettings().getFavoritesMonographs().clear();
		Epoc.getInstance().getSettings().saveFavorites();
	}

	/**
	 * @return true if only deluxe references exist in Favorite Monographs.
	 */
	public boolean containsOnlyDeluxeFavoritesMonographs(){
		// An empty or null list gives false, not a vacuous true.
		if (favoritesMonographs == null || favoritesMonographs.isEmpty()){
			return false;
		}

		Iterator<NavigationItem> iterator = favoritesMonographs.iterator();
		while(iterator.hasNext()) {
			NavigationItem navItem = iterator.next();
			if (! (navItem.getDataSource().equals("cpt")   ||
					navItem.getDataSource().equals("icd9")   ||
					navItem.getDataSource().equals("dictionary") )) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check if favorite monograph menu item should be there or not.
	 */
	private boolean isFavoriteMonographEmpty() {
		if (favoritesMonographs == null || favoritesMonographs.isEmpty()) {
			return true;
		}
		int navItemCount = 0;
		Iterator<NavigationItem> iterator = favoritesMonographs.iterator();
		while(iterator.hasNext()) {
			NavigationItem navItem = iterator.next();
			if (navItem.getDataSource().equals("cpt") || navItem.getDataSource().equals("icd9")
					|| navItem.getDataSource().equals("dictionary")) {
				// cpt, icd9 and dictionary monographs count as visible only with a valid deluxe
				// subscription. All other data sources always count.
				if (Epoc._isValidDeluxeSubscription) {
					navItemCount++;
				}
			} else {
				navItemCount++;
			}
		}
		if (navItemCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void saveDiscoveryTiles(JsonTileDiscoveryData data) {
		StringBuilder stringBuilder = new StringBuilder();

		ArrayList<JsonTileDiscoveryData.Tile> tiles = data.getTileData();

		if (tiles != null) {
			int tilecount = 0;
			for (JsonTileDiscoveryData.Tile tile: tiles) {
				if (tilecount > 0) {
					stringBuilder.append(";");
				}
				tilecount++;
				String pos = "-1";
				// A missing or empty position is stored as "-1".
				if (tile.getPosition() != null && tile.getPosition().length() > 0) {
					pos = tile.getPosition();
				}

				// append the new tile as a string
				stringBuilder.append(tile.getName() + "#" + tile.getURL() + "#"
						+ tile.getVersion() + "#" + (tile.getEnabled() ? "true" : "false") + "#"
						+ tile.getTitle() + "#" + tile.getTitleIconPath() + "#"
						+ tile.getTileIconPath() + "#" + tile.getTileType() + "#"
						+ pos + "#" + tile.getAlertMsg());
			}
		}

		// save encoded tiles to the database
		setProperty("DiscoveredTiles", stringBuilder.toString());

		// refresh the tiles in the tile manager
		TileItemMgr tmgr = TileItemMgr.getInstance();
		// The refresh runs only after the encoded string has been stored.
		if (tmgr != null) {
			tmgr.refreshDiscoveryTiles();
		}
	}

	/**
	 * Retrieve encoded discovered tiles
	 */
	public String getDiscoveryTiles() {
		return getProperty("DiscoveredTiles", "");
	}

	public void saveDiscoveryTilesUserID(int tilesUserID) {
		String tilesUserIDStr = String.format("%d", tilesUserID);
		setProperty("DiscoveredTilesUserID", tilesUserIDStr);
	}


	public String getDiscoveryTilesUserID() {
		return getProperty("DiscoveredTilesUserID", "");
	}
	
	public void setMonographsInCacheDB(boolean useMonographCacheDB) {
		setPropertyBool("useMonographCacheDB", useMonographCacheDB);
	}
	
	public boolean getMonographsInCacheDB() {
		return getPropertyBool("useMonographCacheDB");
	}

	public boolean getMonographsNeedMoveToCacheDB(){
		return getPropertyBool("needMonographMoveToCacheDB");
	}

	public void setMonographsNeedMoveToCacheDB(boolean needMonographMoveToCacheDB) {
		setPropertyBool("needMonographMoveToCacheDB", needMonographMoveToCacheDB);
	}
}
