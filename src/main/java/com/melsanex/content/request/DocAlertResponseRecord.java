/*
 * Records one action taken on an alert; it is stored in docalerts_discovery_responses and sent as
 * JSON. The alert constructor copies the alert's id, cid and message type. A row id exists only on
 * records read from a Cursor, because toContentValues leaves it out for the database to assign.
 */
package com.melsanex.content.request;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class DocAlertResponseRecord implements TableRecord
{

   private String daId;
   private String daCid;

   private String type;
   private String action;
   /**
    * Stays 0 on records built from a DocAlertRecord.
    */
   private int id;

   public DocAlertResponseRecord(final DocAlertRecord docAlert, final String action)
   {
      daId = docAlert.getId();
      daCid = docAlert.getCid();
      type = docAlert.getMessageType();
      this.action = action;
   }

   public String getDaCid()
   {
      return daCid;
   }
   
   public String getDaId()
   {
       return daId;
   }   

   /**
    * The channel comes from the caller, not from the alert; the other four values go under the
    * keys id_from_da, content_id, message_type and action.
    */
   public JSONObject toJson(String channel) throws JSONException
   {
      JSONObject responseFormatForPFD = new JSONObject();
      responseFormatForPFD.put("id_from_da", daId);
      responseFormatForPFD.put("content_id", daCid);
      responseFormatForPFD.put("message_type", type);
      responseFormatForPFD.put("action", action);
      responseFormatForPFD.put("message_channel",channel);
      return responseFormatForPFD;
   }

   public int getId()
   {
      return id;
   }

   @Override
   public ContentValues toContentValues()
   {
      // The table's UNIQUE (da_id, action) ON CONFLICT REPLACE means inserting the same alert and
      // action again replaces the earlier row.
      final ContentValues values = new ContentValues();
      values.put("da_id", daId);
      values.put("da_cid", daCid);
      values.put("type", type);
      values.put("action", action);
      return values;

   }
   
   public DocAlertResponseRecord(Cursor cursor) {
      int scoldColumn = cursor.getColumnIndex("id");
      this.id = cursor.getInt(scoldColumn);

      scoldColumn = cursor.getColumnIndex("da_id");
      this.daId = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("da_cid");
      this.daCid = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("type");
      this.type = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("action");
      this.action = cursor.getString(scoldColumn);
   }

   
   @Override
   public String getTableName()
   {
      return "docalerts_discovery_responses";
   }

}
