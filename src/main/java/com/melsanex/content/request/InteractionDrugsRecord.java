/*
 * Pairs an interaction id with a string of group ids as one interaction_drugs_table row, with a
 * readable string form.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionDrugsRecord implements TableRecord {
	private int interactionId;
	private String groupsIds;

	public InteractionDrugsRecord(int interactionId, String groupsIds) {
		super();
		this.interactionId = interactionId;
		this.groupsIds = groupsIds;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionDrugs = new ContentValues();
		interactionDrugs.put("id", interactionId);
		// The groupsIds field is written under the column key interactionGroupsIds, not under its
		// own name.
		interactionDrugs.put("interactionGroupsIds", groupsIds);
		return interactionDrugs;
	}

	@Override
	public String toString() {
		// For example, id 7 with groups "1,2" gives "id: 7 interactionGroupIds: 1,2".
		return "id: " + interactionId + " interactionGroupIds: " + groupsIds;  
	}
	
	@Override
	public String getTableName() {
		return "interaction_drugs_table";
	}
}
