/*
 * Links a drug id to a string of interaction group ids and stores that pair in
 * interaction_drugs_table. It has getters and a debugging string.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionDrugsData implements DbBaseData
{
    private int id;
    private String interactionGroupIds;

    public String getInteractionGroupIds()
	{
	    return interactionGroupIds;
	}

    public int getId()
    {
        return id;
    }    

    public DbInteractionDrugsData(int id, String interactionGroupIds)
    {
        this.id = id;
        this.interactionGroupIds = interactionGroupIds;
    }

    @Override
	public String getTableName() {
		return "interaction_drugs_table";
	}

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        // The column key is interactionGroupsIds, with an s after Groups; readers of this table
        // must use that key.
        cv.put("interactionGroupsIds", interactionGroupIds);
        return cv;
    }

    @Override
    public String toString()
    {
        return "id: " + id + " interactionGroupIds: " + interactionGroupIds;
    }
}
