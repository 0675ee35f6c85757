/*
 * Holds one row of drugbrands_table: a numeric id paired with a string of related drug ids. It
 * turns that row into ContentValues keyed by the column names, for an insert through DbBaseData.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbDrugbrands implements DbBaseData
{
    private int id;
    private String related_drug_ids;

    public int getId()
	{
	    return id;
	}

    public String getRelated_drug_ids()
	{
	    return related_drug_ids;
	}

    public DbDrugbrands(int id, String related_drug_ids)
    {
        this.id = id;
        this.related_drug_ids = related_drug_ids;
    }

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("related_drug_ids", related_drug_ids);
        return cv;
    }

    @Override
	public String getTableName() {
		return "drugbrands_table";
	}
}
