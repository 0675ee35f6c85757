/*
 * Holds a status row of the ContactManuSystem table, and getContentData always writes an id with
 * it. A row built from a status alone is keyed by RECORD_ID, while a row loaded from a Cursor
 * keeps the id it was read with. No getter or setter exposes the id.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.EPAssert;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbContactManuSystemData implements DbBaseData {
	
	public static final long RECORD_ID = 3L;
	
	private long id;
	
	private long status;
	
	/**
	 * Sets id to -1 so that getContentData substitutes RECORD_ID. For example, new
	 * DbContactManuSystemData(5) is written as id 3, status 5.
	 */
	public DbContactManuSystemData(long status) {
		
		this.id = -1;
		this.status = status;
	}
	
	public DbContactManuSystemData(Cursor cursor) {
		
		EPAssert.assertNotNull("Invalid cursor supplied", cursor);
		
		if(null != cursor) {
			
			id = cursor.getLong(cursor.getColumnIndex("id"));
			status = cursor.getLong(cursor.getColumnIndex("status"));
		}
	}

	@Override
	public ContentValues getContentData() {

		ContentValues values = new ContentValues();
		
        EPAssert.assertNotNull("Unable to create a ContentValues object", values);
        
        if(null != values){
            
        	// an unset id falls back to the fixed record id
        	values.put("id", -1 == id ? RECORD_ID : id);
        	values.put("status", status);
        	
        }
		
		return values;
	}
	
	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	@Override
	public String getTableName() {
		
		return "ContactManuSystem";
	}
	
	public String toString() {
		return "status: " + getStatus();
	}

}
