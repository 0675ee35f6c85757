/*
 * Maps an interaction category, an integer id with a title, onto a row of
 * interaction_category_table. It exposes the two values through getters and as ContentValues for
 * insertion.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionCategoryData implements DbBaseData
{
    private int id;
    private String title;

    public int getId()
	{
	    return id;
	}

    public String getTitle()
	{
	    return title;
	}

    public DbInteractionCategoryData(int id, String title)
    {
        this.id = id;
        this.title = title;
    }

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("title", title);
        return cv;
    }

    @Override
	public String getTableName() {
		return "interaction_category_table";
	}
}
