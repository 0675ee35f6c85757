/*
 * Holds one extra-information entry (id, text, display order) as a row of
 * interaction_other_info_table, with a readable string form.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionOtherInfoRecord implements TableRecord {
	private int otherInfoId;
	private String otherInfo;
	private int displayOrder;

	public InteractionOtherInfoRecord(int otherInfoId, String otherInfo,
			int displayOrder) {
		super();
		this.otherInfoId = otherInfoId;
		this.otherInfo = otherInfo;
		this.displayOrder = displayOrder;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionOtherInfo = new ContentValues();
		// Keys id, otherInfo and displayOrder must equal the table's columns; otherInfoId goes
		// into the generic id column.
		interactionOtherInfo.put("id", this.otherInfoId);
		interactionOtherInfo.put("otherInfo", this.otherInfo);
		interactionOtherInfo.put("displayOrder", this.displayOrder);
		return interactionOtherInfo;
	}

	@Override
	public String toString() {
		// For example, id 3, text T and order 1 give "id: 3 otherInfo: T displayOrder: 1".
		return "id: " + this.otherInfoId + " otherInfo: " + this.otherInfo
				+ " displayOrder: " + this.displayOrder;
	}
	
	@Override
	public String getTableName() {
		return "interaction_other_info_table";
	}
}
