/*
 * Drives a content sync for one environment. A discovery response decides whether an update is
 * needed and queues dirty resources. Each downloaded item is then stored either as raw list JSON
 * or as a monograph, and stored lists are later expanded into link rows of the environment's list
 * table. State carried between calls lives in the fields: versions, delta flag, zip and update
 * counters, and pending ids. Part of that state can be saved to JSON and restored.
 * updateListTables does nothing until parseDiscoveryResponse has set discoveryVersion, and the
 * hook methods that return false or do nothing here can be overridden per environment.
 */
package com.melsanex.core.sync;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.room.Room;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.content.request.MonographRecord;
import com.melsanex.content.request.StoreListRecord;
import com.melsanex.core.AppSettings;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.ZipContentSource;
import com.melsanex.data.model.dx.DxMonographModel;
import com.melsanex.dx.data.DxRepository;
import com.melsanex.dx.db.DxDatabase;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.network.NetworkService.Listener;
import com.melsanex.requests.DeluxeDiscoveryRequest;
import com.melsanex.requests.DiscoveryRequest;
import com.melsanex.util.SyncAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericEnvironmentUpdateHelper {

	/**
	 * Version sent on the last createLoadTask; "0" means no content yet, and saveToJson writes "0"
	 * when it is null.
	 */
	protected String previousVersion = "0";
	/**
	 * Version from the last discovery response; null means no update is pending and makes
	 * updateListTables return without work.
	 */
	protected String discoveryVersion = null;
	/**
	 * Counts incrementUpdateCount calls; hasPendingZips compares it with getMaxZipCount, so with
	 * zipCount 1 one increment ends the pending state.
	 */
	protected int updateCount = 0;
	protected int zipCount = 1;
	/**
	 * False when discovery reported a full content set; beginTransaction then asks the DAO for a
	 * full reload and the zip parameters use the discovery version.
	 */
	protected boolean delta = true;
	protected int contentSize = 0;
	/**
	 * Set by createLoadTask when forcing a one-time rx reload; it makes parseDiscoveryResponse
	 * download from version "0" and lets endTransaction record the reload as done.
	 */
	protected boolean oneTimeRxFlag = false;
	protected boolean zipDownloaded = false;

	/**
	 * Keys shared by saveToJson and restoreFromJson, which must agree on them; updateCount, delta
	 * and oneTimeRxFlag are not persisted.
	 */
	private final String previousVersionKey = "previous_version";
	private final String discoveryVersionKey = "discovery_version";
	private final String zipCountKey = "zipcount";
	private final String contentSizeKey = "contentSize";
	private final String envKey = "env";
	private final String forceUpdateKey = "forceUpdate";
	private final String zipDownloadedKey = "zipDownloaded";

	protected String env;
	protected boolean forceUpdate;
	/**
	 * Ids handed to the store when collecting dirty and resource rows; createLoadTask clears them
	 * at the start of each load.
	 */
	protected ArrayList<String> pendingIds = new ArrayList<String>();
	protected Collection<Map<String, Object>> resultRows;
	protected Collection<Map<String, Object>> pendingRows;
	protected Collection<Map<String, Object>> archivedRows;

	public GenericEnvironmentUpdateHelper(String env) {
		this.env = env;
		this.forceUpdate = false;
	}

	/**
	 * The stored value is the string under the item's key in the response JSON, and the id must
	 * parse as an int, so a non-numeric id throws NumberFormatException, which storeMonograph
	 * wraps as an EPOCException.
	 */
	private void storeVersionRecord(JsonBaseResponseData data, String id,
			String key) throws JSONException, EPOCException {
		String value = data.getJsonObject().getString(key);
		MonographRecord rec = new MonographRecord(data.getEnv(),
				Integer.valueOf(id), value);
		Epoc.getInstance().getDAO().insertMonograph(rec);
	}
	
	/**
	 * Comparison is exact and case-sensitive, so "RX" is rejected, and a null env throws
	 * NullPointerException.
	 */
	public static boolean isSupportedEnv(String env) {
		boolean retval = env
				.equals("rx")
				|| env.equals("id")
				|| env.equals("dx")
				|| env.equals("lab");
		return retval;
	}
	
	/**
	 * Returns null for null data, for a missing key, or when the dirty-list action is not 1; for
	 * action 1 the value under the key is itself JSON text and is parsed a second time. Any
	 * failure is logged with the raw text when available and rethrown as an EPOCException.
	 */
	public static JSONObject extractMonographJson(
			JsonBaseResponseData data) throws EPOCException 
	{
		if(data==null)
		{
			return null;
		}
		JSONObject jObj = null;
		String jsonStr = null;
		String key;
		try 
		{
			key = data.getKey();
			if (key == null) 
			{
				EpocLogger.debug("***Error with monograph response data - no key");
			}
			else
			{
				if(data.getDbDirtyList().getAction() == 1)
				{
					jsonStr = data.getJsonObject().getString(key);
					jObj = new JSONObject(jsonStr);
				}
			}
		} catch (Exception e) 
		{
			EpocLogger.debug("***Error with monograph response data");
			if(jsonStr != null)
			{
				EpocLogger.debug(jsonStr);
			}
			else
			{
				EpocLogger.debug("no monograph data");
			}
			if (e instanceof EPOCException) 
			{
				throw ((EPOCException) e);
			} 
			else 
			{
				throw new EPOCException(e, "Data parse error",
						1,
						"GenericEnvironmentUpdateHelper", "parseMonograph");
			}
		}
		return jObj;

	}

	/**
	 * The first branch whose name the id contains wins, so an id holding two of these names is
	 * handled by the earlier branch; an id matching none stores nothing.
	 */
	protected void parseList(StoreListRecord listRecord) throws EPOCException {
		// Store in db
		String env = listRecord.getEnv();
		String tableName = StoragePaths.getListTable(env);
		String id = listRecord.getId();
		
		EpocLogger.debug(this, "parseList " + id);
				
		JSONArray json = listRecord.getJsonContentArray();
		// Rows are [key, title]; unlike the other branches, a malformed row is logged and still
		// stored with an empty title instead of aborting the list.
		if (id.contains("LocationList")) {
			for (int i = 0; i < json.length(); i++) {
				String key = "";
				String title;
				try {
					key = json.getJSONArray(i).getString(0);
					title = json.getJSONArray(i).getString(1);
				} catch (JSONException e) {
					EpocLogger.error(e);
					title = "";
				}
				LinkRecord rec = new LinkRecord(tableName, "list/system", i,
						key, "list/IndicationSubKey", title,
						2, "", "");
				Epoc.getInstance().getStore().insertLink(rec);
			}
		} else if (id.contains("BugList")) {
			String bugId = "", bugtitle = "", strength = "", key = "";
			for (int i = 0; i < json.length(); i++) {
				try {
					bugId = json.getJSONArray(i).getString(0);
					bugtitle = json.getJSONArray(i).getString(1);
					strength = json.getJSONArray(i).getString(2);
					key = json.getJSONArray(i).getString(3);
				} catch (JSONException e) {
					throw new EPOCJSONException(e,
							1,
							this.getClass().getName(), "parseList",
							json.toString());
				}
				// Only the exact "<BR>" and "<br>" spellings become newlines; mixed-case tags stay
				// as text.
				key = key.replaceAll("<BR>", "\n").replaceAll("<br>", "\n");
				LinkRecord rec = new LinkRecord(tableName, "list/bug", i, bugId,
						"list/IndicationSubKey", strength,
						strength.equals("-1") ? -1 : 2, bugtitle, key);
				Epoc.getInstance().getStore().insertLink(rec);
			}
		} else if (id.contains("BugClassList")) {
			String classId = "", strength = "";
			int subListSize = 0;
			for (int i = 0; i < json.length(); i++) {
				try {
					classId = json.getJSONArray(i).getString(0);
					subListSize = json.getJSONArray(i)
							.getInt(1);
					strength = json.getJSONArray(i).getString(2);
				} catch (JSONException e) {
					throw new EPOCJSONException(e,
							2,
							this.getClass().getName(), "parseList",
							json.toString());
				}
				LinkRecord rec = null;
				// The second column picks the target: 1 links to the bug-class sub-key list, 2 to
				// the bug sub-key list with the "bugclass2" source id.
				if (subListSize == 1) {
					rec = new LinkRecord(tableName, "list/bugclass", i, classId,
							"list/BugClassSubKey", strength,
							2, "", "");
				} else if (subListSize == 2) {
					rec = new LinkRecord(tableName, "list/bugclass2", i,
							classId, "list/BugSubKey", strength,
							2, "", "");
				}
				Epoc.getInstance().getStore().insertLink(rec);
			}
		} else if (id.contains("IndicationList")) {
			// Each stratification level links its rows to the next level's sub-key list;
			// SubStratify3 passes "", which populateSubLevelList turns into "list/".
			populateSubLevelList(tableName, json, "IndicationList",
					"SubStratify1SubKey");
		} else if (id.contains("SubStratify1List")) {
			populateSubLevelList(tableName, json, "SubStratify1List",
					"SubStratify2SubKey");
		} else if (id.contains("SubStratify2List")) {
			populateSubLevelList(tableName, json, "SubStratify2List",
					"SubStratify3SubKey");
		} else if (id.contains("SubStratify3List")) {
			populateSubLevelList(tableName, json, "SubStratify3List",
					"");
		} else if (id.contains("IndicationSubKey")) {
			populateSubKeyList(tableName, json, "IndicationSubKey", "IndicationList");
		} else if (id.contains("SubStratify1SubKey")) {
			populateSubKeyList(tableName, json, "SubStratify1SubKey", "SubStratify1List");
		} else if (id.contains("SubStratify2SubKey")) {
			populateSubKeyList(tableName, json, "SubStratify2SubKey", "SubStratify2List");
		} else if (id.contains("SubStratify3SubKey")){
			populateSubKeyList(tableName, json, "SubStratify3SubKey", "SubStratify3List");
		}else if (id.contains("BugClassSubKey")) {
			// The reference here already starts with "list", so populateSubKeyList keeps it as
			// given.
			populateSubKeyList(tableName, json, "BugClassSubKey", "list/bugclass2");
		} else if (id.contains("BugSubKey")) {
			populateSubKeyList(tableName, json, "BugSubKey", "list/bug");
		} else if (id.contains("PanelList") || id.contains("SpecimenList") || id.contains("CategoryList")) {
			String topic = "", type = "", position = "";
			for (int i = 0; i < json.length(); i++) {

				try {
					topic = json.getJSONArray(i).getString(0);
					type = json.getJSONArray(i).getString(1);
					if (id.contains("PanelList")) {
						// Panel rows carry their own position in the third column; specimen and
						// category rows use the row index.
						position = json.getJSONArray(i).getInt(2) + "";
					} else {
						position = i + "";
					}
				} catch (JSONException e) {
					throw new EPOCJSONException(e,
							3,
							this.getClass().getName(), "parseList",
							json.toString());
				}

				String dataSrcId = "";
				if (id.contains("PanelList")) {
					dataSrcId = "list/panel";
				} else if (id
						.contains("SpecimenList")) {
					dataSrcId = "list/specimen";
				} else if (id.contains("CategoryList")) {
					dataSrcId = "list";
				}
				LinkRecord rec = new LinkRecord(tableName, dataSrcId, Integer.parseInt(position), topic,
						"list/TopicsSubKey", type, 2, "", "");

				Epoc.getInstance().getStore().insertLink(rec);
			}
		}else if(id.contains("TopicsSubKey") && env.equals("lab")){
			populateSubKeyList(tableName, json, "TopicsSubKey", "TopicsList");
			}
		else if(id.contains("TopicsSubKey") && env.equals("dx")){
			// The dx layout keeps position 0's keys in element 0 wrapped in one more array and
			// positions 1..n in element 1. Example: [[["a","b"]],[["c"],["d","e"]]] stores 0 as
			// 'a','b', 1 as 'c' and 2 as 'd','e'.
			String listId1 = "list/TopicsSubKey";
			String listId2 = "list/TopicsList";
			String key2 = "";		
			try {
				JSONArray key1jarr = json.getJSONArray(0);
				JSONArray data2 = key1jarr.getJSONArray(0);
				for(int m=0; m<data2.length(); m++){
					key2 += "'" + data2.getString(m) + "'";
					if(m!= (data2.length() -1)) key2 += ",";
				}
				LinkRecord rec2 = new LinkRecord(tableName, listId1, 0, "", listId2, key2, 2, "", "");
				Epoc.getInstance().getStore().insertLink(rec2);
			} catch (JSONException e1) {
				throw new EPOCJSONException(e1, 4, getClass().getName(), "parseList", json.toString()) ;
				}
			try {
				// From here json is the inner array, so later error reports show only that part.
				json = json.getJSONArray(1);
			} catch (JSONException e1) {
				throw new EPOCJSONException(e1, 5, getClass().getName(), "parseList", json.toString()) ;
			}
			
			for(int m2=0; m2<json.length(); m2++){
				String k2 = "";
				try {
					JSONArray item = json.getJSONArray(m2);
					for(int n=0; n<item.length(); n++){
							k2 += "'" + item.getString(n) + "'";
						if(n!= (item.length() -1)) k2 += ",";
						}
				} catch (JSONException e) {
					throw new EPOCJSONException(e, 6, getClass().getName(), "parseList", json.toString()) ;
				}
				LinkRecord rec2 = new LinkRecord(tableName, listId1, m2+1, "", listId2, k2, 2, "", "");
				Epoc.getInstance().getStore().insertLink(rec2);
			}	
		}
		else if (id.contains("TopicsList")) {
			for (int i = 0; i < json.length(); i++) {
				String key = "";
				String title = "";
				try {
					key = json.getJSONArray(i).getString(0);
					title = json.getJSONArray(i).getString(1);
				} catch (JSONException e) {
					throw new EPOCJSONException(e,
							7,
							this.getClass().getName(), "parseList",
							json.toString());
				}

				// Topic rows are [key, title]; the title is the visible item and the key points
				// into "monograph" at level 3.
				LinkRecord rec = new LinkRecord(tableName, "list/TopicsList", i,
						title, "monograph", key, 3,
						"", "");
				Epoc.getInstance().getStore().insertLink(rec);
			}
		} 
	}
	
	
	/**
	 * Rebuilds the environment's list table from the raw lists stored by handleResponse, but only
	 * when the discovery version differs from the recorded table version. The table is cleared
	 * before parsing; if parseList throws, the recorded versions stay unchanged, so a later call
	 * sees the mismatch and rebuilds again.
	 */
	public void updateListTables(String env, boolean delta, AppSettings settings, SyncSession session) throws Exception {
	    String version = settings.getTableVersion(env);
	    String dlVersion = discoveryVersion;
    	
    	EpocLogger.debug(this, "ParseList env: " + env +" dlVersion: " + dlVersion + " tableVersion: " + version);
    	
	
    	// compareTo of 0 means the table already matches the discovered version.
    	if( dlVersion == null || dlVersion.compareTo(version) == 0) 
    		return;
    	
    	EpocLogger.debug(this, "ParseList start updating table");
	    List<StoreListRecord> listRecords = Epoc.getInstance().getStore().getStoredLists(env);
	    if (listRecords.isEmpty()) {
	      EpocLogger.info(this, "Lists for environment " + env + " are not present! quit..");
	    } else {
	      String tableName = StoragePaths.getListTable(env);
	      // Lab tables are cleared by their own store method.
	      if (env.equals("lab")) {
	        Epoc.getInstance().getStore().clearLabListTable(tableName);
	      } else {
	        Epoc.getInstance().getStore().clearListTable(tableName);
	      }
	      for (StoreListRecord listRecord : listRecords) {
	        parseList(listRecord);
	      }
	      Epoc.getInstance().getStore().finishListUpdate(env);
	      // Success reporting and the table version are written while holding the store's
	      // per-environment lock, keeping them together for other holders of that lock.
	      synchronized (Epoc.getInstance().getStore().getEnvLock(env)) {
	        SyncAnalytics.reportSyncSucceeded(session, env, discoveryVersion);
	        settings.setTableListIfChanged(env, discoveryVersion);
	      }
	      settings.setDirtyList(env, discoveryVersion);
	    }
	}

	
	/**
	 * Action 1 stores or replaces the monograph and action 0 deletes it; other actions do nothing.
	 * For dx, JSON with views goes into the separate Room database, and anything else falls back
	 * to the plain record used by the other environments. Every non-EPOC exception is wrapped as a
	 * parse error.
	 */
	protected void storeMonograph(
			JsonBaseResponseData data) throws EPOCException {
		
		try {
			String id = data.getId();
			String env = data.getEnv();
			String key = data.getKey();

			if(data.getDbDirtyList().getAction() == 1)
			{
				if ("dx".equalsIgnoreCase(env)) {
					DxMonographModel dxMonographModel = new Gson()
							.fromJson(data.getJson(), DxMonographModel.class);
					if (dxMonographModel == null || dxMonographModel.getViews() == null) {
						storeVersionRecord(data, id, key);
					} else {
						// The database is built for this single insert and closed in the finally
						// block even if the insert throws.
						DxDatabase dxDatabase = Room
								.databaseBuilder(Epoc.getAppContext(), DxDatabase.class,
										"dxDatabase.db").a().b();
						DxRepository dxRepository = new DxRepository(dxDatabase.daoAccess());
						try {
							dxRepository.insertDxMonogrpah(data);
						} finally {
							dxDatabase.close();
						}
					}
				} else {
					storeVersionRecord(data, id, key);
				}
			}
			if(data.getDbDirtyList().getAction() == 0)
			{
				// also delete fromDB
				Epoc.getInstance()
						.getStore()
						.deleteRows("monograph_table_" + env,
								"id == " + DatabaseUtils.sqlEscapeString(id));
				// also delete from history
				String monoId = "epoc://" + env + "/monograph/" + id;
				Epoc.getInstance()
						.getStore()
						.removeRows("history_table",
								"uri == " + DatabaseUtils.sqlEscapeString(monoId));

				Epoc.getInstance().getUserState().removeItems(
						Epoc.getInstance().getLinkedItemStore().findByUri(monoId));

				EpocLogger.debug("DELETE ITEM " + monoId);
			}
		} catch (Exception e) {
			if (e instanceof EPOCException) {
				throw ((EPOCException) e);
			} else {
				throw new EPOCException(e, "Data parse error",
						1, this.getClass().getName(),
						"parseMonograph");
			}
		}
	}

	/**
	 * Sleeps 10 ms; an interruption is logged and ends the sleep early without throwing.
	 */
	protected void pause()
	{
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			EpocLogger.error(e);
		}
	}
	
	/**
	 * Each row is an array of keys joined as a quoted comma list, e.g. ["a","b","c"] becomes
	 * 'a','b','c', stored at the row's index with level 2; an empty row stores an empty key. Names
	 * not starting with "list" get the "list/" prefix.
	 */
	protected void populateSubKeyList(String tableName, JSONArray json,
			String subKeyListName, String refListName) throws EPOCException {

		if(!subKeyListName.startsWith("list")){
			subKeyListName = "list/" + subKeyListName;
		}
		if(!refListName.startsWith("list")){
			refListName = "list/" + refListName;
		}

		for (int i = 0; i < json.length(); i++) {
			JSONArray row;
			try {
				row = json.getJSONArray(i);
			}catch (JSONException e){
				throw new EPOCJSONException(e, 1, getClass().getName(), "populateSubKeyList", json.toString());
			}
			String key = "";
			for (int m = 0; m < row.length(); m++) {
				try {
					key += "'" + row.getString(m) + "'";
				}catch(JSONException e){
					throw new EPOCJSONException(e, 1, getClass().getName(), "populateSubKeyList", json.toString());
				}
				if (m != (row.length() - 1))
					key += ",";
			}
			LinkRecord rec = new LinkRecord(tableName, subKeyListName, i, "", refListName,
					key, 2, "", "");
			Epoc.getInstance().getStore().insertLink(rec);
		}
	}

	/**
	 * Rows are [name, level, key], and all three columns are read even when the key is not used.
	 * Level 2 links to the child list by key, levels 0 and 1 store no link, and level 3 links the
	 * key to "monograph".
	 */
	protected void populateSubLevelList(String tableName, JSONArray json,
			String listName0, String listName1) throws EPOCException {

		if(!listName0.startsWith("list")){
			listName0 = "list/" + listName0;
		}
		if(!listName1.startsWith("list")){
			listName1 = "list/" + listName1;
		}

		for (int i = 0; i < json.length(); i++) {
			String name = "";
			String key = "";
			int level = 0;

			try {
				name = json.getJSONArray(i).getString(0);

				level = json.getJSONArray(i).getInt(1);

				key = json.getJSONArray(i).getString(2);
			} catch (JSONException e) {
				throw new EPOCJSONException(e,
						1, getClass().getName(),
						"populateSubLevelList", json.toString());
			}

			LinkRecord rec = null;
			if (level == 2) {
				rec = new LinkRecord(tableName, listName0, i, name, listName1,
						key, level, "", "");
			} else if (level == 0 || level == 1) {
				rec = new LinkRecord(tableName, listName0, i, name, "", "",
						level, "", "");
			} else if (level == 3) {
				rec = new LinkRecord(tableName, listName0, i, name, "monograph",
						key, level, "", "");
			}
			Epoc.getInstance().getStore().insertLink(rec);
		}
	}

	
	protected void markDirtyEntry(DirtyListRecord record) {
		
		String where = dirtyEntryWhere(record);
		
		Epoc.getInstance().getStore().markRows("dirty_list_table", where);
	}
	
	/**
	 * Matches one dirty row by id, env and endpoint, each quoted with sqlEscapeString;
	 * String.valueOf turns a null field into the text "null".
	 */
	private static String dirtyEntryWhere(DirtyListRecord record) {
		return "id == " + DatabaseUtils.sqlEscapeString(String.valueOf(record.getId())) + " AND " 
					+ "env == " + DatabaseUtils.sqlEscapeString(String.valueOf(record.getEnv())) + " AND " 
					+ "endpoint == " + DatabaseUtils.sqlEscapeString(String.valueOf(record.getEndpoint()));
	}

	protected void deleteDirtyEntry(DirtyListRecord record) {

		String where = dirtyEntryWhere(record);
		
		Epoc.getInstance().getStore().deleteRows("dirty_list_table", where);
	}

	
	/**
	 * Every key must be present: a missing one throws JSONException partway through, leaving the
	 * fields read before it already overwritten.
	 */
	public void restoreFromJson(JSONObject item) throws JSONException {
		previousVersion = item.getString(previousVersionKey);
		discoveryVersion = item.getString(discoveryVersionKey);
		zipCount = item.getInt(zipCountKey);
		contentSize = item.getInt(contentSizeKey);
		env = item.getString(envKey);
		forceUpdate = item.getBoolean(forceUpdateKey);
		zipDownloaded = item.getBoolean(zipDownloadedKey); 
	}

	public void saveToJson(JSONObject item) throws JSONException {
		item.put(previousVersionKey, previousVersion == null ? "0" : previousVersion);
		item.put(discoveryVersionKey, discoveryVersion == null ? "0" : discoveryVersion);
		item.put(zipCountKey, zipCount);
		item.put(contentSizeKey, contentSize);
		item.put(envKey, env);
		item.put(forceUpdateKey, forceUpdate);
		item.put(zipDownloadedKey, zipDownloaded); 
	}

	public void setForceUpdate(boolean value) {
		forceUpdate = value;
	}

	protected void setZipCount(int count)
	{
		zipCount = count;
	}
	
	
	public void markZipDownloaded()
	{
		zipDownloaded = true;
	}
	
	
	/**
	 * Type 1 items are raw lists kept for updateListTables, type 0 items are monographs stored at
	 * once, and other types are only marked. If storing throws, the dirty entry is not marked.
	 */
	public void handleResponse(JsonBaseResponseData data, boolean isUpdate, AppSettings settings) throws EPOCException {
		
		if (data.getType() == 1) 
		{
			StoreListRecord listRecord = new StoreListRecord(data.getEnv(), data.getItemId(), data.getJson());		
			Epoc.getInstance().getStore().insertList(listRecord);
		}
		else if (data.getType() == 0)
		{
			storeMonograph(data);
		}	
		
		markDirtyEntry(data.getDbDirtyList());
	}
	
	/**
	 * The monograph store and the dirty-entry delete commit together. txnState becomes true only
	 * after both succeed, so any throwable ends the transaction with false.
	 */
	public void storeInTransaction(JsonBaseResponseData data) throws EPOCException {
		
		Epoc.getInstance().getDAO().beginTransaction();
		
		boolean txnState = false;
		
		try {

			storeMonograph(data);
			deleteDirtyEntry(data.getDbDirtyList());
			
			txnState = true;
			
		} catch (Throwable e) {
			throw e;
		} finally {
			Epoc.getInstance().getDAO().endTransaction(txnState);
		}
		
	}
	
	/**
	 * Only local records are inserted; during a deferred sync, type-0 records go to the monograph
	 * dirty table. With useTransint, a dirty-list transaction is opened, plus a DAO transaction
	 * when the deferred-sync condition holds, and both are closed with the same success flag.
	 */
	protected void addResourcesToDirtyList(ArrayList<DirtyListRecord> dirtyRecords, boolean useTransint)
			throws EPOCException {
		boolean txnState = true;

		if (useTransint) {
			Epoc.getInstance().getStore().beginDirtyListTransaction();
			if (Epoc.getBackgroundedSyncManager().getUserState().isDeferredSync() && DataUpdateManager.getBackgroundedSyncManager() == null) {
				Epoc.getInstance().getDAO().beginTransaction();
			}
		}
		try {
			for (DirtyListRecord dirty : dirtyRecords) {
				try {
					if (dirty.isLocal()) {
						if (Epoc.getInstance().getUserState().isDeferredSync() && dirty.getType() == 0) {
							Epoc.getInstance().getStore().insertMonographDirtyEntry(dirty);
						} else {
							Epoc.getInstance().getStore().insertDirtyEntry(dirty);
						}
					}
				} catch (EPOCException ee) {
					EpocLogger.debug("Error insertin DirtyList " + dirty);
					throw ee;
				}
			}

		} catch (EPOCException ee) {
			txnState = false;
			EpocLogger.debug(this, "addResources2DirtyList " + ee);
			throw ee;
		} finally {
			if (useTransint) {
				Epoc.getInstance().getStore().endDirtyListTransaction(txnState);
				if (Epoc.getBackgroundedSyncManager().getUserState().isDeferredSync() && DataUpdateManager.getBackgroundedSyncManager() == null) {
					Epoc.getInstance().getDAO().endTransaction(txnState);
				}
			}
		}
	}

	/**
	 * A full reload runs only for a non-delta response with a known env and a non-empty discovery
	 * version; its result is only logged.
	 */
	public void beginTransaction() {
		EpocLogger.debug(this + "beginTransaction");
		EpocLogger.error("previous version of tables " + previousVersion);
		if(!delta && env!= null && discoveryVersion!=null && discoveryVersion.length() > 0){
			// do full reload
			boolean succeeded = Epoc.getInstance().getDAO()
					.fullReload(env);
			if(succeeded){
				EpocLogger.error("Full reload succeeded for env: " + env);
			}else{
				EpocLogger.error("Full reload failed for env: " + env);
			}
		}
	}

	public void clearPendingIds()
	{
		pendingIds.clear();
	}
	
	public void addPendingId(DirtyListRecord record)
	{
		pendingIds.add(record.getId());
	}
		
	public boolean isCurrentEnvSupported()
	{
		return GenericEnvironmentUpdateHelper.isSupportedEnv(env);
	}
	
	/**
	 * Recording "done" after a successful forced rx reload stops createLoadTask from forcing the
	 * reload again.
	 */
	public void endTransaction(boolean success) throws EPOCException {
		EpocLogger.debug(this + "endTransaction success: " + success);
		if (success) {
			if (oneTimeRxFlag) {
				EpocLogger.debug("Set One Time Rx Flag as DONE");
				Epoc.getInstance().getUserState().setRxReloadFlag("done");
			}
		}
	}

	public int getContentSize() {
		return contentSize;
	}

	public int getUpdateCount() {
		return updateCount;
	}
	
	public Collection<Map<String, Object>> getResultRows() {
		return resultRows;
	}

	public Collection<Map<String, Object>> getPendingRows() {
		return pendingRows;
	}

	
	/**
	 * Clears pending ids and remembers the version, then picks the request type. For "dictionary"
	 * the deluxe request gets the version as given. For rx, a version of "0" is a fresh load and
	 * marks the reload done; otherwise an empty reload flag forces one request from "0", while the
	 * field keeps the real previous version.
	 */
	public DiscoveryRequest createLoadTask(String env, String orgId,
			String previousVersion, final Listener listener,
			String sessionToken) {
		
		clearPendingIds();
		
		this.previousVersion = previousVersion;
		
		if (orgId.equalsIgnoreCase("dictionary")) 
		{
			return new DeluxeDiscoveryRequest(env, orgId, previousVersion, listener, sessionToken);
		}
		
		// update one time rx flag
		if (orgId.equals("rx")) {
			if (previousVersion.equals("0")) {
				Epoc.getInstance().getUserState().setRxReloadFlag("done");
			} else if (Epoc.getInstance()
					.getUserState().getRxReloadFlag().length() == 0) {
				EpocLogger.debug("One Time Force Rx RELOAD");
				setForceUpdate(true);
				previousVersion = "0";
				oneTimeRxFlag = true;
			}
		} 
		
		return new DiscoveryRequest(env, orgId, previousVersion, listener, sessionToken);
	}
	

	public boolean isForceUpdate()
	{
		return forceUpdate;
	}

	public String getEnvSetting(String key)
	{
		return Epoc.getInstance().getUserState().getSetting(key);
	}
	
	/**
	 * Returns zipCount while zips are enabled, which is always in this class, and otherwise 0.
	 */
	public int getMaxZipCount()
	{
		int retval = 0;
		
		if(isZipEnabled())
		{
			retval = zipCount;
		}

		return retval;
	}
	
	public boolean isZipEnabled()
	{
		return true;
	}
	
	public boolean isZipDownloaded()
	{
		return zipDownloaded;
	}
	
	public boolean hasPendingZips() {
		return getUpdateCount() < getMaxZipCount();
	}

	public boolean shouldRetry(String msg) {
		return false;
	}

	public boolean onDirtyItemError(DirtyListRecord record, EPOCSyncException syncException) {
		return false;
	}

	public void incrementUpdateCount(Vector<DirtyListRecord> dirtyRecords)
	{
		++updateCount;
	}

	public boolean onError(EPOCException ee) {
		return false;
	}
	
	
	/**
	 * Takes up to 100 entries per call, passing pendingIds to the store query.
	 */
	public void collectDirtyRows(Vector<DirtyListRecord> dirtyRecords, String env)
	{
		dirtyRecords.addAll(Epoc.getInstance().getStore().getDirtyEntries(env, 100, pendingIds));
	}
	
	public void collectResourceRows(Vector<DirtyListRecord> dirtyRecords, String env)
	{
		dirtyRecords.addAll(Epoc.getInstance().getStore().getResourceEntries(env, 100, pendingIds));
	}
	
	public void onItemFailed(DirtyListRecord dr, Throwable e)
	{
		
	}

	
	public boolean isEnvSkipped(String tmpEnv, ZipContentSource zipSource) throws Exception
	{
		return false;
	}
	
	
	/**
	 * Decides from discovery data whether this environment downloads anything. Null data clears
	 * the version and marks the environment failed. Empty data or an empty version cancels the
	 * update; an empty version is also reported as a successful sync, labelled "uptodate" when
	 * null. Otherwise dirty resources are queued and the zip parameters are set.
	 */
	public void parseDiscoveryResponse(EnvironmentDownloadProgress env, JsonDiscoveryData discoveryData,
			AppSettings settings, boolean shouldUseTransactions, SyncSession session) throws EPOCException {
		
		boolean update = true;
		if (discoveryData == null) {
			discoveryVersion = null;
			env.markFailed();
			return;
		}
		if (discoveryData == null || discoveryData.isEmpty()) {
			update = false;
		}

		discoveryVersion = discoveryData.getVersion();
		if (discoveryVersion == null || discoveryVersion.length() == 0) {
			String version = discoveryVersion == null ? "uptodate" : discoveryVersion;
			SyncAnalytics.reportSyncSucceeded(session, this.env, version);
			if (update) {
				discoveryVersion = null;
				update = false;
			}
		}

		delta = discoveryData.isDelta();

		if (update) {
			contentSize = discoveryData.getSize();
		}

		EpocLogger.debug("GenericEnvHelper, parseDiscoveryResponse version: " + discoveryVersion
				+ discoveryData.getEnv() + " delta: " + delta + " content size: "
						+ contentSize);

		if (update) {

			String env2Update = discoveryData.getEnv();
			// Downloads start from "0" when an ess reload is required or the one-time rx reload is
			// active; otherwise they start from previousVersion.
			String dlVersion = (("ess".compareTo(env2Update) == 0 
					&& Epoc.getInstance().getUserState().isEssReloadRequired()) ||
					oneTimeRxFlag) ? "0"
					: previousVersion;

			EpocLogger.debug("GenericEnvHelper, parseDiscoveryResponse test only, olderversion: " + previousVersion + " discoveryVersion: " + discoveryVersion);

			EpocLogger.debug(this, "DiscoveryResponseNotified env: " + env2Update + " dlVersion: " + dlVersion + " discoveryVersion: " + discoveryVersion);

			// already at the discovered version, no need to update
			if (!TextUtils.isEmpty(dlVersion) && (TextUtils.isEmpty(discoveryVersion) || dlVersion.compareTo(discoveryVersion) == 0))
			{
				env.markFailed();
				
			} else {
				EpocLogger.debug(this, "DiscoveryResponseNotified update dirtyList");

				ArrayList<DirtyListRecord> dirtyRecords = discoveryData.getResources();
				env.setTotalDirty( dirtyRecords.size());
				
				addResourcesToDirtyList(dirtyRecords, shouldUseTransactions);
				
				if (isZipEnabled()) {

					String zipfilename = discoveryData.getHostUri();
					if (zipfilename == null) {
						env.markFailed();
					} else {
						// The parameters are "version;env;file.zip". With delta, start version
						// "41", env "rx" and host URI "pkg", this gives "41;rx;pkg.zip"; a full
						// load uses the discovery version instead, e.g. "42;rx;pkg.zip".
						settings.setZipParams(env2Update,
								(!delta ? discoveryData.getVersion() : dlVersion) + ";" + env2Update + ";" + zipfilename + ".zip");
						env.setFilesToDownload(1);
					}			
				}
			}		
		} else {
			// Up-to-date and cancelled cases are reported through markFailed as well, not through
			// a separate status.
			env.markFailed();
		}
	}
	

}
