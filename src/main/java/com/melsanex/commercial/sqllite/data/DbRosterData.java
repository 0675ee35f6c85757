/*
 * Holds one row of the Roster table. It can be built from values, from a version alone, or from a
 * Cursor's current row, and getContentData turns it back into ContentValues under the same column
 * names used for reading.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbRosterData implements DbBaseData 
{
	private long rosterId;
	private String rosterVersion;
	private String lastClientSyncDate;
	
    public DbRosterData(long rosterId, String rosterVersion, String lastClientSyncDate)
    {
        this.rosterId = rosterId;
        this.rosterVersion = rosterVersion;
        this.lastClientSyncDate = lastClientSyncDate;
    }

    /**
     * Creates a roster from only a version. The rosterId of -1 and the null sync date are both
     * written as NULL by getContentData.
     */
    public DbRosterData(String version)
    {
        this.rosterId = -1;
        this.rosterVersion = version;
        this.lastClientSyncDate = null;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already be on a row that
     * has all three columns.
     */
    public DbRosterData(Cursor cursor)
    {
        int index = cursor.getColumnIndex("rosterId");
        this.rosterId = cursor.getLong(index);
        index = cursor.getColumnIndex("rosterVersion");
        this.rosterVersion = cursor.getString(index);
        index = cursor.getColumnIndex("lastClientSyncDate");
        this.lastClientSyncDate = cursor.getString(index);
    }

    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        // Any id of zero or below, such as the -1 from the version-only constructor, is stored as
        // NULL rather than as a number.
        if(rosterId > 0)
        	cv.put("rosterId", rosterId);
        else
        	cv.putNull("rosterId");
        
        cv.put("rosterVersion", rosterVersion);
        
        if(lastClientSyncDate != null)
        	cv.put("lastClientSyncDate", lastClientSyncDate);
        else
        	cv.putNull("lastClientSyncDate");
        
        return cv;
    }
    
	public long getRosterId() 
	{
		return rosterId;
	}
	public String getRosterVersion() {
		return rosterVersion;
	}
	public String getLastClientSyncDate() {
		return lastClientSyncDate;
	}
	public void setRosterId(long rosterId) 
	{
		this.rosterId = rosterId;
	}
	public void setRosterVersion(String rosterVersion) 
	{
		this.rosterVersion = rosterVersion;
	}
	public void setLastClientSyncDate(String lastClientSyncDate) 
	{
		this.lastClientSyncDate = lastClientSyncDate;
	}
	
	/**
	 * Names the table that the column keys in the cursor constructor and getContentData belong to.
	 */
	public String getTableName() 
	{
		return "Roster";
	}
	
	public String toString()
	{
	    return "rosterId: " + rosterId + ", rosterVersion: " + rosterVersion + ", lastClientSyncDate: " + lastClientSyncDate;
	}

}
