/*
 * Holds one row of the RosterItem table, linked to a roster through rosterId. It is built from
 * values or from a Cursor's current row, and getContentData writes it back under the same column
 * names. A new item keeps rosterItemId -1 until it is read again from a cursor, since no setter
 * changes that id.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbRosterItemData implements DbBaseData 
{
	private long rosterItemId;
	private long rosterId;
	private long productCode;
	private String nextOrderDate;
	private long maxAllowed;
	
	/**
	 * Creates an item that is not yet stored. Its rosterItemId is -1, which getContentData writes
	 * as NULL.
	 */
	public DbRosterItemData(long rosterId, long productCode, String nextOrderDate, long maxAllowed)
    {
        super();
        this.maxAllowed = maxAllowed;
        this.nextOrderDate = nextOrderDate;
        this.productCode = productCode;
        this.rosterId = rosterId;
        this.rosterItemId = -1;
    }

    /**
     * Reads the cursor's current row by column name, so the read order does not matter, but all
     * five columns must be present.
     */
    public DbRosterItemData(Cursor cursor)
    {
        int index = cursor.getColumnIndex("maxAllowed");
        this.maxAllowed = cursor.getLong(index);
        index = cursor.getColumnIndex("nextOrderDate");
        this.nextOrderDate = cursor.getString(index);
        index = cursor.getColumnIndex("productCode");
        this.productCode = cursor.getLong(index);
        index = cursor.getColumnIndex("rosterId");
        this.rosterId = cursor.getLong(index);
        index = cursor.getColumnIndex("rosterItemId");
        this.rosterItemId = cursor.getLong(index);
    }


    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        // maxAllowed and rosterId are always stored as numbers, even when they are zero or
        // negative, unlike productCode and rosterItemId.
        cv.put("maxAllowed", maxAllowed);
        
        cv.put("nextOrderDate", nextOrderDate);

        // A productCode of zero or below is written as NULL. For example, 0 gives productCode
        // NULL, while 1234 is stored as 1234.
        if(productCode > 0)
        	cv.put("productCode", productCode);
        else
        	cv.putNull("productCode");
        
        cv.put("rosterId", rosterId);
        
        // The -1 from the value constructor, or any other id that is not above zero, is written as
        // NULL.
        if(rosterItemId > 0)
        	cv.put("rosterItemId", rosterItemId);
        else
        	cv.putNull("rosterItemId");
        
        return cv;
    }
	
	public void setMaxAllowed(long maxAllowed) {
		this.maxAllowed = maxAllowed;
	}
	public long getMaxAllowed() {
		return maxAllowed;
	}

	public void setNextOrderDate(String nextOrderDate) {
		this.nextOrderDate = nextOrderDate;
	}
	public String getNextOrderDate() {
		return nextOrderDate;
	}

	public void setProductCode(long productCode) {
		this.productCode = productCode;
	}
	public long getProductCode() {
		return productCode;
	}

	public void setRosterId(long rosterId) {
		this.rosterId = rosterId;
	}
	public long getRosterId() {
		return rosterId;
	}

	public long getRosterItemId() 
	{
		return rosterItemId;
	}
	
    /**
     * Names the table that the column keys in the cursor constructor and getContentData belong to.
     */
    public String getTableName()
    {
         return "RosterItem";
    }
	
    public String toString()
    {
        return "rosterItemId: " + rosterItemId + ", rosterId: " + rosterId + ", productCode: " + productCode + ", nextOrderDate: " + nextOrderDate + ", maxAllowed: " + maxAllowed;
    }

}
