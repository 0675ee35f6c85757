/*
 * Carries a category id and title as one row of interaction_category_table, exposing the id
 * through a getter.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class InteractionCategoryRecord implements TableRecord {
	private int categoryId;
	private String title;

	public InteractionCategoryRecord(int categoryId, String title) {
		this.categoryId = categoryId;
		this.title = title;
	}

	public int getCategoryId() {
		return categoryId;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues interactionGroups = new ContentValues();
		// The keys id and title must equal the table's column names; a null title is put as a null
		// value.
		interactionGroups.put("id", categoryId);
		interactionGroups.put("title", title);
		return interactionGroups;
	}
	
	@Override
	public String getTableName() {
		return "interaction_category_table";
	}
}
