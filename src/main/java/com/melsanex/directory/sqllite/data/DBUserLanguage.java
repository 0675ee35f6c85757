package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

/**
 * Data Model of the Directory
 * User specific Group Language data
 */
public class DBUserLanguage implements DbBaseData {
    private int lid;
    private String name;
    private long uid;

    /**
     * To be used when data is written to the db
     * @param lid language id
     * @param languageName  language name
     * @param uid   UserID
     */
	public DBUserLanguage(int lid, String languageName, long uid){
		this.lid = lid;
		this.name = languageName;
		this.uid = uid;
	}

	/**
	 * To be used when db is read through
	 * @param bucketDBCur
	 */
	public DBUserLanguage(Cursor bucketDBCur){
		// The language id lives in the "iid" column, not "lid"; this read and getContentData must
		// use the same name.
		this.lid = bucketDBCur.getInt(bucketDBCur.getColumnIndex("iid"));
		this.name = bucketDBCur.getString(bucketDBCur.getColumnIndex("name"));
		this.uid = bucketDBCur.getLong(bucketDBCur.getColumnIndex("uid"));
	}
	
	@Override
	public ContentValues getContentData() {
		final ContentValues bucketCV = new ContentValues();
		// Written under "iid" to match the cursor constructor's read.
		bucketCV.put("iid", lid);
		bucketCV.put("name", name);
		bucketCV.put("uid", uid);

		return bucketCV;
	}

	@Override
	public String getTableName() {
		// The table name is used exactly as spelled; changing it sends reads and writes to a
		// different table.
		return "user_languague";
	}

	public int getLid() {
		return lid;
	}

	public String getName() {
		return name;
	}

	public long getUid() {
		return uid;
	}
	
	
}
