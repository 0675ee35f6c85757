/*
 * Collects stored DocAlerts and the user's saved responses into a JSON POST body for the DocAlerts
 * discovery endpoint. After the base constructor adds its query parameters, init may replace them
 * for DocAlert V2 users. It then reads the commercial docalerts table and the user responses
 * table. The highest response id that was sent is passed to the response parser. Build failures
 * are recorded with setInitError and leave the data parameter unset.
 */
package com.melsanex.net.request;

import android.database.Cursor;

import com.melsanex.Epoc;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDocAlertResponse;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.DocAlertsJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DocAlerts discovery request
 */
public class DocAlertsDiscoveryRequest extends DiscoveryRequest {

  /**
   * Stays -1 when no response row was included; its initializer runs after the base constructor
   * and before init updates it.
   */
  private int lastSentResponseID = -1;
  private String env = null;
  private boolean isFullSync = false;

  public DocAlertsDiscoveryRequest(String token, String env, String instanceCode, DAO dao, String sessionToken, boolean isFullSync) {
    super(token, env, instanceCode, sessionToken);
    this.env = env;
    // Must be set before init, because modifyRequestParam reads it.
    this.isFullSync = isFullSync;
    init(dao);
  }

  public DocAlertsDiscoveryRequest(String token, String env, String instanceCode, NetworkService.UpdateListener updateListener, DAO dao, String sessionToken, boolean isFullSync) {
    super(token, env, instanceCode, updateListener, sessionToken);
    this.env = env;
    this.isFullSync = isFullSync;
    init(dao);
  }

  private void modifyRequestParam() {

    if (Epoc.getInstance().getSettings().isDocAlertV2User()) {
      // Replaces the whole query list, so the base token, version and other discovery parameters
      // are dropped for V2 users.
      params = new ArrayList<>();
      addRequestParam("datatype", "json");
      addRequestParam("user", getUser());
      addRequestParam("platform", getPlatform());

      addRequestParam("action", "getmessages");
      // The batch size comes from settings and is sent as a decimal string.
      addRequestParam("batch_size", "" + Epoc.getInstance().getSettings().getDocAlertV2BatchSize());
      addRequestParam("full_sync", isFullSync ? "true" : "false");
    }
  }

  private void init(DAO dao) {
    modifyRequestParam();
    this.setMethod("POST");
    this.setPostRDP("true");

    // Add the main post data
    JSONObject postData = new JSONObject();


    try {


      // Build data
      postData.putOpt("user", getUser());
      postData.putOpt("platform", getPlatform());
      postData.putOpt("platformtype", getPlatformType());
      postData.putOpt("type", getType());
      postData.putOpt("runtime", getRuntime());
      postData.putOpt("os", getOS());

      // Add any new deliverables (aka DocAlerts)
      JSONArray deliverables = new JSONArray();
      Cursor cur = dao.getCommercialTableCursor("docalerts_table", "publishdate DESC");
      if (cur != null) {
        try {
          if (cur.moveToFirst()) {
            do {
              try {
                DbDocAlertData d = new DbDocAlertData(cur);
                DocAlert da = new DocAlert(d);
                deliverables.put(da.getDiscoveryJsonObject());
              } catch (Exception e) {
                this.setInitError(e);
                return;
              }
            } while (cur.moveToNext());
          }
        } finally {
          cur.close();
        }
      }
      EPOCLogger.d(this, "### DocAlert deliverables obtained from table 'docalerts_table' (melsanex_commercial_db.db):\n" + deliverables.toString());
      postData.put("deliverables", deliverables);

      // Add the stored responses whose DocAlert still exists
      Cursor cu = dao.getUserTableCursor("docalerts_discovery_responses", "id ASC");
      // If the user cursor is null the body has no responses key at all, while deliverables is
      // always present even when empty.
      if (cu != null) {
        JSONArray responses = new JSONArray();
        try {
          if (cu.moveToFirst()) {
            do {
              DbDocAlertResponse d = new DbDocAlertResponse(cu);
              DocAlert da = dao.getDocAlertById(d.getDAId());
              // Responses whose DocAlert no longer exists are skipped and do not count toward
              // lastSentResponseID; with ids 3, 5 and 9 where the alert for 5 is gone, 3 and 9 are
              // sent and the id becomes 9.
              if (da != null) {
                String channel = da.getMessageChannel();
                responses.put(d.getDiscoveryJsonObject(channel));
                if (d.getId() > lastSentResponseID) {
                  lastSentResponseID = d.getId();
                }
              }
            } while (cu.moveToNext());
          }
        } finally {
          cu.close();
        }

        EPOCLogger.d(this, "### DocAlert responses obtained from table 'docalerts_discovery_responses' (melsanex_user_db.db):\n" + responses.toString());
        postData.put("responses", responses);
      }

    } catch (JSONException e) {
      EPOCLogger.d(this, "Error building DocAlerts discovery request json post body", e);
      this.setInitError(e);
      return;
    }
    EPOCLogger.d(this, "Entire Request Data (json + deliverables): " + postData.toString());
    addPOSTRequestParam("data", postData.toString());
  }

  @Override
  protected String getPassword() {
    // Returns null instead of the base computed password.
    return null;
  }

  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    return new DocAlertsJsonDiscoveryResponse(networkService, lastSentResponseID, updateListener, this.env);
  }

}
