/*
 * Holds one interaction characteristic: an id, a name and a display order. It converts them into
 * ContentValues for interaction_characteristic_table, and toString lists all three for logging.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionCharacteristicData implements DbBaseData
{
    private int id;
    private String characteristicName;
    /**
     * Integer position used for ordering; it is stored as given, with no range check.
     */
    private int displayOrder;

    public int getId()
	{
	    return id;
	}

    public String getCharacteristicName()
	{
	    return characteristicName;
	}

    public int getDisplayOrder()
	{
	    return displayOrder;
	}

    public DbInteractionCharacteristicData(int id, String characteristicName, int displayOrder)
    {
        this.id = id;
        this.characteristicName = characteristicName;
        this.displayOrder = displayOrder;
    }

    @Override
    public ContentValues getContentData()
    {
        // Keys are camelCase and must match the column names of interaction_characteristic_table.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("characteristicName", characteristicName);
        cv.put("displayOrder", displayOrder);
        return cv;
    }

    @Override
	public String getTableName() {
		return "interaction_characteristic_table";
	}

    @Override
    public String toString()
    {
        return "id: " + id + " characteristicName: " + characteristicName + " displayOrder: " + displayOrder;
    }
}
