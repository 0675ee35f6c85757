/*
 * Holds one characteristic (id, name, display order) for interaction_characteristic_table. It
 * converts that data to ContentValues for insertion and renders it as a readable line.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionCharacteristicRecord implements TableRecord {
	private int characteristicId;
	private String characteristicName;
	private int displayOrder;

	public InteractionCharacteristicRecord(int characteristicId,
			String characteristicName, int displayOrder) {
		super();
		this.characteristicId = characteristicId;
		this.characteristicName = characteristicName;
		this.displayOrder = displayOrder;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionCharacteristics = new ContentValues();
		// The id column is plain id, while the other keys are camelCase field names; renaming a
		// column means changing the key here.
		interactionCharacteristics.put("id", this.characteristicId);
		interactionCharacteristics.put("characteristicName", this.characteristicName);
		interactionCharacteristics.put("displayOrder", this.displayOrder);
		return interactionCharacteristics;
	}

	@Override
	public String toString() {
		// For example, id 4, name X and order 2 give "id: 4 characteristicName: X displayOrder:
		// 2".
		return "id: " + this.characteristicId + " characteristicName: "
				+ this.characteristicName + " displayOrder: "
				+ this.displayOrder;
	}
	
	@Override
	public String getTableName() {
		return "interaction_characteristic_table";
	}
}
