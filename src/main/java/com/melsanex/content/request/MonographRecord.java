/*
 * Stores a monograph's JSON under its id, in a table whose name is built from a per-record suffix.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class MonographRecord implements TableRecord {
	private int monographId;
	private String json;
	private String tableSuffix;

	public MonographRecord(String tableSuffix, int monographId, String json) {
		this.tableSuffix = tableSuffix;
		this.monographId = monographId;
		this.json = json;
	}

	public String getTableSuffix() {
		return tableSuffix;
	}

	/* (non-Javadoc)
	 * @see com.melsanex.content.request.TableRecord#toContentValues()
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues monographTable = new ContentValues();
		// The suffix only picks the table; just id and json are written as columns.
		monographTable.put("id", monographId);
		monographTable.put("json", json);
		return monographTable;
	}

	@Override
	public String toString() {
		return "DbMonography = " + "id: " + monographId + " json: " + json  ;
	}
	
	@Override
	public String getTableName() {
		// For example, suffix "en" gives monograph_table_en; a null suffix concatenates to
		// monograph_table_null.
		return "monograph_table_" + this.getTableSuffix();
	}
}
