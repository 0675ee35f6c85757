/*
 * Logs one uri with its creation time as a track_table row.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class TrackRecord implements TableRecord {
	private String uri;
	/**
	 * Starts at -1 and has no setter, so each row is written with tid -1.
	 */
	private int trackId = -1;
	private long timestamp;

	public TrackRecord(String uri) {
		this.uri = uri;
		// Seconds rather than milliseconds: 5123 ms since the epoch becomes 5.
		this.timestamp = System.currentTimeMillis() / 1000;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues dbTrack = new ContentValues();
		dbTrack.put("uri", this.uri);
		dbTrack.put("tid", this.trackId);
		dbTrack.put("timestamp", this.timestamp);
		return dbTrack;
	}

	@Override
	public String getTableName() {
		return "track_table";
	}
}
