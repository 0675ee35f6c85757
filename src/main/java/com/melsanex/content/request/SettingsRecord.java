/*
 * Holds one key/value setting as a settings_table row; the value can change after construction,
 * while the key stays fixed.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class SettingsRecord implements TableRecord {
	private String key;
	private String value;

	public SettingsRecord(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues settings = new ContentValues();
		// Both columns are strings; a null value is put as a null column value.
		settings.put("key", this.key);
		settings.put("value", this.value);
		return settings;
	}
	
	@Override
	public String getTableName() {
		return "settings_table";
	}
}
