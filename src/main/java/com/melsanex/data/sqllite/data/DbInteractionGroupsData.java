/*
 * Models one interaction group: an id, a drug type, a string of drug ids, the integer of its
 * interaction category and its HTML content. getContentData writes all five into
 * interaction_groups_table under keys equal to the field names. toString prints them, HTML
 * included.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbInteractionGroupsData implements DbBaseData
{
    private int id;
    private String drugType;
    private String drugsIds;
    /**
     * Held as a plain int, not a category object; nothing here checks that it matches an existing
     * category id.
     */
    private int interactionCategory;
    private String htmlContent;

    public int getId()
	{
	    return id;
	}

    public String getDrugType()
	{
	    return drugType;
	}

    public String getDrugsIds()
	{
	    return drugsIds;
	}

    public int getInteractionCategory()
	{
	    return interactionCategory;
	}

    public String getHtmlContent()
	{
	    return htmlContent;
	}

    public DbInteractionGroupsData(int id, String drugType, String drugsIds,
		int interactionCategory, String htmlContent)
    {
        this.id  = id;
        this.drugType = drugType;
        this.drugsIds = drugsIds;
        this.interactionCategory = interactionCategory;
        this.htmlContent = htmlContent;
    }

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("drugType", drugType);
        // The drug ids stay a single string; no splitting or validation happens here.
        cv.put("drugsIds", drugsIds);
        cv.put("interactionCategory", interactionCategory);
        cv.put("htmlContent", htmlContent);
        return cv;
    }

    @Override
	public String getTableName() {
		return "interaction_groups_table";
	}

    @Override
    public String toString()
    {
        return "id: " + id + " drugType: " + drugType + " drugsIds: " + drugsIds +
                " interactionCategory: " + interactionCategory + " htmlContent: " + htmlContent;
    }
}
