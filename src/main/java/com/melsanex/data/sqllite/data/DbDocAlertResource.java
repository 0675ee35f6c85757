/*
 * Pairs a resource name and URI with the id of the alert it belongs to, plus optional raw bytes,
 * mapping them to the res_name, da_id, uri and data columns of docalerts_resources_table.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

public class DbDocAlertResource implements DbBaseData {
	private String resName;
	private String docalertId;
	private String resourceUri;
	private byte[] data;

	public DbDocAlertResource(String docalertId, String resName, String resourceUri) {
		this.docalertId = docalertId;
		this.resourceUri = resourceUri;
		this.resName = resName;
	}

	public DbDocAlertResource(Cursor c) {
		int index = c.getColumnIndex("res_name");
		resName = c.getString(index);

		index = c.getColumnIndex("da_id");
		docalertId = c.getString(index);

		index = c.getColumnIndex("uri");
		resourceUri = c.getString(index);

		index = c.getColumnIndex("data");
		data = c.getBlob(index);
	}

	/**
	 * Drops the bytes from memory; isDataLoaded then reports false until setData supplies them
	 * again.
	 */
	public void clearData() {
		data = null;
	}

	public String getResourceName() {
		return resName;
	}

	public String getDocalertId() {
		return docalertId;
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isDataLoaded() {
		return data != null;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();

		cv.put("res_name", resName);
		cv.put("da_id", docalertId);
		cv.put("uri", resourceUri);
		// The blob is written only when loaded, so an update built from a cleared object leaves
		// the stored data column unchanged.
		if (data != null) {
			cv.put("data", data);
		}

		return cv;
	}

	public String getTableName() {
		return "docalerts_resources_table";
	}
}
