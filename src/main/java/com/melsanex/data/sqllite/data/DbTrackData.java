/*
 * Records a tracked URI with a time in seconds and a tid. An entry is built either fresh from a
 * URI or from a Cursor row of track_table, and it writes the same three columns back.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

public class DbTrackData implements DbBaseData
{
	private long timestamp;
	private String mURI;
	/**
	 * Stays -1 for entries built from a URI; only the Cursor constructor fills it.
	 */
	private int tid = -1;

	public DbTrackData(Cursor c)
	{
		timestamp = c.getLong(c.getColumnIndex("timestamp"));
		mURI = c.getString(c.getColumnIndex("uri"));
		tid = c.getInt(c.getColumnIndex("tid"));
	}

	public DbTrackData(String trackURI)
	{
		mURI = trackURI;
		// stored in seconds
		timestamp = System.currentTimeMillis() / 1000;
	}

	public String getURI()
	{
		return mURI;
	}
	
	public void setURI(String m)
	{
		mURI = m;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public int getTid()
	{
		return tid;
	}

	@Override
	public String getTableName() {
		return "track_table";
	}

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();

        cv.put("uri", mURI);
        cv.put("tid", tid);
        cv.put("timestamp", timestamp);

        return cv;
    }
}
