/*
 * Applies formulary environment updates one dirty-list item at a time. storeJsonBaseData takes the
 * section and the id from the last two path segments of each item's URI; action 1 stores data and
 * action 0 removes it. A formulary is not written when it arrives: it waits in formularyHashTable
 * under its plan id until that plan is stored, and then the plan and every formulary waiting on it
 * are inserted. parseDiscoveryResponse empties that queue for each new update, and parseLists
 * records the discovery version for the environment.
 */
package com.melsanex.core.update;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbFormularyPlan;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.FormularyDiscoveryRequest;
import com.melsanex.net.response.data.FormularyJsonDiscoveryData;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormularyEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	/**
	 * Set by parseTotalSize; it keeps its earlier value when the discovery data is empty.
	 */
	long totalFormularyContentSize = 0;
	/**
	 * Maps a plan id, or a plan id and formulary id joined by "/", to a formulary row waiting for
	 * that plan.
	 */
	private HashMap<String, DbBaseData> formularyHashTable = new HashMap<String, DbBaseData>();
	
	public FormularyEnvironmentUpdateHelper(String env) {
		super(env);
	}

	private String getFormularyIdFromUri(Uri parsed) {
		List<String> ls = parsed.getPathSegments();
		// For the path "a/formulary/123" the id is "123" and, in getSectionFromUri, the section is
		// "formulary"; paths too short for either lookup give null.
		return ls.size() > 0 ? ls.get(ls.size() - 1) : null;
	}

	private String getSectionFromUri(Uri parsed) {
		List<String> ls = parsed.getPathSegments();
		return ls.size() > 1 ? ls.get(ls.size() - 2) : null;
	}

	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazy,
			DataBaseSettings settings) throws EPOCException {
		DbDirtyList thedirty = data.getDbDirtyList();
		Uri resourceUri = Uri.parse(thedirty.getId());
		String id = getFormularyIdFromUri(resourceUri);
		int actionToTake = thedirty.getAction();
		String section = getSectionFromUri(resourceUri);

		EPOCLogger.i(this, "DOWNLOADED id: " + id + " - Section " + section + " - " + thedirty);

		if (actionToTake == 1) {

			if ("formulary".equals(section)) {
				// For a stored formulary, any existing row is removed now, but the new row is only
				// queued; it is inserted later when its plan arrives.
				Epoc.getInstance().getDAO().removeFormulary(id);
				addFormularyToHashTable(id, data.getJsonObject());
				Epoc.getInstance().getSettings().removeFormularyFromList(id, false);
			} else if ("plan".equals(section)) {
				// The plan row is inserted first, then the formulary queued under the bare plan
				// id, then every formulary queued under "planId/...".
				DbFormularyPlan formularyPlanData = new DbFormularyPlan(id, data.getJson());
				Epoc.getInstance().getDAO().insertData(formularyPlanData);
				DbBaseData existingData = null;
				if (formularyHashTable.containsKey(id))
					existingData = formularyHashTable.get(id);
				if (existingData != null) {
					Epoc.getInstance().getDAO().insertData(existingData);
					formularyHashTable.remove(id);
				}
				Iterator<Map.Entry<String, DbBaseData>> it = formularyHashTable.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, DbBaseData> entry = it.next();
					if (entry.getKey().startsWith(id + "/")) {
						Epoc.getInstance().getDAO().insertData(entry.getValue());
						// Removing through the iterator avoids a ConcurrentModificationException
						// while the map is being walked.
						it.remove();
					}
				}
			}

		} else if (actionToTake == 0) {

			if (section == null)
				section = "formulary";
			EPOCLogger.v(this, "REMOVE ACTION section[" + section + "], id[" + id + "]");

			if (section.equals("formulary")) {
				Epoc.getInstance().getDAO().removeFormulary(id);
				Epoc.getInstance().getSettings().removeFormularyFromList(id, true);
			} else if (section.equals("plan")) {
				Epoc.getInstance().getDAO().removePlan(id);
			}

		}

		// The item leaves the dirty list for every action value, including values other than 0 and
		// 1.
		removeItemFromDirtyList(thedirty);

	}

	private void addFormularyToHashTable(String id, JSONObject jo) throws EPOCException {

		// The content field holds JSON as a string; if it does not parse, an EPOCJSONException
		// carrying the raw content is thrown.
		final String content = jo.optString("content");
		String planId;
		try {
			JSONObject jo_content = new JSONObject(content);
			planId = jo_content.optString("planid");
		} catch (JSONException e) {
			throw new EPOCJSONException(e, 1, getClass().getName(), "addFormularyToHashTable", content);
		}

		// The anonymous row captures id and content, so it can be inserted later, after the plan
		// arrives, without further lookups.
		DbBaseData formulary = new DbBaseData() {

			@Override
			public String getTableName() {
				return "formularies_table";
			}

			@Override
			public ContentValues getContentData() {
				ContentValues cv = new ContentValues();
				cv.put("id", id);
				cv.put("content", content);

				return cv;
			}

		};

		// The first formulary queued for a plan id is keyed by the plan id, and later ones for the
		// same plan are keyed by the plan id and their own id.
		if (!TextUtils.isEmpty(planId) && !formularyHashTable.containsKey(planId)) {
			formularyHashTable.put(planId, formulary);
		} else if (!TextUtils.isEmpty(planId)) {
			// For plan "p", a first formulary "f1" is keyed "p" and a second one "f2" is keyed
			// "p/f2". A formulary with an empty or missing planid is not queued, so it is never
			// inserted.
			formularyHashTable.put(planId + "/" + id, formulary);
		}
	}

	public boolean supportZIP() {
		// Formulary content is downloaded item by item, not as zips.
		return false;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host,
			String environment, String version,
			NetworkService.UpdateListener updateListener, String sessionToken) {
		// The version is stored as given, even when null.
		previousVersion = version;
		return new FormularyDiscoveryRequest(host, environment, version,
				updateListener, Epoc.getInstance().getDAO(), sessionToken);
	}

	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings) {
		EPOCLogger.i(this, "-->Updating Formulary VERSION to "
						+ discoveryVersion);
		synchronized (Epoc.getInstance().getDAO()
				.getListTableMonitorByEnvironment(env)) {
			// The table-list version is written while holding the environment's list-table
			// monitor; the dirty-list version is written outside it.
			settings.setTableListVersion(env, discoveryVersion);
		}
		settings.setDirtyListVersion(env, discoveryVersion);
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {
		boolean hasData = (discoveryData == null || discoveryData.isEmpty()) ? false
				: true;
		if (hasData) {
			String env = discoveryData.getEnv();
			discoveryVersion = discoveryData.getVersion();
			contentSize = discoveryData.getSize();
			bDelta = discoveryData.isDelta();

			EPOCLogger.d("FormularyEnvironmentUpdateHelper, parseDiscoveryResponse version: "
					+ discoveryVersion
					+ discoveryData.getEnv()
					+ " delta: "
					+ bDelta + " content size: " + contentSize);
			EPOCLogger.d("GenericEnvHelper, parseDiscoveryResponse test only, olderversion: "
					+ previousVersion + " discoveryVersion: " + discoveryVersion);
			EPOCLogger.d(this, "DiscoveryResponseNotified env: "
					+ env + " dlVersion: " + previousVersion
					+ " discoveryVersion: " + discoveryVersion);
			ArrayList<DbDirtyList> list = discoveryData.getResources();
			eud.setTotalDirtyListItems(list.size());
			addResources2DirtyList(list, useTransactions);
			// The queue is cleared at the start of each update, so formularies left waiting from
			// an earlier update are dropped.
			formularyHashTable.clear();
		} else {
			// An empty or null response marks the update as completed at once.
			eud.updateCompleted();
		}
	}

	public long parseTotalSize(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean isLazy) throws EPOCException {
		boolean hasData = (discoveryData == null || discoveryData.isEmpty()) ? false : true;
		
		if (hasData) {
			// The cast requires FormularyJsonDiscoveryData; any other type throws
			// ClassCastException.
			totalFormularyContentSize =  ((FormularyJsonDiscoveryData)discoveryData).getTotalFormularyContentSize();

			EPOCLogger.d("FormularyEnvironmentUpdateHelper, parseTotalSize total size of formulary: " + totalFormularyContentSize);
		}
		
		return totalFormularyContentSize;
	}

}
