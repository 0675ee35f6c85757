/*
 * Represents insurance entries in the INSURANCE table: an integer id, a display name and a display
 * order. Objects are built from a cursor row, a JSON object, a parcel or plain values, and turned
 * back into ContentValues, JSON or a parcel. Each pair of conversions uses matching keys or field
 * order. Static helpers read every row through the Epoc singleton's DirectoryDAO, and add or
 * delete rows from the positional JSON in a DbStoreList.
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
import org.json.JSONException;
import org.json.JSONObject;

public class DBInsurances implements DbBaseData, Parcelable, Named {
    private int mInsuranceId;
    private String mInsuranceName;
    private int mDisplayOrder;

    public DBInsurances(int insuranceId, String insuranceName, int displayOrder){
        this.mInsuranceId =insuranceId;
        // The name is trimmed, so " Plan A " is stored as "Plan A". A null name throws
        // NullPointerException here.
        this.mInsuranceName = insuranceName.trim();
        this.mDisplayOrder=displayOrder;
    }

    /**
     * Reads the cursor's current row by column name. Unlike the other constructors, this path does
     * not trim the name.
     */
    public DBInsurances(Cursor c) {

        this.mInsuranceName = c.getString(c.getColumnIndex("DISPLAY_NAME"));
        this.mInsuranceId = c.getInt(c.getColumnIndex("INSURANCE_ID"));
        this.mDisplayOrder = c.getInt(c.getColumnIndex("DISPLAY_ORDER"));
    }

    /**
     * The keys match those the JSONObject constructor reads, so new
     * DBInsurances(x.getJsonObject()) rebuilds x. If a put fails, the error is printed and the
     * object is returned with the keys added so far.
     */
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("insuranceName", getInsuranceName());
            object.put("insuranceId",getInsuranceId());
            object.put("displayOrder",getDisplayOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The read order (name, id, display order) must match writeToParcel exactly.
     */
    private DBInsurances(Parcel in) {
        this.mInsuranceName = in.readString();
        this.mInsuranceId = in.readInt();
        this.mDisplayOrder = in.readInt();
    }

    /**
     * On a missing key the JSONException is caught, and fields not yet set keep their defaults:
     * null name, id 0, order 0. The name is read first, so a missing insuranceName leaves all
     * three at their defaults.
     */
    public DBInsurances(JSONObject c) {
        try {
            this.mInsuranceName = c.getString("insuranceName").trim();
            this.mInsuranceId = c.getInt("insuranceId");
            this.mDisplayOrder = c.getInt("displayOrder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("DISPLAY_NAME", mInsuranceName);
        cv.put("INSURANCE_ID", mInsuranceId);
        cv.put("DISPLAY_ORDER", mDisplayOrder);
        return cv;
    }

    public String getTableName() {
        return "INSURANCE";
    }

    public int getInsuranceId() {
        return mInsuranceId;
    }

    public String getInsuranceName() {
        return mInsuranceName;
    }
    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    /**
     * Reads every row with no filter, ordered by DISPLAY_NAME. Returns an empty list when the
     * database is not open or no cursor is returned. The cursor is closed in finally.
     */
    public static ArrayList<DBInsurances> getInsurances() {
        ArrayList<DBInsurances> insuranceList = new ArrayList<DBInsurances>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "INSURANCE", null, "DISPLAY_NAME");

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            DBInsurances insurance = new DBInsurances(cursor);

                            if (insuranceList != null) {
                                insuranceList.add(insurance);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return insuranceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInsuranceName);
        dest.writeInt(mInsuranceId);
        dest.writeInt(mDisplayOrder);
    }

    public static final Parcelable.Creator<DBInsurances> CREATOR = new Parcelable.Creator<DBInsurances>() {
        @Override
        public DBInsurances createFromParcel(Parcel in) {
            return new DBInsurances(in);
        }

        @Override
        public DBInsurances[] newArray(int size) {
            return new DBInsurances[size];
        }
    };

    /**
     * Each inner array is [id, name, order]. For example, [[12," Plan A ",3]] inserts id 12 with
     * name "Plan A" and order 3, trimmed by the constructor. A malformed element throws and stops
     * the loop, and earlier inserts stay.
     */
    public static void pushInsurancesToDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DBInsurances insurances = new DBInsurances(
                            array.getJSONArray(i).getInt(0),
                            array.getJSONArray(i).getString(1),
                            array.getJSONArray(i).getInt(2));
                    dao.insertData(insurances);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeInsurancesFromDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Android's JSONArray.getString turns a numeric id such as 12 into "12" for
                    // the bound argument.
                    dao.getSqlLiteDatabase().delete("INSURANCE",
                            "INSURANCE_ID=?", new String[] {array.getJSONArray(i).getString(0)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // For example, id 12 and name Plan A give "12:Plan A".
        return this.mInsuranceId + ":" + this.mInsuranceName;
    }

    @Override
    public String getDisplayName() {
        return mInsuranceName;
    }

}
