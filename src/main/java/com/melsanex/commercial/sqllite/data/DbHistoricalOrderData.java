/*
 * Carries one HistoricalOrder row, an order id and its creation date string, between a cursor and
 * ContentValues. getContentData writes under the same column names the Cursor constructor reads.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbHistoricalOrderData implements DbBaseData {

	private long historicalOrderId;
	private String createDate;

	/**
	 * Neither value is checked, and the date is kept as the caller's string without parsing.
	 */
	public DbHistoricalOrderData(long historicalOrderId, String createDate) {
		this.historicalOrderId = historicalOrderId;
		this.createDate = createDate;
	}

	public DbHistoricalOrderData(Cursor c) {

		int index = c.getColumnIndex("historicalOrderId");
		this.historicalOrderId = c.getLong(index);
		// The date lives in column create_dt, not createDate, and getContentData writes under that
		// same name.
		index = c.getColumnIndex("create_dt");
		this.createDate = c.getString(index);
	}

	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("historicalOrderId", historicalOrderId);
		cv.put("create_dt", createDate);
		return cv;
	}

	public long getHistoricalOrderId() {
		return historicalOrderId;
	}

	public void setHistoricalOrderId(long historicalOrderId) {
		this.historicalOrderId = historicalOrderId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTableName() {
		return "HistoricalOrder";
	}

	@Override
	public String toString() {

		return "historicalOrderId: " + this.historicalOrderId + ", " + "createDate: " + this.createDate;

	}
}
