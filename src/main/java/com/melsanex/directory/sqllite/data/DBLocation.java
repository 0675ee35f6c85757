/*
 * Holds a city and state pair for the CITY_STATE table, plus a zip code that is carried only by
 * parcels and setters. getLocations reads rows through the Epoc singleton's DirectoryDAO, using a
 * filter and an ordering given by the caller.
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

public class DBLocation implements DbBaseData, Parcelable {
    /**
     * The fields start as null, so the no-argument constructor gives an empty location for the
     * setters to fill.
     */
    private String mCity = null;
    private String mState = null;
    private String mZip = null;

    public DBLocation(String state, String city) {
        this.mState = state;
        this.mCity = city;
    }

    public DBLocation() {

    }

    /**
     * Reads zip, state and city, the same order writeToParcel writes them.
     */
    public DBLocation(Parcel in) {
        mZip = in.readString();
        mState = in.readString();
        mCity = in.readString();
    }

    /**
     * Only STATE and CITY are read, so zip stays null for locations loaded from the table.
     */
    public DBLocation(Cursor c) {
        this.mState = c.getString(c.getColumnIndex("STATE"));
        this.mCity = c.getString(c.getColumnIndex("CITY"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mZip);
        dest.writeString(mState);
        dest.writeString(mCity);
    }

    public static final Parcelable.Creator<DBLocation> CREATOR = new Parcelable.Creator<DBLocation>() {

        @Override
        public DBLocation createFromParcel(Parcel source) {
            return new DBLocation(source);
        }

        @Override
        public DBLocation[] newArray(int size) {
            return new DBLocation[size];
        }
    };

    @Override
    public ContentValues getContentData() {
        ContentValues values = new ContentValues();
        values.put("STATE", mState);
        values.put("CITY", mCity);
        return values;
    }

    @Override
    public String getTableName() {
        return "CITY_STATE";
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String mZip) {
        this.mZip = mZip;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    @Override
    public String toString() {
        // For example, city Springfield and state IL give "city:Springfield:state:IL".
        return "city:" + this.mCity + ":state:" + this.mState;
    }

    /**
     * Both condition and orderby go unchanged to getTableCursor. Returns an empty list when the
     * database is not open, the cursor is null or no row matches. The cursor is closed in finally.
     */
    public static List<DBLocation> getLocations(String condition, String orderby) {
        List<DBLocation> list = new ArrayList<DBLocation>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "CITY_STATE", condition, orderby);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            DBLocation location = new DBLocation(cursor);

                            if (location != null) {
                                list.add(location);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }
        }
        return list;
    }
}
