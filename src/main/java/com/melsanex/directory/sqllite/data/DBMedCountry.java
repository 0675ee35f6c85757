/*
 * Holds medical school country entries for the MED_SCHOOL_COUNTRY table: an id, a name and a
 * display order. Rows come from a JSON object, which clears and refills the table, or from
 * positional arrays in a DbStoreList, which add or delete single rows. getMedCountries builds the
 * display list: it starts with a fixed entry and moves the row whose id is "10" up next to it.
 * Parcels carry all three fields, but the database path writes only the id and the name.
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

public class DBMedCountry implements DbBaseData, Parcelable, Named {
    private String mCid;
    private String mName;
    private String mDisplayOrder;

    public DBMedCountry(String cid, String name, String displayOrder){
        this.mCid = cid;
        this.mName = name;
        this.mDisplayOrder = displayOrder;
    }

    /**
     * Reads the current row by column name. DISPLAY_ORDER is read as a string.
     */
    public DBMedCountry(Cursor c) {
        int index = c.getColumnIndex("MED_SCHOOL_COUNTRY_ID");
        this.mCid = c.getString(index);

        index = c.getColumnIndex("COUNTRY_NAME");
        this.mName = c.getString(index);

        index = c.getColumnIndex("DISPLAY_ORDER");
        this.mDisplayOrder = c.getString(index);
    }

    /**
     * Only the id and the name are put here, so the display order given to a constructor is not
     * part of the inserted values.
     */
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("MED_SCHOOL_COUNTRY_ID", mCid);
        cv.put("COUNTRY_NAME", mName);
        return cv;
    }

    public String getTableName() {
        return "MED_SCHOOL_COUNTRY";
    }

    public String getCid() {
        return mCid;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayOrder() {
        return mDisplayOrder;
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * Reads cid, name and display order, the same order writeToParcel writes them.
     */
    private DBMedCountry(Parcel in) {
        mCid = in.readString();
        mName = in.readString();
        mDisplayOrder = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCid);
        dest.writeString(mName);
        dest.writeString(mDisplayOrder);
    }

    public static final Parcelable.Creator<DBMedCountry> CREATOR = new Parcelable.Creator<DBMedCountry>() {
        @Override
        public DBMedCountry createFromParcel(Parcel in) {
            return new DBMedCountry(in);
        }

        @Override
        public DBMedCountry[] newArray(int size) {
            return new DBMedCountry[size];
        }
    };

    /**
     * Clears the table through deleteMedCountries only when "medschoolcountries" is non-empty.
     * Each object supplies countryId and country, and the display order is null. Elements that are
     * not objects are skipped. A missing key ends the loop, keeping the rows inserted so far.
     */
    public static void pushMedCountriesToDB(org.json.JSONObject json, DirectoryDAO dao) {
        try {
            JSONArray countryList = json.getJSONArray("medschoolcountries");
            if (countryList.length() > 0) {
                dao.deleteMedCountries();
                for (int i = 0; i < countryList.length(); i++) {
                    JSONObject countryJSON = countryList.optJSONObject(i);

                    if (countryJSON != null) {
                        DBMedCountry country = new DBMedCountry(
                                countryJSON.getString("countryId"),
                                countryJSON.getString("country"),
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
     * The fixed entry with id "010" and display order "1" is added before the database check. It
     * is therefore always first, and it is returned alone when the database is not open. Table
     * rows follow in COUNTRY_NAME order.
     */
    public static ArrayList<DBMedCountry> getMedCountries() {
        ArrayList<DBMedCountry> countries = new ArrayList<DBMedCountry>();
        DBMedCountry dbCountry = new DBMedCountry("010", "United States of America", "1");
        countries.add(dbCountry);
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "MED_SCHOOL_COUNTRY", null, "COUNTRY_NAME");

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            DBMedCountry country = new DBMedCountry(cursor);

                            if (country != null) {
                                // A row with cid "10" goes to index 1, right after the fixed
                                // entry. For example, rows A(3), B(10), C(7) in name order give
                                // [fixed, A], then [fixed, B, A], then [fixed, B, A, C]. If
                                // several rows have cid "10", the last one read ends up at index
                                // 1.
                                if (country.getCid().equals("10")) {
                                    countries.add(1, country); // add on top of the table rows
                                } else {
                                    countries.add(country);
                                }
                            }

                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return countries;
    }

    //Insert the text med country list to DB
    public static void pushMedCountiresToDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    DBMedCountry country = new DBMedCountry(
                            array.getJSONArray(i).getString(0),
                            array.getJSONArray(i).getString(1),
                            array.getJSONArray(i).getString(2));
                    dao.insertData(country);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //remove the list of text med countries from DB
    public static void removeCountriesFromDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    dao.getSqlLiteDatabase().delete("MED_SCHOOL_COUNTRY",
                            "MED_SCHOOL_COUNTRY_ID=?", new String[] {array.getJSONArray(i).getString(0)});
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
