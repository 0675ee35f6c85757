package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

/**
 * Data Model of the Directory
 * User specific Group Insurance data
 */
public class DBUserInsurance implements DbBaseData {
	private int aid;
	private String name;
	private long uid;
	
	/**
	 * To be used when data is written to the db
	 * @param aid	insurance id
	 * @param name	insurance name
	 * @param uid	UserID
	 */
	public DBUserInsurance(int aid, String name, long uid){
		this.aid = aid;
		this.name = name;
		this.uid = uid;
	}
	
	/**
	 * To be used when db is read through
	 * @param bucketDBCur
	 */
	public DBUserInsurance(Cursor bucketDBCur){
		// The insurance id lives in the "rid" column, not "aid"; this read and getContentData must
		// use the same name.
		this.aid = bucketDBCur.getInt(bucketDBCur.getColumnIndex("rid"));
		this.name = bucketDBCur.getString(bucketDBCur.getColumnIndex("name"));
		this.uid = bucketDBCur.getLong(bucketDBCur.getColumnIndex("uid"));
	}
	
	@Override
	public ContentValues getContentData() {
		final ContentValues bucketCV = new ContentValues();
		// Written under "rid" so the cursor constructor finds it; renaming one side alone loses
		// the id on read.
		bucketCV.put("rid", aid);
		bucketCV.put("name", name);
		bucketCV.put("uid", uid);

		return bucketCV;
	}

	@Override
	public String getTableName() {
		return "user_insurance";
	}

	public int getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}

	public long getUid() {
		return uid;
	}

	
}
