/*
 * Describes a link row: name, uri, referenced uri and ids, link type, and two free-form strings.
 * Each instance chooses its target table, which is passed in and returned by getTableName.
 * toContentValues leaves the table name out, so the same shape can be written to whichever table
 * is named. nameComparator supplies a case-insensitive sort by name.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class LinkRecord implements TableRecord{

	
	private String tableName;
	private String extra;
	private String info;
	private String linkUri;
	private int rowId;
	private String name;
	private String refLinkUri;
	private int linkType;
	private String refIds;

	/**
	 * Argument order differs from field order: refIds comes before linkType, and extra and info
	 * come last.
	 */
	public LinkRecord(String tableName, String linkUri, int rowId, String name,
			String refLinkUri, String refIds, int linkType, String extra, String info) {

		this.tableName = tableName;
		this.linkUri = linkUri;
		this.rowId = rowId;
		this.name = name;
		this.refLinkUri = refLinkUri;
		this.refIds = refIds;
		this.linkType = linkType;
		this.extra = extra;
		this.info = info;
	}

	public static LinkRecordNameComparator nameComparator() {
		return new LinkRecordNameComparator();
	}

	public String getExtra() {
		return extra;
	}

	public String getInfo() {
		return info;
	}

	public String getLinkUri() {
		return linkUri;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getName() {
		return name;
	}

	public String getRefIds() {
		return refIds;
	}

	public String getRefLinkUri() {
		return refLinkUri;
	}

	public int getRowId() {
		return rowId;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// Keys mix snake_case (row_id, ref_linkUri, ref_ids, link_type) with camelCase linkUri;
		// each key must equal a column of the target table.
		values.put("linkUri", getLinkUri());
		values.put("row_id", getRowId());
		values.put("name", getName());
		values.put("ref_linkUri", getRefLinkUri());
		values.put("ref_ids", getRefIds());
		values.put("link_type", getLinkType());
		values.put("extra", getExtra());
		values.put("info", getInfo());
		return values;
	}

	@Override
	public String toString() {
		// The text includes tableName, which the row values omit.
		StringBuilder sb = new StringBuilder();
		sb.append("dbData = ");
		sb.append("tableName: ");
		sb.append(tableName);
		sb.append(" linkUri: ");
		sb.append(linkUri);
		sb.append(" row_id: ");
		sb.append(rowId);
		sb.append(" name: ");
		sb.append(name);
		sb.append(" ref_linkUri: ");
		sb.append(refLinkUri);
		sb.append(" ref_ids: ");
		sb.append(refIds);
		sb.append(" link_type: ");
		sb.append(linkType);
		sb.append(" extra: ");
		sb.append(extra);
		sb.append(" info: ");
		sb.append(info);

		return sb.toString();
	}
	
	@Override
	public String getTableName() {
		return tableName;
	}
	
}
