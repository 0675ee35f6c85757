/*
 * Wraps one row of dirty_list_table. It is built either from a Cursor positioned on a row or from
 * explicit values, and toContentValues writes it back under the same six column names. Readers use
 * the getters, getEnvId for a combined key, and isLocal to test the entry's env and endpoint
 * against the two static lists.
 */
package com.melsanex.content.request;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DirtyListRecord implements TableRecord
//table = dirty_list_table
{
   private String env;
   private String id;
   private int type;
   private String baseUri;
   private String endpoint;
   private int action;

   /**
    * Filled once by the static block; isLocal checks env against it with exact, case-sensitive
    * equality.
    */
   private static List<String> localEnvs;
   /**
    * Prefixes that isLocal matches against the start of endpoint.
    */
   private static List<String> localEndpointPrefixes;

   static
   {
      localEnvs = new ArrayList<String>();
      localEnvs.add("id");
      localEnvs.add("lab");
      localEnvs.add("dx");
      localEnvs.add("ess");
      localEnvs.add("dav2");
      localEnvs.add("rx");
      localEnvs.add("tileapp");
      localEnvs.add("sc");
      localEnvs.add("dictionary");
      localEnvs.add("profilelookup");

      localEndpointPrefixes = new ArrayList<String>();
   }

   /**
    * Looks up each column by name on the cursor's current row, so the caller must have moved the
    * cursor onto a row first; the column order in the query does not matter.
    */
   public DirtyListRecord(final Cursor cursor)
   {
      final int envPosition = cursor.getColumnIndex("env");
      final int idPosition = cursor.getColumnIndex("id");
      final int typePosition = cursor.getColumnIndex("type");
      final int uriPosition = cursor.getColumnIndex("base_uri");
      final int endpointPosition = cursor.getColumnIndex("endpoint");
      final int actionPosition = cursor.getColumnIndex("action");

      this.env = cursor.getString(envPosition);
      this.id = cursor.getString(idPosition);
      this.type = cursor.getInt(typePosition);
      this.baseUri = cursor.getString(uriPosition);
      this.endpoint = cursor.getString(endpointPosition);
      this.action = cursor.getInt(actionPosition);
   }

   public int getAction()
   {
      return action;
   }

   public String getBaseUri()
   {
      if(baseUri.startsWith("http://"))
      {
         return baseUri.substring(7);
      }
      else if(baseUri.startsWith("https://"))
      {
         return baseUri.substring(8);
      }
      return baseUri;
   }

   public String getEndpoint()
   {
      return endpoint;
   }

   public String getEnv()
   {
      return env;
   }

   public String getId()
   {
      return id;
   }

   /**
    * Joins env and id with a slash, so env "rx" and id "12" give "rx/12".
    */
   public String getEnvId()
   {
      return this.env + "/" + id;
   }

   public int getType()
   {
      return type;
   }

   /**
    * Returns true as soon as env is in localEnvs or endpoint starts with one of
    * localEndpointPrefixes, and false otherwise.
    */
   public boolean isLocal()
   {
      //if any of the env equals
      if(localEnvs.contains(env)) return true;

      //or if the endpoint starts with one of the prefixes
      for(String localEndpointPrefix : localEndpointPrefixes)
      {
         if(endpoint.startsWith(localEndpointPrefix))
         {
            return true;
         }
      }
      return false;
   }

   /* (non-Javadoc)
    * @see com.melsanex.content.request.TableRecord#toContentValues()
    */
   @Override
   public ContentValues toContentValues()
   {
      // The keys are the column names the Cursor constructor reads, so a written row reads back
      // into the same fields.
      final ContentValues values = new ContentValues();
      values.put("env", env);
      values.put("id", id);
      values.put("type", type);
      values.put("base_uri", baseUri);
      values.put("endpoint", endpoint);
      values.put("action", action);
      return values;

   }

   @Override
   public String toString()
   {
      final StringBuffer sb = new StringBuffer("DbDirtyList =");
      sb.append(" env: ").append(env).append(" id: ").append(id)
        .append(" type: ").append(type).append(" baseUri: ").append(baseUri)
        .append(" endPoint: ").append(endpoint).append(" action: ").append(action);
      return sb.toString();
   }

   public DirtyListRecord(final String env, final String id, final int type, final String baseUri, final String endpoint,
         final int action)
   {
      this.env = env;
      this.id = id;
      this.type = type;
      this.baseUri = baseUri;
      this.endpoint = endpoint;
      this.action = action;
   }

   @Override
   public String getTableName()
   {
      return "dirty_list_table";
   }

}
