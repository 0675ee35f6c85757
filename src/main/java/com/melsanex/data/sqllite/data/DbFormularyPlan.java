/*
 * Pairs a plan id with its raw JSON text for the formulary_plan table. The JSON is stored and
 * returned unparsed, and toString prints it in full.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbFormularyPlan implements DbBaseData
{
    private String id;
    private String json;

    public String getId()
	{
	    return id;
	}

    public String getJson()
	{
	    return json;
	}

    public DbFormularyPlan(String id, String json)
    {
        this.id = id;
        this.json = json;
    }

    /**
     * Both values go in as strings, including the id.
     */
    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("json", json);
        return cv;
    }

    @Override
	public String getTableName() {
		return "formulary_plan";
	}

    @Override
    public String toString()
    {
        return "DbFormularyPlan = id: " + id + " json: " + json;
    }
}
