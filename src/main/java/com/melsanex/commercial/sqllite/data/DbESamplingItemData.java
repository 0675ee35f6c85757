/*
 * Holds one row of the Item table, built either from a cursor or from separate values, and turned
 * back into column values by getContentData. compareTo gives the sort order, which is display
 * order first and then title.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbESamplingItemData implements DbBaseData, Comparable<Object> {
	public long displayOrder;
	public long increment;
	public String itemDescription;
	/**
	 * Stored under the column key "itemGroup", not "itemGroupId"; the cursor constructor and
	 * getContentData both use that key, so they must change together.
	 */
	public long itemGroupId;
	public long productCode;
	public String schedule;
	public String status;
	public String title;
	public String type;

    /**
     * The cursor must sit on a row that holds every column read here, since getColumnIndex gives
     * -1 for a missing one and the read then fails.
     */
    public DbESamplingItemData(Cursor c) {
        int index = 0;

        index = c.getColumnIndex("displayOrder");
        this.displayOrder = c.getLong(index);

        index = c.getColumnIndex("increment");
        this.increment = c.getLong(index);

        index = c.getColumnIndex("itemDescription");
        this.itemDescription = c.getString(index);

        index = c.getColumnIndex("itemGroup");
        this.itemGroupId = c.getLong(index);

        index = c.getColumnIndex("productCode");
        this.productCode = c.getLong(index);

        index = c.getColumnIndex("schedule");
        this.schedule = c.getString(index);

        index = c.getColumnIndex("status");
        this.status = c.getString(index);

        index = c.getColumnIndex("title");
        this.title= c.getString(index);

        index = c.getColumnIndex("type");
        this.type= c.getString(index);
    }


    /**
     * Unlike the field order, itemGroupId is the last argument, after type, so callers must pass
     * it there; several neighbouring arguments share a type, so a swap would still compile.
     */
    public  DbESamplingItemData(long displayOrder,long increment, String itemDescription,long productCode,String schedule,String status,String title, String type, long itemGroupId) {
        this.displayOrder = displayOrder;
        this.increment = increment;
        this.itemDescription = itemDescription;
        this.itemGroupId = itemGroupId;
        this.productCode = productCode;
        this.schedule = schedule;
        this.status = status;
        this.title = title;
        this.type = type;
    }

	@Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("displayOrder", this.displayOrder);
		cv.put("increment", this.increment);
		cv.put("itemDescription", this.itemDescription);
		cv.put("itemGroup", this.itemGroupId);
		cv.put("productCode", this.productCode);
		cv.put("schedule", this.schedule);
		cv.put("status", this.status);
		cv.put("title", this.title);
		cv.put("type", this.type);
		return cv;
	}

	@Override
	public String getTableName() {
		return "Item";
	}


    public String toString() {
        return " displayOrder: " + this.displayOrder + " increment: " + this.increment +
                " itemDescription: " + this.itemDescription + " itemGroupId: " + this.itemGroupId  +
                " productCode: " + this.productCode + " schedule: " + this.schedule + " status: " + this.status +
                " title: " + this.title + " type: " + this.type;
    }


    /**
     * Accepts any Object but throws ClassCastException for anything that is not this class.
     * Example: display orders 3 and 5 give 3 - 5 = -2, so this item sorts first. With equal orders
     * the titles decide, so "Apple" comes before "Banana", and a null title on this item then
     * throws.
     */
    public int compareTo(Object another) throws ClassCastException{
        int compareResult;

        if (another instanceof DbESamplingItemData)
            compareResult = (int)(this.displayOrder - ((DbESamplingItemData)another).displayOrder);
        else
            throw new ClassCastException("DbESamplingItemData is expected");

        // Items with the same display order are sorted by title
        if (compareResult == 0)
            compareResult = this.title.compareTo(((DbESamplingItemData)another).title);

        return compareResult;
    }
}
