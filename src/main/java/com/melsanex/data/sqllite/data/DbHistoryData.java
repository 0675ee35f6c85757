/*
 * Represents one history_table entry: a navigation URI, an extra string and a creation time in
 * milliseconds. One constructor stamps a new entry with the current clock, and the other rebuilds
 * a saved entry from a Cursor. getContentData writes the same three columns back.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

public class DbHistoryData implements DbBaseData
{
    static int counter = 0;
    private String mURI;
    private String extra;
    private long timestamp;

    public DbHistoryData(String navigationURI, String extra)
    {
        DbHistoryData.this.mURI = navigationURI;
        DbHistoryData.this.extra = extra;
        timestamp = System.currentTimeMillis();
    }

    /**
     * The Cursor must already sit on a row; the uri, extra and timestamp columns are looked up by
     * name.
     */
    public DbHistoryData(Cursor c)
    {
        DbHistoryData.this.mURI = c.getString(c.getColumnIndex("uri"));
        DbHistoryData.this.extra = c.getString(c.getColumnIndex("extra"));
        DbHistoryData.this.timestamp = c.getLong(c.getColumnIndex("timestamp"));
    }

    public String getURI()
	{
	    return mURI;
	}

    public String getExtra()
	{
	    return extra;
	}

    public long getTimestamp()
	{
	    return timestamp;
	}

    @Override
	public String getTableName() {
		return "history_table";
	}

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();

        cv.put("uri", mURI);
        cv.put("extra", extra);
        cv.put("timestamp", timestamp);
        
        return cv;
    }
}
