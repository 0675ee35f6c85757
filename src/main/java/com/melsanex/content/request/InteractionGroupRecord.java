/*
 * Holds one interaction group for interaction_groups_table: its id, drug type, drug id string,
 * category number and HTML content. It offers a ContentValues row and a readable string form.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionGroupRecord implements TableRecord {
	private int groupId;
	private String drugType;
	private String drugsIds;
	private int interactionCategory;
	private String htmlContent;

	public InteractionGroupRecord(int groupId, String drugType,
			String drugsIds, int interactionCategory, String htmlContent) {
		super();
		this.groupId = groupId;
		this.drugType = drugType;
		this.drugsIds = drugsIds;
		this.interactionCategory = interactionCategory;
		this.htmlContent = htmlContent;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionGroups = new ContentValues();
		// The id column takes groupId; the other keys repeat the field names, so renaming a field
		// does not rename its column.
		interactionGroups.put("id", groupId);
		interactionGroups.put("drugType", drugType);
		interactionGroups.put("drugsIds", drugsIds);
		interactionGroups.put("interactionCategory", interactionCategory);
		interactionGroups.put("htmlContent", htmlContent);
		return interactionGroups;
	}
	
	@Override
	public String toString() {
		// The whole htmlContent goes into the text, so the string grows with the stored HTML.
		return "id: " + this.groupId + " drugType: "
				+ this.drugType + " drugsIds: " + this.drugsIds
				+ " interactionCategory: " + this.interactionCategory + " htmlContent: " + this.htmlContent;

	}
	
	@Override
	public String getTableName() {
		return "interaction_groups_table";
	}

}
