/*
 * Holds one row of the ContactManuBundles table in memory. The Cursor constructor loads the
 * columns epocDrugId, bundle_id, version, deleted and disclaimerShown, and setters change them.
 * getContentData turns the same five columns back into ContentValues under those names. scheduleId
 * lives only on the object and is set through the constructors or setScheduleId.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.EPAssert;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbContactManuBundleData implements DbBaseData {

	private long epocDrugId;
	private long bundleId;
	private long version;
	
	/**
	 * Not read from the cursor and not put into getContentData, so after a cursor load it is 0
	 * until setScheduleId is called.
	 */
	private long scheduleId;
	private long deleted;
	private boolean disclaimerShown;
	
	public DbContactManuBundleData(long epocDrugId, long resourceId, long bundleId, long version, long scheduleId, long deleted,
		boolean disclaimerShown) {
		this.epocDrugId = epocDrugId;
		this.bundleId = bundleId;
		this.version = version;
		this.scheduleId = scheduleId;
		this.deleted = deleted;
		this.disclaimerShown = disclaimerShown;
	}
	
	public DbContactManuBundleData(Cursor cursor) {
		
		EPAssert.assertNotNull("Invalid cursor supplied", cursor);
        
        // When this guard skips, every field keeps its Java default: 0 for the longs and false for
        // disclaimerShown.
        if(null != cursor) {
        	epocDrugId = cursor.getLong(cursor.getColumnIndex("epocDrugId"));
        	bundleId = cursor.getLong(cursor.getColumnIndex("bundle_id"));
        	version = cursor.getLong(cursor.getColumnIndex("version"));
        	deleted = cursor.getLong(cursor.getColumnIndex("deleted"));
        	// Any nonzero stored value counts as shown, so a stored 2 loads as true and is written
        	// back as 1.
        	disclaimerShown = cursor.getLong(cursor.getColumnIndex("disclaimerShown")) != 0;
        }
        
	}
	
	/**
	 * epocDrugId, bundleId, version and scheduleId start at -1, while deleted starts at 0 and the
	 * disclaimer as not shown.
	 */
	public DbContactManuBundleData() {
		epocDrugId = -1;
		bundleId = -1;
		version = -1;
		scheduleId = -1;
		deleted = 0;
		disclaimerShown = false;
	}

	@Override
	public ContentValues getContentData() {
		
		ContentValues values = new ContentValues();
		
		EPAssert.assertNotNull("Unable to create a ContentValues object", values);
        
        if(null != values){
        	values.put("epocDrugId", epocDrugId);
        	values.put("bundle_id", bundleId);
        	values.put("version", version);
        	values.put("deleted", deleted);
        	// The boolean becomes 1 for true and 0 for false, the same encoding the cursor
        	// constructor reads back.
        	values.put("disclaimerShown", true == disclaimerShown ? 1L : 0L);
        }
		
		return values;
	}
	
	public long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public long getEpocDrugId() {
		return epocDrugId;
	}

	public long getBundleId() {
		return bundleId;
	}

	public long getVersion() {
		return version;
	}

	@Override
	public String getTableName() {
		return "ContactManuBundles";
	}

	public void setEpocDrugId(long epocDrugId) {
		this.epocDrugId	= epocDrugId;
	}

	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
		
	}

	public void setVersion(long version) {
		this.version = version;
	}
	
	public void setDeleted(long deleted) {
		this.deleted = deleted;
	}
	
	public long getDeleted() {
		return deleted;
	}
	
	public void setDisclaimerShown(boolean disclaimerShown) {
		this.disclaimerShown = disclaimerShown;
	}
	
	public boolean getDisclaimerShown() {
		return disclaimerShown;
	}
	
	public String toString() {
		return
			"epocDrugId: " + getEpocDrugId() + ", "
			+ "bundleId: " + getBundleId() + ", "
			+ "version: " + getVersion() + ", "
			+ "deleted: " + getDeleted() + ", "
			+ "disclaimerShown: " + getDisclaimerShown();
	}

}
