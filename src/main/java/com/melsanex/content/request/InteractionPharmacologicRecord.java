/*
 * Holds a pharmacologic entry (id, name, descriptive text) as one interaction_pharmacologic_table
 * row, with a readable string form.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionPharmacologicRecord implements TableRecord {
	private int pharmacologicId;
	private String name;
	private String pharmacologicText;

	public InteractionPharmacologicRecord(int pharmacologicId, String name,
			String pharmacologicText) {
		super();
		this.pharmacologicId = pharmacologicId;
		this.name = name;
		this.pharmacologicText = pharmacologicText;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionDrugs = new ContentValues();
		// Writes the id, name and pharmacologicText columns; pharmacologicId goes into the generic
		// id column.
		interactionDrugs.put("id", this.pharmacologicId);
		interactionDrugs.put("name", this.name);
		interactionDrugs.put("pharmacologicText", this.pharmacologicText);
		return interactionDrugs;
	}

	@Override
	public String toString() {
		// For example, id 9, name N and text P give "id: 9 name: N pharmacologicText: P".
		return "id: " + this.pharmacologicId + " name: " + this.name
				+ " pharmacologicText: " + this.pharmacologicText;
	}
	
	@Override
	public String getTableName() {
		return "interaction_pharmacologic_table";
	}

}
