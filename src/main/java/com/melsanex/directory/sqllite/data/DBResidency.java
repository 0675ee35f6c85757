/*
 * Maps a residency record between four forms: a server JSON object, a RESIDENCY table row, a
 * Parcel, and a positional JSON array from a DbStoreList. The push methods build instances and
 * hand each to DirectoryDAO.insertData, which stores getContentData under getTableName. The remove
 * method deletes rows by id, and the get methods read rows back through the shared Epoc DAO, but
 * only when its database is open. Only id, name and state reach the table, so a year set on an
 * instance is lost after a round trip through the database.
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
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.DirectoryDAO;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBResidency implements DbBaseData, Parcelable, Named {

	// instance variables
	private String mRid;
	private String mName;
	private String mYear;
	private String mState;

	// constructor

	/**
	 * Creates a Residency given the input parameters.
	 */
	public DBResidency(String id, String name, String year, String state) {
		mRid = id;
		mName = name;
		mYear = year;
		mState = state;
	}

	/**
     * Creates a Residency given the input JSON.
     */
	public DBResidency(JSONObject jsonObject) {
		// Fields are read in turn, so if a lookup throws, the exception is printed and that field
		// and every later one stay null; construction itself does not fail.
		try {
            mRid = DirectoryUtils.getStringValue(jsonObject, "residencyId");
            mName = DirectoryUtils.getStringValue(jsonObject, "residencyName");
            mYear = DirectoryUtils.getStringValue(jsonObject, "graduationYear");
            mState = DirectoryUtils.getStringValue(jsonObject, "residencyState");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    public DBResidency(Cursor c) {
        mRid = c.getString(c.getColumnIndex("RESIDENCY_ID"));                                
        mName = c.getString(c.getColumnIndex("RESIDENCY_NAME"));
        // Year is not read here, and getContentData never writes one, so an instance built from a
        // row has a null year until setYear is called.
        mState = c.getString(c.getColumnIndex("STATE"));        
    }
    
    /**
     * Id, name and state go into the row. These keys must match the RESIDENCY column names.
     */
    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("RESIDENCY_ID", mRid);
        cv.put("RESIDENCY_NAME", mName);
        cv.put("STATE", mState);

        return cv;
    }
    
    @Override
    public String getTableName() {
        return "RESIDENCY";
    }    
    
	/**
	 * Returns residency's id.
	 */
	public String getRid() {
		return mRid;
	}

	/**
	 * Returns's residency's name.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets residency's year.
	 */
	public void setYear(String year) {
		mYear = year;
	}
	
	/**
	 * Returns residency's year.
	 */
	public String getYear() {
		return mYear;
	}

	/**
	 * Returns residency's string.
	 */
	@Override
	public String toString() {
		// Uses the same keys as the JSON form, e.g. id 7, name Mercy, year 2015, state OH gives
		// {residencyId:7 residencyName:Mercy graduationYear:2015 residencyState:OH}; a null field
		// prints as null.
		return "{" + "residencyId" + ":" + mRid + " "
		+ "residencyName" + ":" + mName + " "
		+ "graduationYear" + ":" + mYear + " "
		+ "residencyState" + ":" + mState + "}";
	}
	
	/**
	 * Returns residency's json.
	 */
	public JSONObject getJSON() {

		// State is left out here although toString includes it; the three keys are the ones the
		// JSON constructor reads.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("residencyId", mRid);
		map.put("residencyName", mName);
		map.put("graduationYear", mYear);
		JSONObject json = new JSONObject(map);

		return json;
	}
	
	/**
	 * Returns's residency list's json.
	 */
	public static JSONArray getResidencyList(List<DBResidency> residencyList) {
		
		// Converts each residency through getJSON in list order; an empty list yields an empty
		// array, and a null element throws NullPointerException.
		ArrayList<JSONObject> rlist = new ArrayList<JSONObject>();
		Iterator<DBResidency> iter = residencyList.iterator();
		while (iter.hasNext()) {
			DBResidency residency = iter.next();
			JSONObject rjson = residency.getJSON();
			rlist.add(rjson);
		}
		JSONArray json = new JSONArray(rlist);

		return json;		
	}
	
	/**
	 * Returns's residency's state.
	 */
	public String getState() {
	    return mState;
	}	

	// Parcelable
    public static final Parcelable.Creator<DBResidency> CREATOR = new Parcelable.Creator<DBResidency>() {
        @Override
        public DBResidency createFromParcel(Parcel in) {
            return new DBResidency(in);
        }

        @Override
        public DBResidency[] newArray(int size) {
            return new DBResidency[size];
        }
    };

    /**
     * Private Constructor used when unparcelling.
     */
    private DBResidency(Parcel in) {
        // Reads must follow the order of writeToParcel: id, name, year, state. A new field has to go in
        // the same position in both.
        mRid = in.readString();
        mName = in.readString();
        mYear = in.readString();
        mState = in.readString();
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRid);
        dest.writeString(mName);
        dest.writeString(mYear);
        dest.writeString(mState);
    }
    
    /**
     * Replaces the table from a server payload whose residencies array holds objects keyed
     * residencyId and residency; year and state are stored as null.
     */
    public static void pushResidenciesToDB(JSONObject json, DirectoryDAO dbAdapter) {
    	try {
    	    EPOCLogger.d("residencies = " + json.toString());

	    	JSONArray residencyList = json.getJSONArray("residencies");
	    	// An empty array leaves the existing rows untouched, because the delete only runs when
	    	// there is something to insert.
	    	if (residencyList.length() > 0) {
	    	    
	    	    dbAdapter.deleteResidencies();
	    	    
	    		for (int i = 0; i < residencyList.length(); i++) {
	    		    // optJSONObject gives null for entries that are not objects, so those entries
	    		    // are skipped instead of aborting the loop.
	    		    JSONObject residencyJSON = residencyList.optJSONObject(i);
	    		    
	    			if (residencyJSON != null) {
	    				// getString throws when a key is missing, which ends the loop through the
	    				// outer catch; rows inserted before that point remain, and the earlier
	    				// delete is not undone.
	    				DBResidency residency = new DBResidency(residencyJSON.getString("residencyId"),
	    				        								residencyJSON.getString("residency"), null, null);
	    				dbAdapter.insertData(residency);                		    		    
	    			}
	    		}
	    	}
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
    }

    /**
     * Returns an empty list, never null, when the database is closed, the cursor is null or
     * nothing matches; the finally block closes the cursor even if a row fails to convert.
     */
    public static ArrayList<DBResidency> getResidencies(String whereClause) {
        ArrayList<DBResidency> residencies = new ArrayList<DBResidency>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            // get residencies
            Cursor residencyCursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("RESIDENCY",
                                                                                         whereClause,
                                                                                         "RESIDENCY_NAME");
            if (residencyCursor != null) {
                try {
                    if (residencyCursor.moveToFirst()) {
                        do {        
                            DBResidency residency = new DBResidency(residencyCursor);            
                            if (residency != null) {
                                residencies.add(residency);
                            }
                        } while (residencyCursor.moveToNext());
                    }
                } finally {
                    residencyCursor.close();
                }
            }
        }

        return residencies;
    }

    /**
     * Only the first matching row is used; null is returned when nothing matches or the database
     * is not open.
     */
    public static DBResidency getResidency(String whereClause) {
        DBResidency residency = null;

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("RESIDENCY",
                                                                                      whereClause, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // process result
                        residency = new DBResidency(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return residency;
    }
    
    /**
     * Each element is a positional array [id, name, year, state], e.g. ["12","Mercy","2015","OH"].
     * Rows are inserted without clearing the table first, and getContentData drops the year. An
     * element with fewer than four values throws and stops the remaining inserts.
     */
    public static void pushResidenciesToDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            JSONArray residencies = new JSONArray(dbStoreList.getJson());
            if (residencies.length() > 0) {
                for (int i = 0; i < residencies.length(); i++) {
                    DBResidency residency = new DBResidency(residencies.getJSONArray(i).getString(0),
                                                            residencies.getJSONArray(i).getString(1),
                                                            residencies.getJSONArray(i).getString(2),
                                                            residencies.getJSONArray(i).getString(3));
                    dbAdapter.insertData(residency);
                }                
            }          
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * Only position 0, the id, is used, and it is bound as a query argument rather than joined
     * into the SQL; a malformed element stops the loop, and deletions already made stay in place.
     */
    public static void removeResidenciesFromDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            JSONArray residencies = new JSONArray(dbStoreList.getJson());
            if (residencies.length() > 0) {
                for (int i = 0; i < residencies.length(); i++) {
                    dbAdapter.getSqlLiteDatabase().delete("RESIDENCY",
                                                          "RESIDENCY_ID=?", 
                                                          new String[] { residencies.getJSONArray(i).getString(0) });
                }
            }                
        } catch (Exception e) {
            e.printStackTrace();
        }                  
    }

    @Override
    public String getDisplayName() {
        // Same value as getName.
        return mName;
    }
}
