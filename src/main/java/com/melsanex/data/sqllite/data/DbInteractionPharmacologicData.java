/*
 * Holds a pharmacologic entry: an id, a name and its text. It writes those three fields as one row
 * of interaction_pharmacologic_table, its getters expose the values unchanged, and toString prints
 * all of them.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionPharmacologicData implements DbBaseData
{
    private int id;
    private String name;
    private String pharmacologicText;

    public int getId()
	{
	    return id;
	}

    public String getName()
	{
	    return name;
	}

    public String getPharmacologicText()
	{
	    return pharmacologicText;
	}

    public DbInteractionPharmacologicData(int id, String name, String pharmacologicText)
    {
        this.id = id;
        this.name = name;
        this.pharmacologicText = pharmacologicText;
    }

    @Override
    public ContentValues getContentData()
    {
        // Keys are the field names in camelCase, so the table's columns must be named id, name and
        // pharmacologicText.
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("name", name);
        cv.put("pharmacologicText", pharmacologicText);
        return cv;
    }

    @Override
	public String getTableName() {
		return "interaction_pharmacologic_table";
	}

    @Override
    public String toString()
    {
        return "id: " + id + " name: " + name + " pharmacologicText: " + pharmacologicText;
    }
}
