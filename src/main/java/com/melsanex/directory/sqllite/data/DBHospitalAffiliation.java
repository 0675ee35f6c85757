/*
 * Maps hospital affiliation rows between the HOSPITAL_AFFILIATION table, Android parcels and JSON
 * input. Each instance carries an id, a name and a state, and the Cursor constructor and
 * getContentData use the same three column names, so a stored row reads back as it was inserted.
 * Static helpers fill the table from a JSON object or from the positional JSON held by a
 * DbStoreList, delete rows by id, and read rows back through the DirectoryDAO held by the Epoc
 * singleton. When the database is not open, the read helpers return an empty list or null instead
 * of querying.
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
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHospitalAffiliation implements DbBaseData, Parcelable, Named {
    private String mHid;
    private String mName;
    private String mState;

    public DBHospitalAffiliation(String hid, String name, String state){
        this.mHid = hid;
        this.mName = name;
        this.mState = state;
    }

    /**
     * Reads the row the cursor currently points at without moving it, so the caller must position
     * the cursor first. Columns are looked up by name, so their order in the query does not
     * matter.
     */
    public DBHospitalAffiliation(Cursor c) {
        this.mHid = c.getString(c.getColumnIndex("HOSPITAL_AFFILIATION_ID"));
        this.mName = c.getString(c.getColumnIndex("HOSPITAL_NAME"));
        this.mState = c.getString(c.getColumnIndex("STATE"));
    }

    /**
     * These keys must stay the same as those read by the Cursor constructor for a row to
     * round-trip through the table.
     */
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("HOSPITAL_AFFILIATION_ID", mHid);
        cv.put("HOSPITAL_NAME", mName);
        cv.put("STATE", mState);
        return cv;
    }

    public String getTableName() {
        return "HOSPITAL_AFFILIATION";
    }

    public String getHid() {
        return mHid;
    }

    public String getName() {
        return mName;
    }

    public String getState() {
        return mState;
    }

    @Override
    public String toString() {
        // Only the name is returned, so list widgets and the insert log in
        // pushHAsToDB(DbStoreList, ...) show the hospital name alone.
        return mName;
    }

    /**
     * Fields must be read in the order writeToParcel writes them (id, name, state), or the values
     * land in the wrong fields.
     */
    private DBHospitalAffiliation(Parcel in) {
        mHid = in.readString();
        mName = in.readString();
        mState = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHid);
        dest.writeString(mName);
        dest.writeString(mState);
    }

    public static final Parcelable.Creator<DBHospitalAffiliation> CREATOR = new Parcelable.Creator<DBHospitalAffiliation>() {
        @Override
        public DBHospitalAffiliation createFromParcel(Parcel in) {
            return new DBHospitalAffiliation(in);
        }

        @Override
        public DBHospitalAffiliation[] newArray(int size) {
            return new DBHospitalAffiliation[size];
        }
    };

    /**
     * Expects an array "hospitalaffiliations" of objects with hospitalAffiliationId and
     * hospitalAffiliation keys, and inserts each one with a null state. Existing rows are not
     * cleared first. Elements that are not objects are skipped by optJSONObject. A missing key
     * throws, and the catch then ends the loop, so rows inserted before that point stay.
     */
    public static void pushHAsToDB(org.json.JSONObject json, DirectoryDAO dao) {
        try {
            JSONArray HAList = json.getJSONArray("hospitalaffiliations");
            if (HAList.length() > 0) {
                for (int i = 0; i < HAList.length(); i++) {
                    JSONObject HAJSON = HAList.optJSONObject(i);

                    if (HAJSON != null) {
                        DBHospitalAffiliation country = new DBHospitalAffiliation(
                                HAJSON.getString("hospitalAffiliationId"),
                                HAJSON.getString("hospitalAffiliation"),
                                null);
                        dao.insertData(country);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The condition is passed unchanged to getTableCursor as the filter, with HOSPITAL_NAME as the
     * ordering column. The result is an empty list when the database is not open, the cursor is
     * null or no row matches.
     */
    public static ArrayList<DBHospitalAffiliation> getHAs(String condition) {
        ArrayList<DBHospitalAffiliation> HAs = new ArrayList<DBHospitalAffiliation>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "HOSPITAL_AFFILIATION", condition, "HOSPITAL_NAME");

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            DBHospitalAffiliation HA = new DBHospitalAffiliation(cursor);

                            if (HA != null) {
                                HAs.add(HA);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
            }
        }

        return HAs;
    }

    /**
     * Returns the first matching row, or null when nothing matches, the cursor is null or the
     * database is not open. No ordering column is passed, so this call does not fix which row is
     * first when several match.
     */
    public static DBHospitalAffiliation getHA(String condition) {
        DBHospitalAffiliation HA = null;
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "HOSPITAL_AFFILIATION", condition, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        HA = new DBHospitalAffiliation(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }

        }
        return HA;
    }

    // Insert the text HAs list to DB
    public static void pushHAsToDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    DBHospitalAffiliation HA = new DBHospitalAffiliation(
                            array.getJSONArray(i).getString(0),
                            array.getJSONArray(i).getString(1),
                            array.getJSONArray(i).getString(2));
                    EPOCLogger.d("insert to HOSPITAL_AFFILIATION" + HA);
                    dao.insertData(HA);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // remove the list of text HAs from DB
    public static void removeHAsFromDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    EPOCLogger.d("delete from HOSPITAL_AFFILIATIONHOSPITAL_AFFILIATION_ID=" + array.getJSONArray(i).getString(0));
                    dao.getSqlLiteDatabase().delete("HOSPITAL_AFFILIATION",
                            "HOSPITAL_AFFILIATION_ID=?", new String[] {array.getJSONArray(i).getString(0)});
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getDisplayName() {
        // Same value as toString and getName, supplied for the Named interface.
        return mName;
    }

}
