/*
 * Holds one row of the CITY_STATE table, a state and city pair, and converts it between a cursor,
 * ContentValues and an Android Parcel. The parcel also carries a zip, which the cursor and
 * ContentValues paths leave out. Static helpers read a filtered, ordered list of rows and apply a
 * store list's JSON to the table, inserting one row per pair or deleting rows by city. Errors in
 * the JSON helpers are printed and swallowed, so callers get no signal of failure.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.directory.sqllite.DirectoryDAO;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * <p>
 * Class for accessing the City State directory table
 */
public class DBCityState implements DbBaseData, Parcelable
{
	/**
	 * Android rebuilds instances through DBCityState(Parcel), which must read in the order
	 * writeToParcel writes.
	 */
	public static final Parcelable.Creator<DBCityState> CREATOR = new Parcelable.Creator<DBCityState>()
    {
        public DBCityState createFromParcel(Parcel in)
        {
            return new DBCityState(in);
        }

        public DBCityState[] newArray(int size)
        {
            return new DBCityState[size];
        }
    };

    /**
     * Only the parcel path sets and writes this; an object read from the cursor keeps it null.
     */
    private String mZip;
    private String mState;
    private String mCity;

    /**
     * Default constructor.
     */
    public DBCityState()
    {
    	
    }

    public DBCityState(String state, String city)
    {
    	this.mState = state;
    	this.mCity = city;
    }
    
    /**
     * Reads zip, state, city in writeToParcel's order; all three are strings, so a mismatch would
     * swap values without any error.
     */
    public DBCityState(Parcel in)
    {
        setZip(in.readString());
        setState(in.readString());
        setCity(in.readString());
    }

    /**
     * Reads the cursor's current row, so the caller positions it first.
     */
    public DBCityState(Cursor c)
    {
        setState(c.getString(c.getColumnIndex("STATE")));
        setCity(c.getString(c.getColumnIndex("CITY")));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
    	dest.writeString(mZip);
        dest.writeString(mState);
        dest.writeString(mCity);
    }

    public ContentValues getContentData()
    {
    	ContentValues values = new ContentValues();
    	values.put("STATE", mState);
    	values.put("CITY", mCity);
    	return values;
    }

    public String getTableName()
    {
        return "CITY_STATE";
    }

    /**
     * @return the zip
     */
    public String getZip()
    {
        return mZip;
    }

    /**
     * @param zip the zip to set
     */
    public void setZip(String zip)
    {
        this.mZip = zip;
    }

    /**
     * @return the state
     */
    public String getState()
    {
        return mState;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state)
    {
        this.mState = state;
    }

    /**
     * @return the city
     */
    public String getCity()
    {
        return mCity;
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city)
    {
        this.mCity = city;
    }

    @Override
    public String toString()
    {
        return "city:" + this.mCity + ":state:" + this.mState;
    }

    /**
     * Passes selection and orderBy straight to getTableCursor; returns an empty list when the
     * database is not open or no cursor comes back, and closes the cursor in finally.
     */
    public static List<DBCityState> getLocations (String selection, String orderBy)
    {
  	 List<DBCityState> locations = new ArrayList<DBCityState>();
  	 if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
      Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("CITY_STATE", selection , orderBy);
      if (cursor != null) {
      	try {
		      if (cursor.moveToFirst())
		      {
		          do
		          {
		         	 DBCityState location = new DBCityState(cursor);
		         	 if (location != null) {
		         		 locations.add(location);
		         	 }
	  
		          }
		          while (cursor.moveToNext());
		      }
      	}finally {
      		 if (cursor != null)
               {
                   cursor.close();
               }
        }   	
        }
     }
       return locations;
    }
    /**
     * @param dbStoreList list whose JSON is an array of [state, city] arrays to insert
     * @param dao the directory DAO to insert into
     */
    public static void pushLocationsToDB (DbStoreList dbStoreList, DirectoryDAO dao)
    {
    	try {
    		JSONArray array = new JSONArray(dbStoreList.getJson());
    		if (array.length() > 0) {
    			for (int i = 0; i < array.length(); i++) {
    				// Element 0 of each inner array becomes the state and element 1 the city, so
    				// [["TX","Austin"]] inserts one row with STATE TX and CITY Austin.
    				DBCityState location = new DBCityState(array.getJSONArray(i).getString(0), array.getJSONArray(i).getString(1));
    				EPOCLogger.d("insert to CITY_STATE" + location);
    				dao.insertData(location);
    			}
    		}
    	} catch (Exception e) {
    		// A malformed element ends the loop there, so later pairs are skipped while earlier
    		// ones were already passed to insertData.
    		e.printStackTrace();
    	} 
    }
    
    /**
     * @param dbStoreList list whose JSON is an array of arrays; the first element of each is the city to delete
     * @param dao the directory DAO to delete from
     */
    public static void removeLocationsFromDB (DbStoreList dbStoreList, DirectoryDAO dao)
    {
    	try {
    		JSONArray array = new JSONArray(dbStoreList.getJson());
    		if (array.length() > 0) {
    			for (int i = 0; i < array.length(); i++) {
    				EPOCLogger.d("delete from CITY_STATE" + "CITY=" + array.getJSONArray(i).getString(0));
    				// Deletes by city alone with a bound parameter, so [["Springfield"]] removes
    				// every Springfield row whatever its state.
    				dao.getSqlLiteDatabase().delete("CITY_STATE", "CITY=?", new String[] { array.getJSONArray(i).getString(0) });
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    }
}
