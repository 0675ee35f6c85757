/*
 * Carries one row of formulary_list_table as three strings: state, type and formularies. It
 * exposes them as ContentValues for writing and as a readable string for logging.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbFormularyListData implements DbBaseData
{
    private String state;
    private String type;
    private String formularies;

    public String getState()
	{
	    return state;
	}

    public String getType()
	{
	    return type;
	}

    public String getFormularies()
	{
	    return formularies;
	}

    public DbFormularyListData(String state, String type, String formularies)
    {
        this.state = state;
        this.type = type;
        this.formularies = formularies;
    }

    /**
     * Column keys match the field names exactly, so renaming a column in the table needs a
     * matching change here.
     */
    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        cv.put("type", type);
        cv.put("formularies", formularies);
        return cv;
    }

    @Override
	public String getTableName() {
		return "formulary_list_table";
	}

    @Override
    public String toString()
    {
        return  "state: " + state + " type: " + type + " formularies: " + formularies;
    }
}
