/*
 * Converts medical-school states between MED_SCHOOL_STATE rows, server JSON, and parcels. The
 * server JSON comes either as a full "medschoolstates" object list, which replaces the table, or
 * as positional sync arrays used for incremental inserts and deletes. getMedStates reads the table
 * back through the shared DAO, sorted by state name. Instances reach storage through the DAO's
 * insertData, using getContentData for the column values and getTableName for the table name.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBMedState implements DbBaseData, Parcelable,Named {
   private String mSid;
   private String mName;
   private String mDisplayOrder;
   
  public DBMedState(String sid, String name, String displayOrder) {
       mSid=sid;
       mName=name;
       mDisplayOrder= displayOrder;
       
   }
   
  /**
   * The column names are the same keys getContentData writes, so rows round-trip.
   */
  public DBMedState(Cursor c) {
       mSid = c.getString(c.getColumnIndex("MED_SCHOOL_STATE_ID"));
       mName = c.getString(c.getColumnIndex("STATE_NAME"));
       mDisplayOrder = c.getString(c.getColumnIndex("DISPLAY_ORDER"));
   }
   
    @Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("MED_SCHOOL_STATE_ID", mSid);
		cv.put("STATE_NAME", mName);
		cv.put("DISPLAY_ORDER", mDisplayOrder);

		return cv;
	}

	@Override
	public String getTableName() {
		return "MED_SCHOOL_STATE";
	}

	public String getSid() {
       return mSid;
   }
   
   public String getName() {
       return mName;
   }
   
   public String getDisplayOrder(){
	   return mDisplayOrder;
   }

   @Override
   public String toString() {
       return mName;
   }
   
   /**
    * Reads fields in the same order writeToParcel writes them: id, name, display order. Changing
    * either method alone would corrupt the values.
    */
   private DBMedState(Parcel in) {
       mSid = in.readString();
       mName = in.readString();
       mDisplayOrder=in.readString();
   }
   
   @Override
   public int describeContents() {
       return 0;
   }
   
   @Override
   public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(mSid);
       dest.writeString(mName);
       dest.writeString(mDisplayOrder);
   }
   
   public static final Parcelable.Creator<DBMedState> CREATOR
           = new Parcelable.Creator<DBMedState>() {
       public DBMedState createFromParcel(Parcel in) {
           return new DBMedState(in);
       }

       public DBMedState[] newArray(int size) {
           return new DBMedState[size];
       }
   };
   
   /**
    * The existing states are deleted only when the incoming list is non-empty, so an empty array
    * leaves the table as it was. If a later entry lacks "stateId" or "state", the exception is
    * caught after the delete has already run, and the table keeps only the states inserted before
    * that entry. Display order is stored as null.
    */
   public static void pushMedStatesToDB(JSONObject json,DirectoryDAO dao){
	   try{
		   JSONArray stateList=json.getJSONArray("medschoolstates");
		   if(stateList.length()>0){
			   dao.deleteMedStates();
			   for(int i =0;i<stateList.length();i++){
				   JSONObject countryJSON=stateList.optJSONObject(i);
				   if(countryJSON!=null){
					   DBMedState state=new DBMedState(countryJSON.getString("stateId"),
							   							   countryJSON.getString("state"),null);
					   dao.insertData(state);
				   }
			   }
		   }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
	
	/**
	 * Returns every row, or an empty list when the database is not open.
	 */
	public static ArrayList<DBMedState> getMedStates() {
		ArrayList<DBMedState> states = new ArrayList<DBMedState>();
		if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			Cursor cursor = Epoc
					.getInstance()
					.getDirectoryDAO()
					.getTableCursor("MED_SCHOOL_STATE", null,
							"STATE_NAME");
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							DBMedState item = new DBMedState(cursor);
							if (item != null) {
								states.add(item);

							}

						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
		}

		return states;
	}
	
	public static void pushMedStateToDB(DbStoreList dbStoreList,DirectoryDAO dao){
		try{
			JSONArray stateList=new JSONArray(dbStoreList.getJson());
			if(stateList.length()>0){
				for(int i =0;i<stateList.length();i++){
					// Expects each element to be a positional array such as ["5","Texas","2"],
					// read as id, name and display order.
					DBMedState state=new DBMedState(
							stateList.getJSONArray(i).getString(0),
							stateList.getJSONArray(i).getString(1),
							stateList.getJSONArray(i).getString(2));
					dao.insertData(state);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void removeStateFromDB(DbStoreList dbStoreList,DirectoryDAO dao) {
		try {
			JSONArray medSchoolStateList = new JSONArray(dbStoreList.getJson());
			if (medSchoolStateList.length() > 0) {
				for (int i = 0; i < medSchoolStateList.length(); i++) {
					// Position 0 of each element is the state id to delete. A bad element stops
					// the deletions that follow it.
					dao.getSqlLiteDatabase().delete("MED_SCHOOL_STATE",
							"MED_SCHOOL_STATE_ID=?",
							new String[] { medSchoolStateList.getJSONArray(i).getString(0) });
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
	
}
