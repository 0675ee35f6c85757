/*
 * Holds one row of the ContactManuResources table: a bundle id, a version and a JSON text. These
 * are loaded from the bundleId, version and json columns of a Cursor and written back under the
 * same keys by getContentData. The JSON is kept and stored as a plain string, with no parsing
 * here.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.EPAssert;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbContactManuResourceData implements DbBaseData {

	private long bundleId;
	private long version;
	private String json;

	public DbContactManuResourceData(long bundleId, long version, String json) {
		this.bundleId = bundleId;
		this.version = version;
		this.json = json;
	}

	public DbContactManuResourceData(Cursor cursor) {

		EPAssert.assertNotNull("Invalid cursor supplied", cursor);

		// If the cursor is null, both longs stay 0 and json stays null.
		if (null != cursor) {

			// This table names the column bundleId, while DbContactManuBundleData uses bundle_id,
			// so the two keys are not interchangeable.
			bundleId = cursor.getLong(cursor
					.getColumnIndex("bundleId"));
			version = cursor.getLong(cursor
					.getColumnIndex("version"));
			json = cursor.getString(cursor.getColumnIndex("json"));

		}

	}

	@Override
	public ContentValues getContentData() {

		ContentValues values = new ContentValues();

		EPAssert.assertNotNull("Unable to create a ContentValues object",
				values);

		if (null != values) {
			values.put("bundleId", bundleId);
			values.put("version", version);
			values.put("json", json);
		}

		return values;
	}

	public long getBundleId() {
		return bundleId;
	}

	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	@Override
	public String getTableName() {

		return "ContactManuResources";
	}

	public String toString() {
		return "bundleId: " + getBundleId() + ", " + "verion: " + getVersion()
				+ ", " + "json: " + getJson();
	}
}
