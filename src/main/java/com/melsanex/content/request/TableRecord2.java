/*
 * Carries a titled content table (id, title, subtitle, content) as a tables_table row, with
 * getters for the text fields and a readable string form.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class TableRecord2 implements TableRecord {
		private int tableId;
		private String title;
		private String subtitle;
		private String content;

		public TableRecord2(int tableId, String title, String subtitle, String content) {
			super();
			this.tableId = tableId;
			this.title = title;
			this.subtitle = subtitle;
			this.content = content;
		}

	public String getContent() {
		return content;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}
	
	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		// No getter exposes tableId, so these values and toString are the only places the id
		// appears.
		ContentValues dbTable = new ContentValues();
		dbTable.put("id", this.tableId);
		dbTable.put("title", this.title);
		dbTable.put("subtitle", this.subtitle);
		dbTable.put("content", this.content);
		return dbTable;
	}
	
	@Override
	public String toString() {
		// For example, id 2, title A, subtitle B and content C give "id: 2 title: A subtitle: B
		// content: C".
		return "id: " + this.tableId + " title: " + this.title
				+ " subtitle: " + this.subtitle + " content: "
				+ this.content;
	}
	
	@Override
	public String getTableName() {
		return "tables_table";
	}
	
}
