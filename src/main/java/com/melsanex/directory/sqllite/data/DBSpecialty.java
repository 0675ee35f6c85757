/*
 * Maps a specialty, made of an id and a name, between a SPECIALTY table row, a Parcel, a server
 * JSON object and a positional JSON array from a DbStoreList. The push methods build instances and
 * pass them to DirectoryDAO.insertData, which stores getContentData in getTableName. The remove
 * method deletes rows by id. The get methods read rows back through the Epoc DAO only when its
 * database is open, and they close each cursor before returning. toString and getDisplayName both
 * give the name.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBSpecialty implements DbBaseData, Parcelable, Named {

	// instance variables
	private String mSid;
	private String mName;

	// constructor

	/**
	 * Creates a Specialty given the input parameters.
	 */
	public DBSpecialty(String id, String name) {
		mSid = id;
		mName = name;
	}
	
    public DBSpecialty(Cursor c) {
        // Both SPECIALTY_ID and SPECIALTY_NAME must be in the cursor's columns, since the index
        // lookup gives no usable position for a column the query left out.
        int columnIndex = c.getColumnIndex("SPECIALTY_ID");
        mSid = c.getString(columnIndex);
        
        columnIndex = c.getColumnIndex("SPECIALTY_NAME");
        mName = c.getString(columnIndex);
    }
    
    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        // Keys must match the column names the cursor constructor reads back, so id and name
        // survive a database round trip.
        cv.put("SPECIALTY_ID", mSid);
        cv.put("SPECIALTY_NAME", mName);

        return cv;
    }
    
    @Override
    public String getTableName() {
        return "SPECIALTY";
    }    
    
	/**
	 * Returns specialty's id.
	 */
	public String getSpecialtyId() {
		return mSid;
	}

	/**
	 * Returns's specialty's name.
	 */
	public String getSpecialty() {
		return mName;
	}

	/**
	 * Returns specialty's string.
	 */
	@Override
	public String toString() {
		// Returns only the name, e.g. Cardiology, not the id; a null name returns null.
		return mName;
	}

	// Parcelable
    public static final Parcelable.Creator<DBSpecialty> CREATOR = new Parcelable.Creator<DBSpecialty>() {
        @Override
        public DBSpecialty createFromParcel(Parcel in) {
            return new DBSpecialty(in);
        }

        @Override
        public DBSpecialty[] newArray(int size) {
            return new DBSpecialty[size];
        }
    };

    /**
     * Private Constructor used when unparcelling.
     */
    private DBSpecialty(Parcel in) {
        // Reads must follow the writeToParcel order: id, then name.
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

    /**
     * Replaces the table from a server payload whose specialties array holds objects keyed
     * specialtyId and specialty.
     */
    public static void pushSpecialtiesToDB(JSONObject json, DirectoryDAO dbAdapter) {
        try {
            JSONArray specialtyList = json.getJSONArray("specialties");
            // An empty array keeps the existing rows, because the delete only runs when there are
            // entries to insert.
            if (specialtyList.length() > 0) {
                
                dbAdapter.deleteSpecialties();
                
                for (int i = 0; i < specialtyList.length(); i++) {
                    // Entries that are not objects come back as null and are skipped.
                    JSONObject specialtyJSON = specialtyList.optJSONObject(i);
                    
                    if (specialtyJSON != null) {
                        // A missing key throws and, through the catch, ends the loop; by then the
                        // delete is done and only the earlier entries have been inserted.
                        DBSpecialty specialty = new DBSpecialty(specialtyJSON.getString("specialtyId"),
                                                                  specialtyJSON.getString("specialty"));
                        dbAdapter.insertData(specialty);                                              
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }

    /**
     * Reads every row, since no where clause is passed, and returns an empty list rather than null
     * when the database is closed or the table has no rows.
     */
    public static ArrayList<DBSpecialty> getSpecialties() {
        ArrayList<DBSpecialty> specialties = new ArrayList<DBSpecialty>();
        
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            // get specialties
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("SPECIALTY",
                                                                                 null,
                                                                                 "SPECIALTY_NAME", null, 
                                                                                 "SPECIALTY_NAME");            
            if (cursor != null) {              
                try {
                    if (cursor.moveToFirst()) {

                        // process result
                        do {
                            DBSpecialty specialty = new DBSpecialty(cursor);
                            if (specialty != null) {
                                specialties.add(specialty);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        
        return specialties;
    }
    
    /**
     * Uses the same loop as the no-argument version, filtered by whereClause and called with three
     * arguments; the result is a non-null list, empty when the database is closed or nothing
     * matches.
     */
    public static List<DBSpecialty> getSpecialties(final String whereClause) {
        List<DBSpecialty> specialties = new ArrayList<DBSpecialty>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            // get specialties
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("SPECIALTY",
                                                                                 whereClause,
                                                                                 "SPECIALTY_NAME");            
            if (cursor != null) {              
                try {
                    if (cursor.moveToFirst()) {                  

                        // process result
                        do {
                            DBSpecialty specialty = new DBSpecialty(cursor);
                            if (specialty != null) {
                                specialties.add(specialty);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when a row fails to convert.
                    cursor.close();
                }
            }
        }

        return specialties;
    }  
    
    /**
     * Only the first matching row is used; null is returned when there is none or the database is
     * closed.
     */
    public static DBSpecialty getSpecialty(String whereClause) {
        DBSpecialty specialty = null;

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("SPECIALTY",
                                                                                      whereClause, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // process result
                        specialty = new DBSpecialty(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return specialty;
    }
    
    /**
     * Each element is a positional array [id, name], e.g. ["4","Cardiology"]. Rows are added
     * without clearing the table, and an element with fewer than two values throws and stops the
     * rest.
     */
    public static void pushSpecialtyToDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            JSONArray specialities = new JSONArray(dbStoreList.getJson());
            if (specialities.length() > 0) {
                for (int i = 0; i < specialities.length(); i++) {
                    DBSpecialty specility = new DBSpecialty(specialities.getJSONArray(i).getString(0),
                                                            specialities.getJSONArray(i).getString(1));                                                
                    dbAdapter.insertData(specility);
                }                
            }          
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * Position 0 of each element is the id, bound as a query argument; a malformed element ends
     * the loop, and deletions already made are kept.
     */
    public static void removeSpecialityFromDB(DbStoreList dbStoreList, DirectoryDAO dbAdapter) {
        try {
            JSONArray specialities = new JSONArray(dbStoreList.getJson());
            if (specialities.length() > 0) {
                for (int i = 0; i < specialities.length(); i++) {
                    dbAdapter.getSqlLiteDatabase().delete("SPECIALTY",
                                                          "SPECIALTY_ID=?", 
                                                          new String[] { specialities.getJSONArray(i).getString(0) });
                }
            }                
        } catch (Exception e) {
            e.printStackTrace();
        }                  
    }
    
    @Override
    public String getDisplayName() {
        // Same value as getSpecialty and toString.
        return mName;
    }
}
