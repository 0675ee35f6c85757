/*
 * Holds one key/value row for settings_table and maps it to ContentValues under the columns "key"
 * and "value", while getTableName tells the writer which table to use.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

/**
 * A row of settings_table: one value per key.
 */
public class DbSettingsData implements DbBaseData {

	private String key;
	private String value;

	public DbSettingsData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Only the value can change after construction, so a stored row keeps its key.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		return cv;
	}

	@Override
	public String getTableName() {
		return "settings_table";
	}
}
