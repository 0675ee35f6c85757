/*
 * Discovery request for DocAlert messages that replaces the base query parameters with its own. It
 * posts, in a data header, a JSON body holding the client identifiers, every stored DocAlert as a
 * deliverable and every recorded alert response. While building the body it records the highest
 * response id sent, and createResponse passes that id to DocAlertsJsonDiscoveryResponse. If
 * conversion of an alert row or JSON building fails, the exception is stored with setException and
 * the data header is not added.
 */
package com.melsanex.requests;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.content.request.DocAlertResponseRecord;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.DocAlertsJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.network.NetworkService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocAlertsDiscoveryRequest extends DiscoveryRequest {

	private int lastSyncedId = -1;
	private String discoveryVersion = null;
	private boolean fullSync = false;
	
	/**
	 * The constructor; the post body is built from the stored DocAlerts
	 * and their responses.
	 */
	public DocAlertsDiscoveryRequest(String authority, String path, String version, NetworkService.Listener listener,
			DatabaseManager databaseManager, String transData, boolean fullSync) {
		// fullSync must be assigned before buildRequestBody, since addCommonParams reads it to set
		// full_sync. initRequest in the base constructor runs before either field is set.
		super(authority, path, version, listener, transData);		
		this.discoveryVersion = path;
		this.fullSync = fullSync;
		buildRequestBody(databaseManager);
	}
	
	/**
	 * Set up the request body for the request
	 */
	private void buildRequestBody(DatabaseManager databaseManager) {
		addCommonParams();
		setMethod("POST");
		setKeepAlive("true");
		
		JSONObject postData = new JSONObject();
		try {
			postData.putOpt("user", getUserName());
			postData.putOpt("platform", getPlatformId());
			postData.putOpt("platformtype", getPlatformType());
			postData.putOpt("type", getType());
			postData.putOpt("runtime", getRuntime());
			postData.putOpt("os", getOsCode());
			
			// add deliverables
			JSONArray deliverables = new JSONArray();
			// Alerts are read newest first by publish date. The cursor is closed in the finally
			// block even when the loop returns early.
			Cursor deliverableCursor = databaseManager.getCommercialCursor("docalerts_table", "publishdate DESC");				
			try {
				if (deliverableCursor != null && deliverableCursor.moveToFirst()) {
					do {
						try {
							DocAlert alert = new DocAlert(new DocAlertRecord(deliverableCursor));
							JSONObject json = alert.toJson();
							deliverables.put(json);
						} catch (Exception e) {
							// One unconvertible row aborts the whole body: the exception is kept
							// and no data header is added.
							setException(e);
							return;
						}
					}
					while (deliverableCursor.moveToNext());
				}
			} finally {
				if (deliverableCursor != null) {
					deliverableCursor.close();
				}
			}
			
			EpocLogger.debug(this, "### DocAlert deliverables obtained from table 'docalerts_table' (melsanex_commercial_db.db):\n" + deliverables.toString());
			postData.put("deliverables", deliverables);
			
			//add responses
			Cursor responseCursor = databaseManager.getTableCursor("docalerts_discovery_responses", "id ASC");
			// When the response cursor is null, the responses key is left out of the body
			// entirely, while deliverables is always present once reached.
			if (responseCursor != null) {
				JSONArray allResponses = new JSONArray();
				try {
				if (responseCursor.moveToFirst()) {
					do {
						DocAlertResponseRecord responseRecord = new DocAlertResponseRecord(responseCursor);
						DocAlert docAlert = databaseManager.getDocAlertById(responseRecord.getDaId());
						// Responses whose DocAlert is not found are skipped and do not move
						// lastSyncedId.
						if (docAlert != null) {
							JSONObject responseJson = responseRecord.toJson(docAlert.getMessageChannel());
							allResponses.put(responseJson);
							// lastSyncedId ends as the largest id sent, for example 5 for ids 3, 5
							// and 4. It stays -1 when no response is sent.
							if (responseRecord.getId() > lastSyncedId)
								lastSyncedId = responseRecord.getId();				
						}
					}
					while (responseCursor.moveToNext());
				}
				} finally {
					responseCursor.close();
				}
				EpocLogger.debug(this, "### DocAlert responses obtained from table 'docalerts_discovery_responses' (melsanex_user_db.db):\n" + allResponses.toString());
				postData.put("responses", allResponses);
			}			
		} catch (JSONException e) {
			EpocLogger.debug(this, "Error building DocAlerts discovery request json post body", e);
			setException(e);
			return;
		}
		EpocLogger.debug(this, "Entire Request Data (json + deliverables): " + postData.toString());
		addHeader("data", postData.toString());
	}
	
	/**
	 * Put the common query parameters in for the DocAlerts request.
	 */
	private void addCommonParams() {
		// drop the query parameters already set by the base class
		queryParams.clear();		
		addQueryParam("datatype", "json");
		addQueryParam("user", getUserName());
		addQueryParam("platform", getPlatformId());
		addQueryParam("action", "getmessages"); // key specific action			
		// batch_size comes from settings and full_sync from the constructor flag.
		addQueryParam("batch_size", "" + Epoc.getInstance().getSettings().getDocAlertV2BatchSize());
		addQueryParam("full_sync", fullSync ? "true" : "false");
		addQueryParam("isSecure", "true");
		addQueryParam("appVersion", AppVersion.INSTANCE.getVersionName());
	}

	@Override
	public JsonDiscoveryResponse createResponse(NetworkService networkService) {
		return new DocAlertsJsonDiscoveryResponse(networkService, lastSyncedId, listener, discoveryVersion);
	}

}
