package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

/**
 * base obj
 */
public interface DbBaseData {
	/**
	 * get data in content values obj to be used with sql lite
	 */
	public ContentValues getContentData();

	/**
	 * get table name
	 */
	public String getTableName();
}
