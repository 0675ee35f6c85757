/*
 * Maps a state, made of an id, a name and an abbreviation, between a STATE table row, a Parcel and
 * a positional JSON array from a DbStoreList. pushStateToDB and removeStateFromDB add and delete
 * rows through DirectoryDAO. getStates and getStateAbbr read rows back through the Epoc DAO, only
 * when its database is open. getStateAbbr turns a full state name into its stored abbreviation.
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

public class DBState implements DbBaseData, Parcelable, Named {

    private String mSid;
    private String mName;
    private String mAbbr;
	
    /**
     * The third argument, value, is stored as the abbreviation.
     */
    public DBState(String sid, String name, String value) {
    	this.mSid = sid;
    	this.mName = name;
    	this.mAbbr = value;
    }
    
    public DBState(Cursor c) {
        // These column names match the keys written by getContentData, so all three fields survive
        // a database round trip.
        mSid = c.getString(c.getColumnIndex("STATE_ID"));                                
        mName = c.getString(c.getColumnIndex("STATE_NAME"));
        mAbbr = c.getString(c.getColumnIndex("STATE_ABBREV"));        
    }
    
    // Parcelable
    public static final Parcelable.Creator<DBState> CREATOR = new Parcelable.Creator<DBState>() {
        @Override
        public DBState createFromParcel(Parcel in) {
            return new DBState(in);
        }

        @Override
        public DBState[] newArray(int size) {
            return new DBState[size];
        }
    };

    /**
     * Private Constructor used when unparcelling.
     */
    private DBState(Parcel in) {
        // Reads must follow the writeToParcel order: id, name, abbreviation.
        mSid = in.readString();
        mName = in.readString();
        mAbbr = in.readString();
    }    
    
    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("STATE_ID", mSid);
        cv.put("STATE_NAME", mName);
        cv.put("STATE_ABBREV", mAbbr);

        return cv;
    }
    
    @Override
    public String getTableName() {
        return "STATE";
    }    
    
    public String getSid() {
    	return mSid;
    }
    
    public String getName() {
    	return mName;
    }
    
    public String getAbbr() {
    	return mAbbr;
    }    
    
    public static ArrayList<DBState> getStates() {
        ArrayList<DBState> states = new ArrayList<DBState>();
        
        // Returns every row, or an empty list when the database is closed or the table is empty;
        // never null.
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            // get states
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("STATE",
                                                                                 null,
                                                                                 "STATE_NAME");            
            if (cursor != null) {              
                try {
                    if (cursor.moveToFirst()) {

                        // process result
                        do {
                            DBState state = new DBState(cursor);
                            if (state != null) {
                                states.add(state);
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
    
    /**
     * Matches the exact name and returns the abbreviation of the first matching row, e.g. Ohio
     * gives OH if such a row exists; returns null when there is no match or the database is
     * closed.
     */
    public static String getStateAbbr(String name) {
        DBState state = null;
        // A null name becomes the text null through String.valueOf, so the query searches for a
        // state literally named null instead of throwing.
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            // single quotes are doubled so the name stays inside the SQL string literal
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("STATE",
                                                                                      "STATE_NAME='" + String.valueOf(name).replace("'", "''") + "'", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // process result
                        state = new DBState(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return state != null ? state.getAbbr() : null;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSid);
        dest.writeString(mName);
        dest.writeString(mAbbr);
    }
    
    public static void pushStateToDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            // Each element is [id, name, abbreviation], e.g. ["36","Ohio","OH"]. Rows are inserted
            // without clearing the table, and a short element throws and stops the remaining
            // inserts.
            JSONArray states = new JSONArray(dbStoreList.getJson());
            if (states.length() > 0) {
                for (int i = 0; i < states.length(); i++) {
                    DBState state = new DBState(states.getJSONArray(i).getString(0),
                                                states.getJSONArray(i).getString(1),
                                                states.getJSONArray(i).getString(2));                                                
                    dbAdapter.insertData(state);
                }                
            }          
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }     
    
    public static void removeStateFromDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            // Only position 0, the id, is read, and it is bound as a query argument; a malformed
            // element ends the loop, and earlier deletions are kept.
            JSONArray states = new JSONArray(dbStoreList.getJson());
            if (states.length() > 0) {
                for (int i = 0; i < states.length(); i++) {
                    dbAdapter.getSqlLiteDatabase().delete("STATE", 
                                                          "STATE_ID=?", 
                                                          new String[] { states.getJSONArray(i).getString(0) });
                }
            }                
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }    
    
    @Override
    public String toString() {
        // Joins name and abbreviation with a colon, e.g. Ohio:OH; a null field prints as null.
        return mName + ":" + mAbbr;
    }

    @Override
    public String getDisplayName() {
        return mName;
    }  
}
