/*
 * Records one visited uri and an extra string as a history_table row, stamped when the record is
 * created.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class HistoryRecord implements TableRecord {
	private String uri;
	private String extra;
	private long timestamp;

	public HistoryRecord(String uri, String extra) {
		this.uri = uri;
		this.extra = extra;
		// Milliseconds since the epoch, taken at construction, so the row keeps the creation time
		// rather than the save time.
		this.timestamp = System.currentTimeMillis();
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues dbHistory = new ContentValues();
		dbHistory.put("uri", this.uri);
		dbHistory.put("extra", this.extra);
		dbHistory.put("timestamp", this.timestamp);
		return dbHistory;
	}

	@Override
	public String getTableName() {
		return "history_table";
	}
}
