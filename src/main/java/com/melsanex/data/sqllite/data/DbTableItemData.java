/*
 * Holds one fixed row of tables_table: an id, a title, a subtitle and html content. getContentData
 * maps these to ContentValues keyed by column name, and getTableName pairs with it to say which
 * table receives them.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

/**
 * A row of tables_table: a clinical table with its title, subtitle and html content.
 */
public class DbTableItemData implements DbBaseData {

	private int id;
	private String title;
	private String subtitle;
	private String content;

	public DbTableItemData(int id, String title, String subtitle, String content) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getContent() {
		return content;
	}

	@Override
	public ContentValues getContentData() {
		// Each put uses a column name as its key, so these four strings must match the
		// tables_table columns for the values to land in the right places.
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("title", title);
		cv.put("subtitle", subtitle);
		cv.put("content", content);
		return cv;
	}

	@Override
	public String getTableName() {
		return "tables_table";
	}
}
