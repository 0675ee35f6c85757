/*
 * Holds language entries for the LANGUAGE table, each made of an id and a display name. Rows come
 * in two ways: a JSON object whose "languages" array replaces the table contents, or positional
 * arrays in a DbStoreList that add or delete single rows. getLanguages reads the rows back through
 * the Epoc singleton's DirectoryDAO. Parcel support lets instances pass between Android
 * components.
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

/**
 * A simple data structure for language data
 */
public class DBLanguage implements DbBaseData, Parcelable, Named {
    private String mLid;
    private String mName;

    public DBLanguage(String lid, String languageName) {
        this.mLid = lid;
        this.mName = languageName;
    }

    /**
     * Reads the row the cursor currently points at, looked up by column name. The caller must
     * position the cursor first.
     */
    public DBLanguage(Cursor c) {
        this.mLid = c.getString(c.getColumnIndex("LANGUAGE_ID"));
        this.mName = c.getString(c.getColumnIndex("DISPLAY_NAME"));
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them.
     */
    private DBLanguage(Parcel in) {
        mLid = in.readString();
        mName = in.readString();
    }
    /**
     * Uses the same two column names as the Cursor constructor, so a stored language reads back
     * unchanged.
     */
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();
        cv.put("LANGUAGE_ID", mLid);
        cv.put("DISPLAY_NAME", mName);
        return cv;
    }

    public String getTableName() {
        return "LANGUAGE";
    }
    public String getLid() {
        return mLid;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns every row ordered by DISPLAY_NAME, or an empty list when the database is not open or
     * the cursor is null. The cursor is closed in finally.
     */
    public static ArrayList<DBLanguage> getLanguages() {
        ArrayList<DBLanguage> languages = new ArrayList<DBLanguage>();

        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            Cursor cursor = Epoc.getInstance().getDirectoryDAO().getTableCursor(
                    "LANGUAGE", null, "DISPLAY_NAME");

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            DBLanguage language = new DBLanguage(cursor);

                            if (language != null) {
                                languages.add(language);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return languages;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLid);
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<DBLanguage> CREATOR = new Parcelable.Creator<DBLanguage>() {
        @Override
        public DBLanguage createFromParcel(Parcel in) {
            return new DBLanguage(in);
        }

        @Override
        public DBLanguage[] newArray(int size) {
            return new DBLanguage[size];
        }
    };

    /**
     * Each inner array is [id, name]. For example, [["3","Name"]] inserts id 3 with that name.
     * Existing rows are kept. A malformed element throws and stops the loop after the earlier
     * inserts.
     */
    public static void pushLanguagesToDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DBLanguage language = new DBLanguage(
                            array.getJSONArray(i).getString(0),
                            array.getJSONArray(i).getString(1));
                    dao.insertData(language);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by element 0 of each inner array, bound to the ? placeholder.
     */
    public static void removeLanguagesFromDB(DbStoreList dbStoreList, DirectoryDAO dao) {
        try {
            JSONArray array = new JSONArray(dbStoreList.getJson());
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    dao.getSqlLiteDatabase().delete("LANGUAGE",
                            "LANGUAGE_ID=?", new String[] {array.getJSONArray(i).getString(0)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The table is cleared through deleteLanguages only when the array is non-empty, so an empty
     * "languages" array leaves stored rows as they are. Elements that are not objects are skipped.
     * A missing languageId or language key throws after the clear, and the catch ends the loop
     * with only the rows inserted so far.
     */
    public static void pushLanguagesToDB(JSONObject json, DirectoryDAO dao) {
        try {
            JSONArray languagesList = json.getJSONArray("languages");
            if (languagesList.length() > 0) {
                dao.deleteLanguages();
                for (int i = 0; i < languagesList.length(); i++) {
                    JSONObject languageJSON = languagesList.optJSONObject(i);

                    if (languageJSON != null) {
                        DBLanguage language = new DBLanguage(languageJSON
                                .getString("languageId"),
                                languageJSON.getString("language"));
                                dao.insertData(language);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // For example, id 3 and name Name give "3:Name".
        return this.mLid + ":" + this.mName;
    }

    @Override
    public String getDisplayName() {
        return mName;
    }
}
