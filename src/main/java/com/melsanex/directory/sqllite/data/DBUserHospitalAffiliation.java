package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

/**
 * Data Model of the Directory
 * User specific Group Hospital affiliation data
 */
public class DBUserHospitalAffiliation implements DbBaseData {
	private int hid;
	private String name;
	private long uid;
	
	/**
	 * To be used when data is written to the db
	 * @param hid	hospital id
	 * @param name	hospital name
	 * @param uid	UserID
	 */
	public DBUserHospitalAffiliation(int hid, String name, long uid){
		this.hid = hid;
		this.name = name;
		this.uid = uid;
	}
	
	/**
	 * To be used when db is read through
	 * @param bucketDBCur
	 */
	public DBUserHospitalAffiliation(Cursor bucketDBCur){
		// Needs the cursor already on a row; columns are found by name, so they must match the
		// keys in getContentData.
		this.hid = bucketDBCur.getInt(bucketDBCur.getColumnIndex("hid"));
		this.name = bucketDBCur.getString(bucketDBCur.getColumnIndex("name"));
		this.uid = bucketDBCur.getLong(bucketDBCur.getColumnIndex("uid"));
	}
	
	@Override
	public ContentValues getContentData() {
		final ContentValues bucketCV = new ContentValues();
		// The keys hid, name and uid mirror those the cursor constructor reads, so a written row
		// reads back with the same values.
		bucketCV.put("hid", hid);
		bucketCV.put("name", name);
		bucketCV.put("uid", uid);

		return bucketCV;
	}

	@Override
	public String getTableName() {
		return "user_hospital_affiliation";
	}

	public int getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public long getUid() {
		return uid;
	}

	
}
