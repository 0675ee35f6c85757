/*
 * Converts medical-school records between MED_SCHOOL table rows, server JSON, and Android parcels.
 * Reads go through the shared directory DAO and return empty results when its database is not
 * open. pushMedSchoolToDB and removeMedSchoolFromDB apply sync batches whose JSON holds one
 * positional array per school. getContentData and getTableName supply the column values and the
 * table name when an instance is passed to the DAO's insertData. parseMedschools fills a static
 * list from a JSON response and never touches the database.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.sqllite.DirectoryDAO;
import com.melsanex.util.Strings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBMedSchool implements Parcelable, Named, DbBaseData {
	private String mSid;
   private String mName;
   private String mDisplayOrder;
   private String mLid;
   
   /**
    * Process-wide list that parseMedschools replaces on each call.
    */
   private static ArrayList<DBMedSchool> medschools=new ArrayList<DBMedSchool>();
   
   public DBMedSchool(String msid, String name, String lid, String displayOrder) {
       mSid=msid;
       mName=name;
       mLid=lid;
       mDisplayOrder=displayOrder;
       
   }
   
   /**
    * Reads the current cursor row. The column names match the keys written by getContentData, so a
    * row that was stored can be read back.
    */
   public DBMedSchool(Cursor c) {
       mSid = c.getString(c.getColumnIndex("MED_SCHOOL_ID"));
       mName = c.getString(c.getColumnIndex("DISPLAY_NAME"));
       mLid= c.getString(c.getColumnIndex("LOCATION_ID"));
       mDisplayOrder= c.getString(c.getColumnIndex("DISPLAY_ORDER"));
       
   }
   
   public String getMsid() {
       return mSid;
   }
   
   public String getName() {
       return mName;
   }
   
   @Override
   public String toString() {
       return mName;
   }
   
	/**
	 * Reads in the same order that writeToParcel writes: id, then name. Location id and display
	 * order are not parcelled, so they are null after unparcelling.
	 */
	private DBMedSchool(Parcel in) {
       mSid = in.readString();
       mName = in.readString();
   }
   
   @Override
   public int describeContents() {
       return 0;
   }
   
   @Override
   public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(mSid);
       dest.writeString(mName);
   }
   
   	public static final Parcelable.Creator<DBMedSchool> CREATOR = new Parcelable.Creator<DBMedSchool>() {
       public DBMedSchool createFromParcel(Parcel in) {
           return new DBMedSchool(in);
       }

       public DBMedSchool[] newArray(int size) {
           return new DBMedSchool[size];
       }
   };
   
	/**
	 * Replaces the static list before looping. An exception part way through still leaves the
	 * schools added so far. Entries that are not JSON objects are skipped. A missing "medschoolId"
	 * or "medschool" key throws and ends the parse early.
	 */
	public static void parseMedschools(JSONObject json){
	   try{
		   JSONArray medschoolList=json.getJSONArray("medschools");
		   medschools=new ArrayList<DBMedSchool>();
		   if(medschoolList.length()>0){
			   for(int i =0;i<medschoolList.length();i++){
				   JSONObject medschoolJSON=medschoolList.optJSONObject(i);
				   if(medschoolJSON!=null){
					   DBMedSchool school=new DBMedSchool(medschoolJSON.getString("medschoolId"),
							   							   medschoolJSON.getString("medschool"),null,null);
					   
					  medschools.add(school);
				   }
			   }
		   }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
	
	public static ArrayList<DBMedSchool> getMedSchools(String country, String state) {
		// This local list shadows the static field, so the query result is independent of
		// parseMedschools.
		ArrayList<DBMedSchool> medschools = new ArrayList<DBMedSchool>();
		String Query;
		if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			
			// Quotes are doubled so the location id cannot break out of the SQL literal
			if(Strings.isNullOrEmpty(state)) Query="LOCATION_ID='"+String.valueOf(country).replace("'", "''")+"'";
			else Query="LOCATION_ID='"+state.replace("'", "''")+"'";
			
            Cursor cursor = 
            	Epoc.getInstance().getDirectoryDAO().getTableCursor("MED_SCHOOL", Query, "DISPLAY_NAME");
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
                       do {
						DBMedSchool item = new DBMedSchool(cursor);
                           if (item != null) {
                               medschools.add(item);

                           }

                       } while (cursor.moveToNext());
                   }
               } finally {
                   cursor.close();
               }
           }
       }

       return medschools;
   }
	
	/**
	 * The condition is passed as the where clause exactly as given. Returns the first matching
	 * row, or null when the database is closed, no cursor comes back, or nothing matches.
	 */
	public static DBMedSchool getMedSchool(String condition) {
		DBMedSchool medSchool = null;
		if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			Cursor cursor = Epoc
					.getInstance()
					.getDirectoryDAO()
					.getTableCursor("MED_SCHOOL", condition,
							null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						medSchool = new DBMedSchool(cursor);
					}
				} finally {
					cursor.close();
				}
			}
		}

		return medSchool;
	}
   

	public static void pushMedSchoolToDB(DbStoreList dbStoreList,DirectoryDAO dao){
		try{
			// Each element must be an array such as ["12","Name","TX","3"], read as id, name,
			// location id and display order. A malformed element stops the loop, and schools
			// inserted before it stay in the table.
			JSONArray medSchoolList=new JSONArray(dbStoreList.getJson());
			if(medSchoolList.length()>0){
				for(int i =0;i<medSchoolList.length();i++){
					DBMedSchool medschool=new DBMedSchool(
							medSchoolList.getJSONArray(i).getString(0),
							medSchoolList.getJSONArray(i).getString(1),
							medSchoolList.getJSONArray(i).getString(2),
							medSchoolList.getJSONArray(i).getString(3));
					
					dao.insertData(medschool);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void removeMedSchoolFromDB(DbStoreList dbStoreList,DirectoryDAO dao) {
		try {
			JSONArray medSchoolList = new JSONArray(dbStoreList.getJson());
			if (medSchoolList.length() > 0) {
				for (int i = 0; i < medSchoolList.length(); i++) {
					// Only position 0, the school id, is used. It is passed as a bound argument.
					dao.getSqlLiteDatabase().delete("MED_SCHOOL",
							"MED_SCHOOL_ID=?",
							new String[] { medSchoolList.getJSONArray(i).getString(0) });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDisplayName() {
		return mName;
	}

	@Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("DISPLAY_ORDER", mDisplayOrder);
		cv.put("MED_SCHOOL_ID", mSid);
		cv.put("LOCATION_ID", mLid);
		cv.put("DISPLAY_NAME", mName);
		return cv;
	}

	@Override
	public String getTableName() {
		return "MED_SCHOOL";
	}
}
