/*
 * Stores one piece of other interaction info with an id and a display order in
 * interaction_other_info_table. It passes all three fields through ContentValues and prints them
 * in toString.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionOtherInfoData implements DbBaseData
{
    private int id;
    private String otherInfo;
    /**
     * Kept as an int exactly as passed to the constructor; the object never sorts or changes it.
     */
    private int displayOrder;

    public int getId()
	{
	    return id;
	}

    public String getOtherInfo()
	{
	    return otherInfo;
	}

    public int getDisplayOrder()
	{
	    return displayOrder;
	}

    public DbInteractionOtherInfoData(int id, String otherInfo, int displayOrder)
    {
        this.id = id;
        this.otherInfo = otherInfo;
        this.displayOrder = displayOrder;
    }

    @Override
    public ContentValues getContentData()
    {
        // Keys equal the field names.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("otherInfo", otherInfo);
        cv.put("displayOrder", displayOrder);
        return cv;
    }

    @Override
	public String getTableName() {
		return "interaction_other_info_table";
	}

    @Override
    public String toString()
    {
        return "id: " + id + " otherInfo: " + otherInfo + " displayOrder: " + displayOrder;
    }
}
