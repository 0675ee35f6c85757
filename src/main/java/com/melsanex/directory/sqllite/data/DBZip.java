/*
 * Maps one row of the ZIP_CODE table, whose single column is also named ZIP_CODE, to a parcelable
 * object. Static helpers work on the directory database: they list rows, check whether a zip
 * exists, and insert or delete zips given as a JSON array of one-element arrays. Reads go through
 * the DAO held by Epoc and return nothing when its database is not open.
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
 * Class for accessing the Zip Code directory table
 */
public class DBZip implements DbBaseData, Parcelable
{
	public static final Parcelable.Creator<DBZip> CREATOR = new Parcelable.Creator<DBZip>()
    {
        public DBZip createFromParcel(Parcel in)
        {
            return new DBZip(in);
        }

        public DBZip[] newArray(int size)
        {
            return new DBZip[size];
        }
    };

    private String mZip;

    public DBZip(String zip)
    {
    	this.mZip = zip;
    }

    public DBZip(Parcel in)
    {
        setZip(in.readString());
    }

    /**
     * The cursor must already sit on a row that has a ZIP_CODE column.
     */
    public DBZip(Cursor c)
    {
        setZip(c.getString(c.getColumnIndex("ZIP_CODE")));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
    	dest.writeString(mZip);
    }

    public ContentValues getContentData()
    {
    	ContentValues values = new ContentValues();
    	values.put("ZIP_CODE", mZip);
    	return values;
    }

    public String getTableName()
    {
        return "ZIP_CODE";
    }

    public String getZip()
    {
        return mZip;
    }

    public void setZip(String zip)
    {
        this.mZip = zip;
    }

    @Override
    public String toString()
    {
        return "zip:" + this.mZip;
    }

    public static List<DBZip> getLocations (String selection, String orderBy)
    {
  	 List<DBZip> locations = new ArrayList<DBZip>();
  	 // When the database is closed, the result is an empty list, not null.
  	 if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
      Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("ZIP_CODE", selection , orderBy);
      if (cursor != null) {
      	// The cursor is closed in finally, even if building a row throws.
      	try {
		      if (cursor.moveToFirst())
		      {
		          do
		          {
		         	 locations.add(new DBZip(cursor));
		          }
		          while (cursor.moveToNext());
		      }
      	}finally {
      		cursor.close();
        }
        }
     }
       return locations;
    }

    /**
     * @return whether the zip is a row of the ZIP_CODE table
     */
    public static boolean isZipValid (String zip)
    {
    	if (!Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
    		return false;
    	}
    	// The zip is bound to the ? placeholder rather than joined into the SQL text.
    	Cursor cursor = Epoc.getInstance().getDirectoryDAO().getSqlLiteDatabase().query("ZIP_CODE",
    			new String[] { "ZIP_CODE" }, "ZIP_CODE=?", new String[] { zip }, null, null, null);
    	try {
    		// True when at least one row matches; the cursor is closed before the result is
    		// returned.
    		return cursor.moveToFirst();
    	} finally {
    		cursor.close();
    	}
    }

    /**
     * @param dbStoreList list whose JSON is an array of [zip] arrays to insert
     * @param dao the directory DAO to insert into
     */
    public static void pushZipToDB (DbStoreList dbStoreList, DirectoryDAO dao)
    {
    	try {
    		// For example [["12345"],["67890"]] inserts two rows, taking the first string of each
    		// inner array.
    		JSONArray array = new JSONArray(dbStoreList.getJson());
    		for (int i = 0; i < array.length(); i++) {
    			DBZip zip = new DBZip(array.getJSONArray(i).getString(0));
    			EPOCLogger.d("insert to ZIP_CODE" + zip);
    			dao.insertData(zip);
    		}
    	} catch (Exception e) {
    		// Any parse or insert error stops the loop; rows already inserted stay, and the caller
    		// gets no error.
    		e.printStackTrace();
    	}
    }

    /**
     * @param dbStoreList list whose JSON is an array of [zip] arrays to delete
     * @param dao the directory DAO to delete from
     */
    public static void removeZipFromDB (DbStoreList dbStoreList, DirectoryDAO dao)
    {
    	try {
    		JSONArray array = new JSONArray(dbStoreList.getJson());
    		for (int i = 0; i < array.length(); i++) {
    			// Deleting a zip that has no row removes nothing; a failure partway leaves the
    			// earlier deletions in place.
    			dao.getSqlLiteDatabase().delete("ZIP_CODE", "ZIP_CODE=?", new String[] { array.getJSONArray(i).getString(0) });
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
