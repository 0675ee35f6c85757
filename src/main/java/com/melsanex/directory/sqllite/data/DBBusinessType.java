/*
 * Holds one row of the BUSINESS_TYPE lookup table and converts it between a database cursor, a
 * ContentValues insert and an Android Parcel. The cursor and ContentValues paths use the same
 * three column names, and the parcel path writes and reads the same three fields in one fixed
 * order. The static getBusinessTypes query asks the directory DAO for a cursor, builds one object
 * per row and closes the cursor.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbBaseData;

import java.util.ArrayList;
import java.util.List;

public class DBBusinessType implements DbBaseData, Parcelable
{
    /**
     * Android calls this to rebuild instances from a Parcel, handing it to DBBusinessType(Parcel),
     * which must read in the order writeToParcel writes.
     */
    public static final Parcelable.Creator<DBBusinessType> CREATOR = new Parcelable.Creator<DBBusinessType>()
    {
        public DBBusinessType createFromParcel(Parcel in)
        {
            return new DBBusinessType(in);
        }

        public DBBusinessType[] newArray(int size)
        {
        	return new DBBusinessType[size];
        }
    };
    
    private int mBusinessTypeId;
    private String mBusinessType;
    private int mOccupationId;
    /**
     * Set only through setDisplayOrder; no constructor, the parcel or getContentData carries it,
     * so it reads 0 after either round trip.
     */
    private int mDisplayOrder;

    
    public DBBusinessType()
    {
    	
    }

    public DBBusinessType(int businessTypeId, String businessType, int occupationId)
    {
       setBusinessType(businessType);
       setBusinessTypeId(businessTypeId);
       setOccupationId(occupationId);
    }

    /**
     * Reads id, name, then occupation id; since two fields are ints, a different order would
     * assign wrong values without any error.
     */
    public DBBusinessType(Parcel in)
    {
       setBusinessTypeId(in.readInt());
       setBusinessType(in.readString());
       setOccupationId(in.readInt());
    }

    /**
     * Reads the row the cursor currently points to, so the caller must have moved it onto a row
     * first; the OCCUPATIOn_ID spelling matches the column in DirectoryDAO's schema.
     */
    public DBBusinessType(Cursor c)
    {
        setBusinessType(c.getString(c.getColumnIndex("BUSINESS_TYPE")));
        setBusinessTypeId(c.getInt(c.getColumnIndex("BUSINESS_TYPE_ID")));
        setOccupationId(c.getInt(c.getColumnIndex("OCCUPATIOn_ID")));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
    	// Same order as read in DBBusinessType(Parcel)
    	dest.writeInt(getBusinessTypeId());
    	dest.writeString(getBusinessType());
    	dest.writeInt(getOccupationId());
    }

    public ContentValues getContentData()
    {
    	ContentValues values = new ContentValues();
    	// Keys match the columns the cursor constructor reads, so a stored object reads back with
    	// the same three fields.
    	values.put("BUSINESS_TYPE", getBusinessType());
    	values.put("BUSINESS_TYPE_ID", getBusinessTypeId());
    	values.put("OCCUPATIOn_ID", getOccupationId());
        return values;
    }

    public String getTableName()
    {
        return "BUSINESS_TYPE";
    }

    @Override
    public String toString ()
    {
       return "businessTypeId :" + getBusinessTypeId() +  ":businessType :" +  getBusinessType() + "occupationId :" + getOccupationId();
    }
    
    /**
     * Returns an empty list when the directory database is not open or no cursor comes back.
     */
    public static List<DBBusinessType> getBusinessTypes (String selection, String orderBy)
    {
  	 List<DBBusinessType> businessTypes = new ArrayList<DBBusinessType>();
  	if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
      // Rows are limited to an OCCUPATIOn_ID of 1 and sorted by orderBy.
      Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor("BUSINESS_TYPE", "OCCUPATIOn_ID=1" , orderBy);
      if (cursor != null) {
      	try {
		      if (cursor.moveToFirst())
		      {
		          do
		          {
		         	 DBBusinessType bType = new DBBusinessType(cursor);
		         	 if (bType != null)
		         	 {
		         		businessTypes.add(bType);
		         	 }
	  
		          }
		          while (cursor.moveToNext());
		      }
      	}finally {
      		 // Closing in finally releases the cursor even when building a row throws.
      		 if (cursor != null)
               {
                   cursor.close();
               }
        }   	
        }
  	}
       return businessTypes;
    }

    public int getBusinessTypeId()
    {
        return mBusinessTypeId;
    }

    public void setBusinessTypeId(int businessTypeId)
    {
        this.mBusinessTypeId = businessTypeId;
    }

    public String getBusinessType()
    {
        return mBusinessType;
    }

    public void setBusinessType(String businessType)
    {
        this.mBusinessType = businessType;
    }

    public int getOccupationId()
    {
        return mOccupationId;
    }

    public void setOccupationId(int occupationId)
    {
        this.mOccupationId = occupationId;
    }

    public int getDisplayOrder() {
		return mDisplayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.mDisplayOrder = displayOrder;
	}
}
