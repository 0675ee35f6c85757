/*
 * Links a named resource and its uri to an alert id in docalerts_resources_table, and can carry
 * the resource bytes in memory. The bytes are set, tested and cleared through setData, hasData and
 * clearData, and toContentValues writes them only while they are present.
 */
package com.melsanex.content.request;

import android.content.ContentValues;
import android.database.Cursor;

public class DocAlertResourceRecord implements TableRecord
{

   private String resName;
   private String daId;
   private String uri;
   private byte[] data;

   public DocAlertResourceRecord(final String daId, final String resName, final String uri)
   {
      this.daId = daId;
      this.uri = uri;
      this.resName = resName;
   }

   public void clearData()
   {
      data = null;
   }

   public byte[] getData()
   {
      return data;
   }

   public String getResName()
   {
      return resName;
   }

   public String getUri()
   {
      return uri;
   }

   public boolean hasData()
   {
      return data != null;
   }

   /**
    * Keeps the array passed in without copying it.
    */
   public void setData(final byte[] data)
   {
      this.data = data;
   }

   @Override
   public ContentValues toContentValues()
   {
      final ContentValues values = new ContentValues();
      values.put("res_name", resName);
      values.put("da_id", daId);
      values.put("uri", uri);
      // When no bytes are held the data key is left out, so an insert leaves the column at its
      // default and an update keeps the stored blob.
      if(data!=null){
         values.put("data", data);
      }
      return values;
   }
   
   public DocAlertResourceRecord(Cursor cursor) {
      int scoldColumn = cursor.getColumnIndex("res_name");
      this.resName = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("da_id");
      this.daId = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("uri");
      this.uri = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("data");
      this.data = cursor.getBlob(scoldColumn);
   }
   
   @Override
   public String getTableName()
   {
      return "docalerts_resources_table";
   }

}
