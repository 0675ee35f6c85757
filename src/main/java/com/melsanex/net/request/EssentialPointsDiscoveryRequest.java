/*
 * Builds a POST discovery request for essential points. Its JSON body lists every stored essential
 * point with its expiration, plus completion tracking events. The field initializers run after the
 * base constructor; init then fills both arrays through getCompletionData and adds the body as the
 * data parameter. Errors are recorded with setInitError and leave data unset, and
 * hasCompletionData shows whether anything was gathered. Both getResponse overloads return the
 * same parser type and differ only in which listener they pass.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.commercial.sqllite.data.DbEssentialPointStatusData;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.EssentialPointsJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EssentialPoints discovery request
 */
public class EssentialPointsDiscoveryRequest extends DiscoveryRequest {

  /**
   * Filled during init and read by hasCompletionData; a failed build can leave them partly filled.
   */
  private JSONArray deliverables = new JSONArray();
  private JSONArray epCompletionTrackingEvents = new JSONArray();

  public EssentialPointsDiscoveryRequest(String token, String env, String instanceCode, NetworkService.UpdateListener updateListener, String sessionToken) {
    super(token, env, instanceCode, updateListener, sessionToken);
    init();
  }

  public EssentialPointsDiscoveryRequest(String token, String env, String instanceCode, String sessionToken) {
    super(token, env, instanceCode, sessionToken);
    init();
  }

  private void init() {
    this.setMethod("POST");
    this.setPostRDP("true");

    // POST data as JSON
    JSONObject data = new JSONObject();
    try {
      data.putOpt("user", getUser());
      data.putOpt("platform", getPlatform());
      data.putOpt("platformtype", getPlatformType());
      data.putOpt("type", getType());
      data.putOpt("runtime", getRuntime());
      data.putOpt("os", getOS());

      getCompletionData();
      data.putOpt("deliverables", deliverables);
      data.putOpt("epcompletiontrackingevents", epCompletionTrackingEvents);
    } catch (JSONException e) {
      EPOCLogger.d(this, "Error building EssentialPoints discovery request json post body", e);
      this.setInitError(e);
      return;
    } catch (Exception e) {
      this.setInitError(e);
      return;
    }

    EPOCLogger.d("POST " + data.toString());
    addPOSTRequestParam("data", data.toString());
  }

  /**
   * True if at least one essential point or one tracking event was collected, even if init failed
   * afterwards.
   */
  public boolean hasCompletionData() {
    return deliverables.length() > 0 || epCompletionTrackingEvents.length() > 0;
  }

  @Override
  protected String getPassword() {
    return null;
  }

  private void getCompletionData() throws Exception {
    JSONObject retObj = new JSONObject();

    EssentialPointsDAO epDAO = Epoc.getInstance().getEssentialPointsDAO();
    // With no DAO nothing is collected, and init still sends data with both arrays empty.
    if (epDAO == null) {
      EPOCLogger.e("Essential points DAO null");
      return;
    }

    // A null or empty list simply yields no deliverables.
    ArrayList<DbEssentialPointData> existing = epDAO.getAllEPs();
    if (existing != null && existing.size() > 0) {
      for (DbEssentialPointData item : existing) {
        JSONObject dbitem = new JSONObject();
        try {
          dbitem.put("id", item.id);
          dbitem.put("major", item.major);
          dbitem.put("minor", item.minor);
          // The expiration is parsed with the pattern yyyy-MM-dd into a long and sent as its
          // decimal string.
          long expDateInLong = DateUtil.convertDateStringToLong("yyyy-MM-dd", item.exp);
          String sExpDateInLong = String.valueOf(expDateInLong);
          dbitem.put("expiration", sExpDateInLong);
        } catch (JSONException e) {
          // Each JSON error is printed and rethrown, which reaches the JSONException handler in
          // init.
          e.printStackTrace();
          throw e;
        }
        deliverables.put(dbitem);
      }
      try {
        retObj.put("deliverables", deliverables);
      } catch (JSONException e) {
        e.printStackTrace();
        throw e;
      }
    }

    ArrayList<DbEssentialPointStatusData> tracking = epDAO.trackingActivities();
    // The four separate passes put all 105 events first, then 110, 111 and 112. With item A (105
    // status "2", 110 status "0", 111 date set) and item B (105 status "0", 110 status "1"), the
    // order is A-105, B-110, A-111.
    if (tracking != null && tracking.size() > 0) {

      // 105

      for (DbEssentialPointStatusData item : tracking) {
        // Items with status "0" are skipped; the status must not be null, because equals is called
        // on it.
        if (!item.getOptin_105_status().equals("0")) {
          JSONObject dbitem = new JSONObject();
          try {
            dbitem.put("eventid", "105");
            dbitem.put("userdeliveryid", item.getMdetail_id());
            // getMDetailRow is called once for each event, so one item can trigger up to four
            // lookups.
            dbitem.put("messageid", item.getMDetailRow(epDAO).cid);
            dbitem.put("userstatusid", item.getOptin_105_status());
            dbitem.put("devicecompletedt", item.getOptin_105_dt());
          } catch (JSONException e) {
            e.printStackTrace();
            throw e;
          }
          epCompletionTrackingEvents.put(dbitem);
        }
      }

      // 110

      for (DbEssentialPointStatusData item : tracking) {
        if (!item.getOptin_110_status().equals("0")) {
          JSONObject dbitem = new JSONObject();
          try {
            dbitem.put("eventid", "110");
            dbitem.put("userdeliveryid", item.getMdetail_id());
            dbitem.put("messageid", item.getMDetailRow(epDAO).cid);
            dbitem.put("userstatusid", item.getOptin_110_status());
            dbitem.put("devicecompletedt", item.getOptin_110_dt());
          } catch (JSONException e) {
            e.printStackTrace();
            throw e;
          }
          epCompletionTrackingEvents.put(dbitem);
        }
      }

      // 111

      for (DbEssentialPointStatusData item : tracking) {
        // Events 111 and 112 depend only on a non-null date and always send an empty userstatusid.
        if (null != item.getOptin_111_dt()) {
          JSONObject dbitem = new JSONObject();
          try {
            dbitem.put("eventid", "111");
            dbitem.put("userdeliveryid", item.getMdetail_id());           // mdetailrow id
            dbitem.put("messageid", item.getMDetailRow(epDAO).cid);       // cid for message (essential point) in master db
            dbitem.put("userstatusid", "");
            dbitem.put("devicecompletedt", item.getOptin_111_dt());
          } catch (JSONException e) {
            e.printStackTrace();
            throw e;
          }
          epCompletionTrackingEvents.put(dbitem);
        }
      }

      // 112

      for (DbEssentialPointStatusData item : tracking) {
        if (null != item.getOptin_remove_dt()) {
          JSONObject dbitem = new JSONObject();
          try {
            dbitem.put("eventid", "112");
            dbitem.put("userdeliveryid", item.getMdetail_id());         // mdetailrow id
            dbitem.put("messageid", item.getMDetailRow(epDAO).cid);     // cid for message (essential point) in master db
            dbitem.put("userstatusid", "");
            dbitem.put("devicecompletedt", item.getOptin_remove_dt());
          } catch (JSONException e) {
            e.printStackTrace();
            throw e;
          }
          epCompletionTrackingEvents.put(dbitem);
        }
      }

      try {
        retObj.put("epcompletiontrackingevents", epCompletionTrackingEvents);
      } catch (JSONException e) {
        e.printStackTrace();
        throw e;
      }
    }


  }

  /**
   * Uses the given listener instead of the one passed to the constructor.
   */
  public JsonDiscoveryResponse getResponse(NetworkService networkService, NetworkService.UpdateListener updateListener) {
    return new EssentialPointsJsonDiscoveryResponse(networkService, updateListener);
  }

  /**
   * Uses the listener passed to the constructor, which is null for the four-argument form.
   */
  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    return new EssentialPointsJsonDiscoveryResponse(networkService, updateListener);
  }

}
